package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad SDK's general preferences file.
 */
public final class PreferencesProvider {
    private static final String NAME = "ad_sdk_preferences";

    private PreferencesProvider() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
