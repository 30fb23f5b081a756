/*
 * Sends HTTP requests through three stacks and returns response bodies as strings. The Apache
 * HttpClient helpers (access, access_with_ssl, send) build a fresh client per call, choosing an
 * SSL-configured client for https URLs. They decode the body and close both response and client in
 * finally, returning "-1" when the response has no entity. sendWithDefault uses plain
 * HttpURLConnection. download and upload use OkHttp directly, blocking or asynchronous depending
 * on whether a callback is given. The get, post and request overloads hand all their arguments to
 * the MGL_HttpRequest builder.
 */
package tech.solnonia.utils.http;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;

import one.mgl.core.utils.http.MGLRequestCallBack;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.entity.UrlEncodedFormEntity;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.client5.http.io.HttpClientConnectionManager;
import org.apache.hc.client5.http.ssl.SSLConnectionSocketFactory;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.entity.StringEntity;
import org.apache.hc.core5.http.message.BasicNameValuePair;
import org.apache.hc.core5.net.URIBuilder;
import org.apache.hc.core5.ssl.SSLContextBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MGL_HttpUtils {
    /**
     * Keyed by the simple class name rather than the fully qualified one.
     */
    private static final Logger logger = LoggerFactory.getLogger(MGL_HttpUtils.class.getSimpleName());

    public static void main(String[] args) throws IOException {
        String s = post("https://service.example", null);
        System.out.println(s);
    }


    /**
     * Form-encoded POST: plain params become form fields, while map-valued params are handed to
     * setMapParams. Each non-map value must be non-null, since toString is called on it.
     */
    private static String access(String url, Map<String, Object> params, Map<String, String> header, String encode) throws Exception {

        // A blank URL is rejected before any client is created, so nothing needs closing on this
        // path.
        if (StringUtils.isBlank(url)) {
            throw new NullPointerException("URL 不能为空");
        }
        if (StringUtils.isBlank(encode)) {
            encode = "UTF-8";
        }
        // Stays "-1" when the response carries no entity, which lets callers tell "no body" apart
        // from an empty body "".
        String content = "-1";
        CloseableHttpClient closeableHttpClient = null;
        CloseableHttpResponse response = null;
        try {
            if (url.toLowerCase().startsWith("https")) {
                closeableHttpClient = createSSLClientDefault();
                logger.info("ssl---");
            } else {
                logger.info("default---");
                closeableHttpClient = HttpClients.createDefault();
            }
            HttpPost post = new HttpPost(url);

            // setHeader replaces rather than adds, so a Content-Type in the header map overrides
            // this default.
            post.setHeader("Content-Type", "application/x-www-form-urlencoded");

            if (header != null && !header.isEmpty()) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    post.setHeader(entry.getKey(), entry.getValue());
                }
            }

            // An empty builder is used, so timeouts and the rest fall back to the client's
            // defaults.
            RequestConfig.Builder conBd = RequestConfig.custom();

            post.setConfig(conBd.build());

            List<NameValuePair> formParams = new ArrayList<NameValuePair>();
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getValue() instanceof Map) {
                        setMapParams(post, entry.getValue());
                    } else {
                        formParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
                    }
                }
                // Form fields are always encoded as UTF-8, whatever encode says; encode only
                // affects reading the response. The form entity is set only when there are form
                // fields, so a json or xml body set by setMapParams stays.
                if (!formParams.isEmpty()) {
                    UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(formParams, StandardCharsets.UTF_8);
                    post.setEntity(postEntity);
                }
            }

            response = closeableHttpClient.execute(post);
            // The status code is printed but not checked, so an error response's body is still
            // returned as content.
            System.out.println(response.getCode());

            post = null;
            HttpEntity receiveEntity = response.getEntity();
            if (receiveEntity != null) {

                // EntityUtils applies encode only when the entity's Content-Type declares no
                // charset of its own.
                content = EntityUtils.toString(receiveEntity, encode);

                receiveEntity = null;
            }
        } finally {
            // The response is closed before the client. Because a new client is built and closed
            // on every call, no connections are reused across calls.
            if (response != null) {
                response.close();
                response = null;
            }

            if (closeableHttpClient != null) {
                closeableHttpClient.close();
                closeableHttpClient = null;
            }
        }

        return content;
    }

    @SuppressWarnings("unchecked")
    private static void setMapParams(HttpPost post, Object value) throws UnsupportedEncodingException {
        Map<String, String> map = (Map<String, String>) value;
        if (map != null && !map.isEmpty() && map.size() > 0) {
            for (Map.Entry<String, String> ent : map.entrySet()) {
                if (ent != null && StringUtils.isNotBlank(ent.getKey())) {
                    if ("json".equalsIgnoreCase(ent.getKey()) || "xml".equalsIgnoreCase(ent.getKey())) {
                        HttpEntity sentity = new StringEntity(ent.getValue().toString(), StandardCharsets.UTF_8);
                        post.setEntity(sentity);
                    }
                }
            }
        }
    }


    /**
     * @return CloseableHttpClient
     * @description: 支持https
     */
    private static CloseableHttpClient createSSLClientDefault() {
        // Builds a pooling connection manager around an SSL socket factory backed by the JVM's
        // default trust material. If the context cannot be built, it prints the error and returns
        // a default client, so callers never receive null.
        try {
            // 创建一个 SSLContext 实例
            SSLContext sslContext = new SSLContextBuilder()
                    // 加载信任材料，使用系统默认的信任库校验证书
                    .loadTrustMaterial((KeyStore) null, null)
                    .build();

            // 创建一个 SSLConnectionSocketFactory 实例
            SSLConnectionSocketFactory sslSocketFactory = new SSLConnectionSocketFactory(sslContext);
            HttpClientConnectionManager cm = PoolingHttpClientConnectionManagerBuilder.create()
                    .setSSLSocketFactory(sslSocketFactory)
                    .build();

            // 创建一个 CloseableHttpClient 实例
            return HttpClients.custom()
                    .setConnectionManager(cm)
                    .build();

        } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
            // 处理异常
            e.printStackTrace();

            // 返回一个默认的 HttpClient
            return HttpClients.createDefault();
        }
    }

    /**
     * Each constant's toString gives the key access_with_ssl reads from its params map: "ENCODE",
     * "HEADER", "PARAMS" and "STREAM".
     */
    public enum ParamsKey {
        ENCODE,//选填
        HEADER,
        PARAMS,
        STREAM;//选填
    }

    public enum ParamsType {
        ENCODE,
        HEADER,
        JSON_STREAM,
        XML_STREAM,
        FILE_STREAM,
        FILES_STREAM,
    }

    /**
     * @param url
     * @param params
     * @return String
     * @throws Exception
     * @description: HTTPS访问
     */
    public static synchronized String access_with_ssl(String url, Map<String, Object> params) throws Exception {
        if (StringUtils.isBlank(url)) {
            throw new NullPointerException("URL 不能为空");
        }
        String encode = "UTF-8";
        if (StringUtils.isBlank(encode)) {
            encode = "UTF-8";
        }
        String content = "-1";
        CloseableHttpClient closeableHttpClient = null;
        CloseableHttpResponse response = null;
        try {
            closeableHttpClient = createSSLClientDefault();
            HttpPost post = new HttpPost(url);

            // A HEADER entry named Content-Type replaces this default through setHeader.
            post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

            RequestConfig.Builder conBd = RequestConfig.custom();

            post.setConfig(conBd.build());

            if (params != null && !params.isEmpty() && params.size() > 0) {


                // Each value must be a Map, or the cast throws ClassCastException. Non-string
                // entries inside it fail only when they are used.
                Map<String, String> header = (Map<String, String>) params.get(ParamsKey.HEADER.toString());
                if (header != null && !header.isEmpty() && header.size() > 0) {
                    for (Map.Entry<String, String> entry : header.entrySet()) {
                        post.setHeader(entry.getKey(), entry.getValue());
                    }
                }

                // PARAMS entries become UTF-8 form fields, and the form entity is set only when
                // the map has entries.
                Map<String, String> ps = (Map<String, String>) params.get(ParamsKey.PARAMS.toString());
                List<NameValuePair> formParams = new ArrayList<NameValuePair>();
                if (ps != null && !ps.isEmpty() && ps.size() > 0) {
                    for (Map.Entry<String, String> entry : ps.entrySet()) {
                        formParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                    UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(formParams, StandardCharsets.UTF_8);
                    post.setEntity(postEntity);
                }

                // STREAM is read after PARAMS, so a "json" or "xml" entry replaces the form body.
                // For example, {"PARAMS": {a=1}, "STREAM": {json={...}}} sends only the JSON
                // string, UTF-8 encoded.
                Map<String, String> entityStream = (Map<String, String>) params.get(ParamsKey.STREAM.toString());
                if (entityStream != null && !entityStream.isEmpty()) {
                    for (Map.Entry<String, String> entry : entityStream.entrySet()) {
                        if (entry != null && StringUtils.isNotBlank(entry.getKey())) {
                            if ("json".equalsIgnoreCase(entry.getKey()) || "xml".equalsIgnoreCase(entry.getKey())) {
                                HttpEntity entity = new StringEntity(entry.getValue(), StandardCharsets.UTF_8);
                                post.setEntity(entity);
                            }
                        }
                    }
                }

                // ENCODE can be any object; its toString names the charset used to decode the
                // response, not the request.
                Object enobj = params.get(ParamsKey.ENCODE.toString());
                if (enobj != null) {
                    encode = enobj.toString();
                }
            }


            // As in access, the status code is ignored and whatever body comes back is returned.
            response = closeableHttpClient.execute(post);

            post = null;
            HttpEntity receiveEntity = response.getEntity();
            if (receiveEntity != null) {

                content = EntityUtils.toString(receiveEntity, encode);

                receiveEntity = null;
            }
        } finally {
            if (response != null) {
                response.close();
                response = null;
            }

            if (closeableHttpClient != null) {
                closeableHttpClient.close();
                closeableHttpClient = null;
            }
        }

        return content;
    }

    /**
     * The sendGet overloads pass null for missing parts, and send turns a null encode into
     * "UTF-8".
     */
    public static String sendGet(String url, Map<String, String> params) throws Exception {
        return send(url, params, null, null);
    }

    public static String sendGet(String url) throws Exception {
        return send(url, null, null, null);
    }

    public static String sendGet(String url, Map<String, String> params, Map<String, String> header) throws Exception {
        return send(url, params, header, null);
    }


    /**
     * GET with optional headers; params are added to the URL's query string. It picks the client
     * by scheme and decodes the body exactly as access does, returning "-1" when there is no
     * entity.
     */
    public static String send(String url, Map<String, String> params, Map<String, String> header, String encode) throws Exception {

        if (StringUtils.isBlank(url)) {
            throw new NullPointerException("URL 不能为空");
        }
        if (StringUtils.isBlank(encode)) {
            encode = "UTF-8";
        }
        String content = "-1";
        CloseableHttpClient closeableHttpClient = null;
        CloseableHttpResponse response = null;
        try {
            if (url.toLowerCase().startsWith("https")) {
                closeableHttpClient = createSSLClientDefault();
                logger.info("ssl---");
            } else {
                logger.info("default---");
                closeableHttpClient = HttpClients.createDefault();
            }
            URIBuilder uriBuilder = new URIBuilder(url);
            if (params != null) {
                params.forEach(uriBuilder::addParameter);
            }
            HttpGet httpGet = new HttpGet(uriBuilder.build());

            // Set before the caller's headers, so a header map entry with the same name replaces
            // it.
            httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded");

            if (header != null && !header.isEmpty()) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    httpGet.setHeader(entry.getKey(), entry.getValue());
                }
            }

            RequestConfig.Builder conBd = RequestConfig.custom();

            httpGet.setConfig(conBd.build());

            response = closeableHttpClient.execute(httpGet);

            httpGet = null;
            HttpEntity receiveEntity = response.getEntity();
            if (receiveEntity != null) {

                content = EntityUtils.toString(receiveEntity, encode);

                receiveEntity = null;
            }
        } finally {
            if (response != null) {
                response.close();
                response = null;
            }

            if (closeableHttpClient != null) {
                closeableHttpClient.close();
                closeableHttpClient = null;
            }
        }

        return content;
    }


    /**
     * The sendPost overloads go through access with UTF-8 as the response charset.
     */
    public static String sendPost(String url, Map<String, Object> params) throws Exception {
        return access(url, params, null, "UTF-8");
    }

    public static String sendPost(String url) throws Exception {
        return access(url, null, null, "UTF-8");
    }

    public static String sendPost(String url, Map<String, Object> params, Map<String, String> header) throws Exception {
        return access(url, params, header, "UTF-8");
    }

    /**
     * 发送http请求
     *
     * @param method
     * @param url
     * @param parameter
     * @return
     */
    @Deprecated
    public static String sendWithDefault(String method, String url, StringBuilder parameter) {
        BufferedReader in = null;
        String result = "";

        try {
            URL urlObj = new URL(url);
            HttpURLConnection httpConn = (HttpURLConnection) urlObj.openConnection();
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setRequestMethod(method);
            httpConn.getOutputStream().write(parameter.toString().getBytes("UTF-8"));
            httpConn.getOutputStream().flush();
            httpConn.getOutputStream().close();
            // getResponseCode makes the request complete before the response stream is read.
            httpConn.getResponseCode();
            in = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) result += "\n" + line;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Streams a GET response into the file at path. A non-null back only switches to OkHttp's
     * asynchronous enqueue, where the method returns before the file is written; back itself is
     * never called, and outcomes go to the logger. Without back, a failure is logged and thrown.
     */
    public static void download(String url, String path, MGLRequestCallBack back) throws IOException {

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().get().url(url).build();
        System.out.println("1111111111");
        if (null != back) {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    logger.error(e.getMessage(), e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    System.out.println("1111111111");
                    InputStream inputStream = response.body().byteStream();
                    try (response; FileOutputStream fileOutputStream = new FileOutputStream(new File(path))) {
                        // Copies in 2048-byte chunks until read returns -1 at end of stream.
                        byte[] buffer = new byte[2048];
                        int len = 0;
                        while ((len = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, len);
                        }
                        fileOutputStream.flush();
                    } catch (IOException e) {
                        logger.error(e.getMessage(), e);
                        return;
                    }

                    logger.info("文件下载成功");
                }
            });
        } else {
            // execute blocks until the response headers arrive. A network failure here propagates
            // as IOException, and so do read or write failures below, once logged.
            Response response = client.newCall(request).execute();
            System.out.println("1111111333111");
            InputStream inputStream = response.body().byteStream();
            try (response; FileOutputStream fileOutputStream = new FileOutputStream(new File(path))) {
                byte[] buffer = new byte[2048];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                }
                fileOutputStream.flush();
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
                throw e;
            }

            logger.info("文件下载成功");
        }
    }

    /**
     * Posts the whole file as a raw body labelled text/plain; charset=utf-8, whatever its content.
     */
    public static void upload(String url, String path, MGLRequestCallBack back) throws IOException {
        OkHttpClient okHttpClient = new OkHttpClient();
        File file = new File(path);
        MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, file);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        if (null != back) {
            // With a callback, the call is asynchronous: the response body string goes to
            // back.result and network errors go to back.failure.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    back.failure(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    back.result(response.body().string());
                }
            });
        } else {
            // Without a callback, the call blocks and its response is discarded and closed.
            okHttpClient.newCall(request).execute().close();
        }
    }

    /**
     * The get and post overloads below fill every unused argument of request with null.
     */
    public static String get(String url, MGLRequestCallBack back) throws IOException {
        return request(url, MGL_HttpRequest.REQUEST_METHOD.GET, null, null, null, null, back);
    }

    public static String get(String url) throws IOException {
        return request(url, MGL_HttpRequest.REQUEST_METHOD.GET, null, null, null, null, null);
    }

    public static String post(String url, Map<String, Object> params, InputStream cert, String certPwd, MGLRequestCallBack back) throws IOException {
        return request(url, MGL_HttpRequest.REQUEST_METHOD.POST, params, null, cert, certPwd, back);
    }

    public static String post(String url, Map<String, Object> params, Map<String, String> header, InputStream cert, String certPwd, MGLRequestCallBack back) throws IOException {
        return request(url, MGL_HttpRequest.REQUEST_METHOD.POST, params, header, cert, certPwd, back);
    }

    public static String post(String url, Map<String, Object> params, MGLRequestCallBack back) throws IOException {
        return request(url, MGL_HttpRequest.REQUEST_METHOD.POST, params, null, null, null, back);
    }

    public static String post(String url, Map<String, Object> params) throws IOException {
        return request(url, MGL_HttpRequest.REQUEST_METHOD.POST, params, null, null, null, null);
    }

    public static String post(String url, Map<String, Object> params, Map<String, String> header) throws IOException {
        return request(url, MGL_HttpRequest.REQUEST_METHOD.POST, params, header, null, null, null);
    }

    /**
     * Sends params through MGL_HttpRequest with the MULTIPART_FORM_DATA enctype and returns its
     * result.
     */
    public static String upload(String url, Map<String, Object> params) throws IOException {
        return MGL_HttpRequest.builder()
                .setUrl(url)
                .setMethod(MGL_HttpRequest.REQUEST_METHOD.POST)
                .setForm(params)
                .setEnctype(MGL_HttpRequest.EnctypeType.MULTIPART_FORM_DATA)
                .request();
    }

    /**
     * Offers the specs in order: modern TLS restricted to TLS 1.2, then COMPATIBLE_TLS, then
     * CLEARTEXT, which is what permits plain http URLs.
     */
    private static OkHttpClient.Builder clientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .build();
        List<ConnectionSpec> specs = new ArrayList<>();
        specs.add(cs);
        specs.add(ConnectionSpec.COMPATIBLE_TLS);
        specs.add(ConnectionSpec.CLEARTEXT);
        builder.connectionSpecs(specs);
        return builder;
    }

    /**
     * Passes each argument, nulls included, straight into the MGL_HttpRequest builder and returns
     * whatever its request() produces.
     */
    public static String request(String url, MGL_HttpRequest.REQUEST_METHOD rMethod, Map<String, Object> params, Map<String, String> header, InputStream cert, String certPwd, MGLRequestCallBack back) throws IOException {

        return MGL_HttpRequest.builder()
                .setUrl(url)
                .setMethod(rMethod)
                .setForm(params)
                .setHeader(header)
                .setCert(cert)
                .setCertPwd(certPwd)
                .setCallBack(back)
                .request();
    }


}
