package one.mgl.core.utils;

/**
 * The bean MGL_XMLUtils.main reads getPostData() onto.
 */
public class TestModel {

	private String appid;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}
}
