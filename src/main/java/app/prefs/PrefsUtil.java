package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one place the SDK opens a preferences file.
 */
public final class PrefsUtil {
    private PrefsUtil() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
