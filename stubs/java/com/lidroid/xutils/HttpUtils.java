/*
 * send returns nothing here, whereas xUtils' send returns an HttpHandler that can cancel the
 * request. Only onSuccess and onFailure are ever called, never onStart or onLoading.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.InputStreamUploadEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for xUtils' HttpUtils (com.lidroid.xutils.HttpUtils, xUtils 2.x; not the app's own
 * renrodex.lxf.com.Utils.HttpUtils), on okhttp3. send() makes the request on a background thread,
 * retries it on connection failures up to the configured count, and calls back on the main thread:
 * onSuccess for a 2xx answer (body decoded with the configured charset), onFailure otherwise.
 */
public class HttpUtils {
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    private int timeoutMs;
    private String responseTextCharset = "UTF-8";
    /**
     * The default is 0, so without configRequestRetryCount a request is made once, whereas xUtils
     * retries three times by default.
     */
    private int retryCount;

    public HttpUtils(int connTimeout) {
        this.timeoutMs = connTimeout;
    }

    public HttpUtils configTimeout(int timeout) {
        this.timeoutMs = timeout;
        return this;
    }

    public HttpUtils configResponseTextCharset(String charSetName) {
        this.responseTextCharset = charSetName;
        return this;
    }

    public HttpUtils configRequestRetryCount(int count) {
        this.retryCount = count;
        return this;
    }

    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        final OkHttpClient client = BASE_CLIENT.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();
        final Charset charset = charset(responseTextCharset);
        final int attempts = 1 + Math.max(0, retryCount);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpException error;
                String msg;
                try {
                    Request request = buildRequest(method, url, params);
                    IOException last = null;
                    for (int i = 0; i < attempts; i++) {
                        try (Response response = client.newCall(request).execute()) {
                            final String text = response.body() == null ? ""
                                    : new String(response.body().bytes(), charset);
                            if (response.isSuccessful()) {
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onSuccess(new ResponseInfo<String>(text));
                                    }
                                });
                                return;
                            }
                            msg = "HTTP " + response.code() + " " + response.message();
                            error = new HttpException(msg, null);
                            // When the answer has a body, that body text becomes onFailure's
                            // message. xUtils passes the status line's reason phrase instead.
                            deliverFailure(main, callBack, error, text.isEmpty() ? msg : text);
                            return;
                        } catch (IOException e) {
                            last = e;
                        }
                    }
                    msg = String.valueOf(last.getMessage());
                    error = new HttpException(msg, last);
                } catch (IOException | RuntimeException e) {
                    msg = String.valueOf(e.getMessage());
                    error = new HttpException(msg, e);
                }
                deliverFailure(main, callBack, error, msg);
            }
        }, "xutils-http").start();
    }

    private static void deliverFailure(Handler main, final RequestCallBack<String> callBack,
                                       final HttpException error, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private static Request buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IOException("bad url: " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        MediaType type = null;
        byte[] body = new byte[0];
        if (params != null) {
            for (String[] p : params.getQueryStringParams()) {
                urlBuilder.addQueryParameter(p[0], p[1]);
            }
            if (params.getContentType() != null) {
                type = MediaType.parse(params.getContentType());
            }
            if (params.getEntity() != null) {
                body = readAll(params.getEntity());
            }
        }
        return new Request.Builder()
                .url(urlBuilder.build())
                .method(method.name(), RequestBody.create(type, body))
                .build();
    }

    /** The entity's bytes, read once so a retry can send them again. */
    private static byte[] readAll(InputStreamUploadEntity entity) throws IOException {
        InputStream in = entity.getContent();
        long left = entity.getContentLength();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            while (left != 0) {
                int want = left < 0 ? buf.length : (int) Math.min(buf.length, left);
                int n = in.read(buf, 0, want);
                if (n < 0) {
                    break;
                }
                out.write(buf, 0, n);
                if (left > 0) {
                    left -= n;
                }
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private static Charset charset(String name) {
        try {
            return Charset.forName(name);
        } catch (RuntimeException e) {
            return Charset.forName("UTF-8");
        }
    }
}
