package renrodex.lxf.com.Utils.other;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import renrodex.lxf.com.Utils.L;

/**
 * Keeps a question WebView on its question: a link tapped inside it opens in the device's browser
 * instead of replacing the question.
 */
public class MyWebViewClient extends WebViewClient {

    /**
     * Also reached on API 24 and later, where the WebResourceRequest form calls this one.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            L.e("open link " + url + " " + e);
        }
        return true;
    }
}
