package renrodex.lxf.com.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings file. Objects are stored whole, as Base64 of their Java serialisation;
 * strings, the night flag and the search history as plain entries.
 */
public class Storageutil {
    private static final String PREFS = "renrodex";
    private static final String KEY_NIGHT = "isNight";
    private static final String KEY_HISTORY = "searchHistory";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Stores a Serializable object under key; null removes the entry, so a later get gives null.
     * An object that cannot be serialised throws IllegalArgumentException.
     */
    public static void setObjectToShare(Context context, Object object, String key) {
        if (object == null) {
            prefs(context).edit().remove(key).apply();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot store " + object.getClass().getName() + " under " + key, e);
        }
        prefs(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
    }

    /**
     * The object stored under key, or null when nothing is stored or it can no longer be read
     * (for instance after its class changed).
     */
    public static Object getObjectFromShare(Context context, String key) {
        String stored = prefs(context).getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            L.e("getObjectFromShare " + key + " " + e);
            return null;
        }
    }

    public static Storageutil newInstance() {
        return new Storageutil();
    }

    /**
     * The string under key, or "" when none is stored.
     */
    public String readString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public void writeString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * The night-mode flag writeNight saved; false until one is saved.
     */
    public boolean readNight(Context context) {
        return prefs(context).getBoolean(KEY_NIGHT, false);
    }

    public void writeNight(Context context, boolean isNight) {
        prefs(context).edit().putBoolean(KEY_NIGHT, isNight).apply();
    }

    /**
     * The search history in its stored order; an empty list when none is stored. The list is a
     * fresh copy each call.
     */
    public List<String> getInfo(Context context) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(context).getString(KEY_HISTORY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            L.e("getInfo " + e);
        }
        return list;
    }

    /**
     * Replaces the stored search history with list.
     */
    public void saveInfo(List<String> list, Context context) {
        prefs(context).edit().putString(KEY_HISTORY, new JSONArray(list).toString()).apply();
    }
}
