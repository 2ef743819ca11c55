package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * String entries kept per store: each storeKey is its own private SharedPreferences file.
 */
public final class KeyValueStore {

    /**
     * The entry subKey of store storeKey, or defaultValue when it has none.
     */
    public static String getValue(Context ctx, String storeKey, String subKey, String defaultValue) {
        return ctx.getSharedPreferences(storeKey, Context.MODE_PRIVATE).getString(subKey, defaultValue);
    }

    /**
     * Adds or replaces every entry of values in store storeKey in one edit; other entries stay.
     */
    public static void putValues(Context ctx, String storeKey, Map<String, String> values) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(storeKey, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
