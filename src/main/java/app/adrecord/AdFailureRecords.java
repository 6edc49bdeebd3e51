package app.adrecord;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import ads.dilute.DiluteConfig;
import app.adconfig.AdConfigStore;

/**
 * Looks up the dilute configuration saved in AdConfigStore for an ad position.
 */
public final class AdFailureRecords {
    private static AdFailureRecords instance;
    private final Context context;

    private AdFailureRecords(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdFailureRecords getInstance(Context context) {
        if (instance == null) {
            instance = new AdFailureRecords(context);
        }
        return instance;
    }

    /** The position's dilute config, or null when none is saved or it cannot be read. */
    public DiluteConfig.AdConfig getAdConfig(int position) {
        String bean = AdConfigStore.getInstance(context).getDiluteDataBean();
        if (TextUtils.isEmpty(bean)) {
            return null;
        }
        try {
            return new DiluteConfig(new JSONObject(bean)).getAdConfig(position);
        } catch (JSONException e) {
            return null;
        }
    }
}
