package one.mgl.core.utils.http;

import java.io.IOException;

/**
 * <b>function:</b> 异步回调接口
 */
public interface MGLRequestCallBack {

    /**
     * 请求成功回调
     */
    void result(String jsonData);

    /**
     * 请求失败回调
     * @param e
     */
    void failure(IOException e);
}
