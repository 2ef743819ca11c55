/*
 * Sends GET and POST requests through one shared OkHttpClient and reports every outcome to a
 * ResponseCallback. post and get first build a Request; if building throws, the error goes
 * straight to fail with a null call. Otherwise enqueue hands the request to OkHttp. Its worker
 * thread reads the whole body, checks the status, and then posts exactly one of onResponse or
 * onFailure to the main looper. No call returns a result, and every callback arrives after post or
 * get has returned.
 */
package http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's one HTTP client. Calls run asynchronously; the answer body of a 2xx reply goes to
 * onResponse, and a failed call or a non-2xx reply to onFailure, both on the main thread, since
 * every caller touches views in its callback.
 */
public class HttpClient {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * One instance serves every request, so all calls share its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** POSTs json (a JSON text) to url with content type application/json. */
    public static void post(String url, String json, HttpCallbacks.ResponseCallback callback) {
        Request request;
        try {
            // A URL that Request.Builder cannot parse throws here instead of failing later on the
            // network.
            request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        } catch (RuntimeException e) {
            // The error is reported through the callback rather than thrown, so callers only ever
            // see it in onFailure.
            fail(callback, null, e);
            return;
        }
        enqueue(request, callback);
    }

    /** GETs url. */
    public static void get(String url, HttpCallbacks.ResponseCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (RuntimeException e) {
            fail(callback, null, e);
            return;
        }
        enqueue(request, callback);
    }

    private static void enqueue(Request request, final HttpCallbacks.ResponseCallback callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final String body;
                // Try-with-resources closes the body even when the status check below fails.
                try (ResponseBody responseBody = response.body()) {
                    // Reading happens before the status check, so an error reply's body is
                    // consumed and closed too; a missing body counts as "".
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    fail(callback, call, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    // For example, a 404 gives the message "HTTP 404 from " followed by the
                    // request URL.
                    fail(callback, call, new IOException("HTTP " + response.code() + " from " + call.request().url()));
                    return;
                }
                // This method runs on an OkHttp worker thread, so delivery is posted to the main
                // looper, as fail does.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(body);
                    }
                });
            }
        });
    }

    private static void fail(final HttpCallbacks.ResponseCallback callback, final Call call, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(call, e);
            }
        });
    }
}
