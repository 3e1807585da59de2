/*
 * Stores and reads values in one private SharedPreferences file chosen by name. The short readers
 * return 0, empty text or false when a key is missing, and put writes one value per call, choosing
 * the typed setter from the value's runtime class.
 */
package android.support.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store on SharedPreferences. Doubles are kept as text; put ignores types it cannot store.
 */
public class Share {
    private final SharedPreferences share;

    public Share(Context context, String name) {
        share = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int i(String key) {
        return getInt(key, 0);
    }
    public String s(String key) {
        return getString(key, "");
    }
    public boolean b(String key) {
        return b(key, false);
    }
    public boolean b(String key, boolean def) {
        return share.getBoolean(key, def);
    }
    /**
     * Reads the value back as text and parses it, so a missing key gives 0.0; put stores a Double
     * with toString, so 2.5 becomes "2.5".
     */
    public double d(String key) {
        return Double.parseDouble(getString(key, "0"));
    }
    public long l(String key) {
        return share.getLong(key, 0);
    }
    public float f(String key) {
        return share.getFloat(key, 0);
    }
    public int getInt(String key, int def) {
        return share.getInt(key, def);
    }
    public String getString(String key, String def) {
        return share.getString(key, def);
    }

    public Share put(String key, Object value) {
        SharedPreferences.Editor editor = share.edit();
        // A null value goes through putString, because the null check comes before the type tests.
        if (value == null || value instanceof String) editor.putString(key, (String) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Double) editor.putString(key, value.toString());
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else return this;
        // apply writes asynchronously, and it is reached only when one of the branches above
        // matched.
        editor.apply();
        return this;
    }
    public Share putString(String key, String value) {
        return put(key, value);
    }
    public Share putInt(String key, int value) {
        return put(key, value);
    }

    public void clear() {
        share.edit().clear().apply();
    }
}
