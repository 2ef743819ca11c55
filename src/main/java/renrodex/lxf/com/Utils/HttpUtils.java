package renrodex.lxf.com.Utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * File download. The transfer runs on okhttp's worker thread; every DownReturn callback runs on
 * the main thread.
 */
public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Downloads url into dirPath (created if missing) as the text after the URL's last "/", the
     * name MainActivity opens. onStart comes first, then onLoading with the percent 0..100 as text
     * each time it changes (only when the server gives a length), then onSuccese with the file's
     * path or onFaild with the reason. A URL okhttp cannot parse gives onFaild alone. A failed
     * download leaves no partial file.
     */
    public void download(String url, String dirPath, final DownReturn callback) {
        final File dir = new File(dirPath);
        final File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            fail(callback, "bad url: " + url);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        fail(callback, "HTTP " + response.code());
                        return;
                    }
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        fail(callback, "cannot create " + dir);
                        return;
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                final int percent = (int) (done * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onLoading(String.valueOf(percent));
                                        }
                                    });
                                }
                            }
                        }
                    }
                    final String path = file.getAbsolutePath();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccese(path);
                        }
                    });
                } catch (IOException e) {
                    file.delete();
                    fail(callback, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private void fail(final DownReturn callback, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFaild(msg);
            }
        });
    }

    /**
     * Progress and outcome of download, all delivered on the main thread.
     */
    public interface DownReturn {
        void onStart();

        /**
         * @param stauts the percent done, 0 to 100, as decimal text
         */
        void onLoading(String stauts);

        void onSuccese(String path);

        void onFaild(String msg);
    }
}
