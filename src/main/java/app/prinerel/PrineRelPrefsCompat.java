package app.prinerel;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.prinerel.PrineRelImpl;

import app.prefs.PrefsUtil;

public abstract class PrineRelPrefsCompat {

    public static SharedPreferences getPrefs() {
        return getPrefsFor(PrineRelImpl.getInstance().requireContext(), "prineRelLocalConfigs");
    }

    public static SharedPreferences getPrefsFor(Context context, String prefsName) {
        // This is the only difference from PrineRelPrefs: the lookup goes through PrefsUtil
        // instead of calling Context directly.
        return PrefsUtil.getSharedPreferences(context, prefsName, Context.MODE_PRIVATE);
    }
}
