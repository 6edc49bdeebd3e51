package app.prinerel;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.prinerel.PrineRelImpl;

public abstract class PrineRelPrefs {

    public static SharedPreferences getPrefs() {
        // Needs PrineRelImpl to hold a context already. Both prefs classes use this file name,
        // so keep them matching.
        return getPrefsFor(PrineRelImpl.getInstance().requireContext(), "prineRelLocalConfigs");
    }

    public static SharedPreferences getPrefsFor(Context context, String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
