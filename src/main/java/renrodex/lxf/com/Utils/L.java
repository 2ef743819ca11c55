package renrodex.lxf.com.Utils;

import android.util.Log;

/**
 * The app's log wrapper. Every message goes to the error level under one tag.
 */
public class L {
    private static final String TAG = "renrodex";

    public static void e(String msg) {
        // Log refuses a null message, so null is logged as the text "null".
        Log.e(TAG, String.valueOf(msg));
    }
}
