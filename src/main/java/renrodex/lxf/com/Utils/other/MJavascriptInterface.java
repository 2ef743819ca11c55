package renrodex.lxf.com.Utils.other;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import renrodex.lxf.com.Utils.L;

/**
 * The "imagelistener" object of the question WebViews: the page script reports a tapped image
 * through openImage, and the picture opens in the device's viewer.
 */
public class MJavascriptInterface {
    private final Context context;

    /**
     * imageUrls is the page's image list as the fragment knew it when it registered this object;
     * the page passes the tapped image's own address, so the list is not needed to open it.
     */
    public MJavascriptInterface(Context context, String[] imageUrls) {
        this.context = context;
    }

    /**
     * Called from the page (on the WebView's JavaScript thread) with the tapped image's src. A
     * blank address, or no app able to show it, is only logged.
     */
    @JavascriptInterface
    public void openImage(String img) {
        if (img == null || img.trim().isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(img.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            L.e("openImage " + img + " " + e);
        }
    }
}
