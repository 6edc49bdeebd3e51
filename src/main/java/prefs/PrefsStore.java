package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file with a data version: opening it with another version clears it. Writes
 * are collected and stored by commit().
 */
public class PrefsStore {
    private static final String KEY_VERSION = "prefs_store_version";
    private final SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public PrefsStore(Context context, String name, int version) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sp.getInt(KEY_VERSION, version) != version || !sp.contains(KEY_VERSION)) {
            sp.edit().clear().putInt(KEY_VERSION, version).commit();
        }
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = sp.edit();
        }
        return editor;
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void putString(String key, String value) {
        edit().putString(key, value);
    }

    public void putLong(String key, long value) {
        edit().putLong(key, value);
    }

    public void putInt(String key, int value) {
        edit().putInt(key, value);
    }

    public void remove(String key) {
        edit().remove(key);
    }

    public boolean commit() {
        if (editor == null) {
            return true;
        }
        boolean ok = editor.commit();
        editor = null;
        return ok;
    }
}
