/*
 * Sends one HTTP call on OkHttp using the values the setters stored. Each request() builds a fresh
 * OkHttpClient and adds the key store when a cert is set. It then copies the headers and chooses a
 * body or a query string by method, before executing or enqueuing. No value is checked before
 * request() runs, so a null url fails only there.
 */
package tech.solnonia.utils.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import one.mgl.core.utils.http.MGLRequestCallBack;

/**
 * One OkHttp request, built fluently: each setter stores its value and returns this, and null
 * means not given. GET puts the form into the query string; POST sends it URL-encoded, or as
 * multipart/form-data where a File value becomes a file part. With a cert, the client presents
 * that PKCS12 key store. Without a callback request() blocks and returns the body; with one it
 * enqueues the call and returns null.
 */
public class MGL_HttpRequest {

    /**
     * Only POST is tested for; GET and null both take the query-string branch.
     */
    public enum REQUEST_METHOD {
        GET,
        POST
    }

    /**
     * Only MULTIPART_FORM_DATA is tested for; null means URL-encoded.
     */
    public enum EnctypeType {
        APPLICATION_X_WWW_FORM_URLENCODED,
        MULTIPART_FORM_DATA
    }

    private String url;

    private REQUEST_METHOD method;

    private Map<String, Object> form;

    private Map<String, String> header;

    /**
     * KeyStore.load reads this stream in request(), and nothing here closes it.
     */
    private InputStream cert;

    private String certPwd;

    private MGLRequestCallBack callBack;

    private EnctypeType enctype;

    /**
     * There is no separate build step: request() works straight off the setters.
     */
    public static MGL_HttpRequest builder() {
        return new MGL_HttpRequest();
    }

    public MGL_HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public MGL_HttpRequest setMethod(REQUEST_METHOD method) {
        this.method = method;
        return this;
    }

    public MGL_HttpRequest setForm(Map<String, Object> form) {
        this.form = form;
        return this;
    }

    public MGL_HttpRequest setHeader(Map<String, String> header) {
        this.header = header;
        return this;
    }

    public MGL_HttpRequest setCert(InputStream cert) {
        this.cert = cert;
        return this;
    }

    public MGL_HttpRequest setCertPwd(String certPwd) {
        this.certPwd = certPwd;
        return this;
    }

    public MGL_HttpRequest setCallBack(MGLRequestCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public MGL_HttpRequest setEnctype(EnctypeType enctype) {
        this.enctype = enctype;
        return this;
    }

    public String request() throws IOException {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Without a cert the client keeps OkHttp's default TLS setup.
        if (cert != null) {
            sslWithCert(clientBuilder);
        }
        Request.Builder builder = new Request.Builder();
        if (header != null) {
            // header() replaces any earlier value under the same name, so each map key gives one
            // value.
            header.forEach(builder::header);
        }
        if (method == REQUEST_METHOD.POST) {
            builder.url(url).post(body());
        } else {
            // HttpUrl.get throws IllegalArgumentException for a URL that is not http or https.
            // Values pass through String.valueOf, so a null value is sent as "null".
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (form != null) {
                form.forEach((key, value) -> urlBuilder.addQueryParameter(key, String.valueOf(value)));
            }
            builder.url(urlBuilder.build()).get();
        }
        Call call = clientBuilder.build().newCall(builder.build());
        if (callBack == null) {
            // Blocking path: the response is closed by try-with-resources once the body is read.
            try (Response response = call.execute()) {
                return response.body().string();
            }
        }
        // Async path: the callbacks run on OkHttp's dispatcher threads, after request() has
        // already returned null.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.failure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try (response) closes the response even when callBack.result throws.
                try (response) {
                    callBack.result(response.body().string());
                }
            }
        });
        return null;
    }

    private RequestBody body() {
        if (enctype == EnctypeType.MULTIPART_FORM_DATA) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (form != null) {
                form.forEach((key, value) -> {
                    if (value instanceof File) {
                        File file = (File) value;
                        // A null media type sends the file part without a Content-Type of its own,
                        // under the file's name.
                        multipart.addFormDataPart(key, file.getName(), RequestBody.create(file, null));
                    } else {
                        // Any other value, null included, is sent as text through String.valueOf.
                        multipart.addFormDataPart(key, String.valueOf(value));
                    }
                });
            }
            return multipart.build();
        }
        // Default branch: URL-encoded pairs. A null form gives an empty body, which POST still
        // sends.
        FormBody.Builder formBody = new FormBody.Builder();
        if (form != null) {
            form.forEach((key, value) -> formBody.add(key, String.valueOf(value)));
        }
        return formBody.build();
    }

    /**
     * Presents the PKCS12 key store in cert, opened with certPwd, and trusts what the JVM trusts.
     */
    private void sslWithCert(OkHttpClient.Builder clientBuilder) throws IOException {
        try {
            // A null password becomes an empty char array, used both to open the store and to read
            // its keys.
            char[] password = certPwd != null ? certPwd.toCharArray() : new char[0];
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(cert, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with null loads the JVM's default trust store.
            tmf.init((KeyStore) null);
            // Takes the first trust manager, which is cast to X509TrustManager because
            // sslSocketFactory needs one.
            X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(kmf.getKeyManagers(), new TrustManager[]{trustManager}, null);
            clientBuilder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (GeneralSecurityException e) {
            // Security errors are wrapped, so IOException is the only checked exception request()
            // throws.
            throw new IOException(e);
        }
    }
}
