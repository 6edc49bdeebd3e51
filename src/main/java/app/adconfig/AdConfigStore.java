/*
 * Keeps ad settings and check timestamps in three key-value stores behind a shared instance from
 * getInstance. Two are PrefsStore files named charge_locker_new and ad_sdk_mopub_config_setting,
 * both opened with getStoreVersion. The third is the SharedPreferences returned by
 * PreferencesProvider. Each getter reads one key with a fixed default, and each setter writes that
 * key and commits right away, so callers make no separate save call. Which store holds a key is
 * fixed per accessor, so moving a key to another store leaves values saved earlier unread.
 */
package app.adconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import config.SmaatoConfig;
import org.json.JSONException;
import org.json.JSONObject;
import prefs.PrefsStore;
import storage.PreferencesProvider;

public class AdConfigStore {

    /**
     * Key used by getModuleId and setModuleId for a string value; no time is stored under it.
     */
    private static final String KEY_LAST_CHECK_TIME = "ad_sdk_module_id";

    private static final String KEY_AMAZON_APP = "ad_sdk_amazon_app";
    private static final String KEY_CACHE_AMAZON_APP_ID_LAST_CHECK_TIME =
            "ad_sdk_amazon_app_id_last_check_time";

    private static final String KEY_SMAATO_CONFIG = "ad_sdk_smaato_cfg";
    private static final String KEY_SMAATO_CONFIG_SAVE_TIME = "ad_sdk_smaato_cfg_save_time";

    /**
     * The only key read from chargeLockerPrefs, through getDiluteDataBean.
     */
    private static final String KEY_MOPUB_DILUTE_BEAN = "charge_locker_mopub_dilute_data_bean_v2";
    private static final String KEY_CACHE_STRATEGY_MOPUB_DILUTE_LAST_CHECK_TIME =
            "ad_sdk_mopub_dilute_last_check_time";
    private static final String KEY_CACHE_STRATEGY_MOPUB_DILUTE_CFG_SAVE_TIME =
            "ad_sdk_mopub_dilute_cfg_save_time";
    private static final String KEY_CACHE_STRATEGY_MOPUB_DILUTE_NEXT_CHECK_TIME =
            "ad_sdk_mopub_dilute_next_check_time";

    private static final String KEY_CACHE_STRATEGY_MOPUB_SUPPORT_DILUTE_LAST_CHECK_TIME =
            "ad_sdk_mopub_supply_dilute_last_check_time";
    private static final String KEY_CACHE_STRATEGY_MOPUB_SUPPORT_DILUTE_AB_CHECK_TIME =
            "ad_sdk_mopub_supply_dilute_ab_check_time";

    private static final String KEY_APP_CACHE_STRATEGY_MOPUB_DILUTE_LAST_CHECK_TIME =
            "ad_sdk_app_mopub_dilute_last_check_time";
    private static final String KEY_APP_CACHE_STRATEGY_MOPUB_DILUTE_NEXT_CHECK_TIME =
            "ad_sdk_app_mopub_dilute_next_check_time";
    private static final String KEY_APP_CACHE_STRATEGY_MOPUB_SUPPORT_DILUTE_LAST_CHECK_TIME =
            "ad_sdk_app_mopub_supply_dilute_last_check_time";
    private static final String KEY_APP_DILUTE_LOCK = "ad_sdk_app_dilute_lock";
    private static final String KEY_APP_ALL_REQ_LIMIT = "ad_sdk_app_all_req_limit";
    private static final String KEY_REPAIR_DILUTE_MULTIPLE = "ad_sdk_repair_dilute_multiple";

    private static final String KEY_CONTROL_CFG_SAVE_TIME = "ad_sdk_mopub_control_cfg_save_time";
    private static final String KEY_CONTROL_COUNT = "ad_sdk_mopub_control_count";

    private static final String KEY_APP_GAID_REQUEST_TOPLIMIT = "ad_sdk_app_gaid_request_toplimit";

    /**
     * Stays null until the first getInstance call, then holds the instance every later call
     * returns.
     */
    public static AdConfigStore instance;
    /**
     * Holds the application context rather than the one passed in, so the shared instance does not
     * keep a caller's activity or service alive.
     */
    public Context context;

    /**
     * Backs the App* values, the supply-dilute AB time, the repair multiple and the GAID request
     * limit; its setters go through an Editor.
     */
    public final SharedPreferences prefs;

    public final PrefsStore chargeLockerPrefs;
    /**
     * Backs the dilute, supply-dilute, control, getAmazonApp, getSmaatoConfig and getModuleId
     * values.
     */
    public final PrefsStore adConfigPrefs;

    /**
     * Returns 4 on every call; both PrefsStore instances are opened with it, so changing it
     * affects both files at once.
     */
    public static int getStoreVersion() {
        return 4;
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from building two instances.
     * Only the first call's context is used; later arguments are ignored.
     */
    public static final AdConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (AdConfigStore.class) {
                if (instance == null) {
                    instance = new AdConfigStore(context);
                }
            }
        }

        return instance;
    }

    public AdConfigStore(Context context) {
        this.context = context.getApplicationContext();
        this.chargeLockerPrefs = new PrefsStore(this.context
                , "charge_locker_new", getStoreVersion());
        this.adConfigPrefs = new PrefsStore(this.context
                , "ad_sdk_mopub_config_setting", getStoreVersion());

        this.prefs = PreferencesProvider.getPreferences(this.context);
    }


    public String getDiluteDataBean() {
        return this.chargeLockerPrefs.getString(KEY_MOPUB_DILUTE_BEAN, "");
    }

    /**
     * Time getters here return -1 when the key was never written, so callers must treat -1 as
     * never set.
     */
    public long getDiluteLastCheckTime() {
        return this.adConfigPrefs.getLong(KEY_CACHE_STRATEGY_MOPUB_DILUTE_LAST_CHECK_TIME, -1L);
    }

    public void setDiluteLastCheckTime(long diluteLastCheckTime) {
        this.adConfigPrefs.putLong(KEY_CACHE_STRATEGY_MOPUB_DILUTE_LAST_CHECK_TIME, diluteLastCheckTime);
        this.adConfigPrefs.commit();
    }

    public long getDiluteCfgSaveTime() {
        return this.adConfigPrefs.getLong(KEY_CACHE_STRATEGY_MOPUB_DILUTE_CFG_SAVE_TIME, -1L);
    }

    /**
     * Writes the key that getDiluteCfgSaveTime reads, despite the shorter method name.
     */
    public void setDiluteSaveTime(long diluteSaveTime) {
        this.adConfigPrefs.putLong(KEY_CACHE_STRATEGY_MOPUB_DILUTE_CFG_SAVE_TIME, diluteSaveTime);
        this.adConfigPrefs.commit();
    }

    public long getControlCfgSaveTime() {
        return this.adConfigPrefs.getLong(KEY_CONTROL_CFG_SAVE_TIME, -1);
    }

    public void setControlCfgSaveTime(long saveTime) {
        this.adConfigPrefs.putLong(KEY_CONTROL_CFG_SAVE_TIME, saveTime);
        this.adConfigPrefs.commit();
    }

    public int getControlCount() {
        // Defaults to 99999 when no count is stored, the same default as getAppAllReqLimit and
        // getAppGaidRequestTopLimit.
        return this.adConfigPrefs.getInt(KEY_CONTROL_COUNT, 99999);
    }

    public void setControlCount(int count) {
        this.adConfigPrefs.putInt(KEY_CONTROL_COUNT, count);
        this.adConfigPrefs.commit();
    }

    public long getDiluteNextCheckTime() {
        return this.adConfigPrefs.getLong(KEY_CACHE_STRATEGY_MOPUB_DILUTE_NEXT_CHECK_TIME, -1L);
    }

    public void setDiluteNextCheckTime(long diluteNextCheckTime) {
        this.adConfigPrefs.putLong(KEY_CACHE_STRATEGY_MOPUB_DILUTE_NEXT_CHECK_TIME, diluteNextCheckTime);
        this.adConfigPrefs.commit();
    }

    public long getSupplyDiluteLastCheckTime() {
        return this.adConfigPrefs.getLong(KEY_CACHE_STRATEGY_MOPUB_SUPPORT_DILUTE_LAST_CHECK_TIME, -1L);
    }

    public void setSupplyDiluteLastCheckTime(long diluteLastCheckTime) {
        this.adConfigPrefs.putLong(KEY_CACHE_STRATEGY_MOPUB_SUPPORT_DILUTE_LAST_CHECK_TIME, diluteLastCheckTime);
        this.adConfigPrefs.commit();
    }

    /**
     * Reads prefs, unlike getSupplyDiluteLastCheckTime, which reads adConfigPrefs, so the two
     * supply-dilute times live in different stores.
     */
    public long getSupplyDiluteAbCheckTime() {
        return prefs.getLong(KEY_CACHE_STRATEGY_MOPUB_SUPPORT_DILUTE_AB_CHECK_TIME, -1L);
    }

    public void setSupplyDiluteAbCheckTime(long time) {
        // Editor.commit writes synchronously and returns whether it succeeded; the result is not
        // checked here or in the other prefs setters.
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(KEY_CACHE_STRATEGY_MOPUB_SUPPORT_DILUTE_AB_CHECK_TIME, time);
        edit.commit();
    }

    /**
     * The App* times live in prefs, apart from the dilute times in adConfigPrefs, so the two sets
     * never overwrite each other.
     */
    public long getAppDiluteLastCheckTime() {
        return prefs.getLong(KEY_APP_CACHE_STRATEGY_MOPUB_DILUTE_LAST_CHECK_TIME, -1L);
    }

    public void setAppDiluteLastCheckTime(long diluteLastCheckTime) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(KEY_APP_CACHE_STRATEGY_MOPUB_DILUTE_LAST_CHECK_TIME, diluteLastCheckTime);
        edit.commit();
    }

    public long getAppSupplyDiluteLastCheckTime() {
        return prefs.getLong(KEY_APP_CACHE_STRATEGY_MOPUB_SUPPORT_DILUTE_LAST_CHECK_TIME, -1L);
    }

    public void setAppSupplyDiluteLastCheckTime(long diluteLastCheckTime) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(KEY_APP_CACHE_STRATEGY_MOPUB_SUPPORT_DILUTE_LAST_CHECK_TIME, diluteLastCheckTime);
        edit.commit();
    }

    public long getAppDiluteNextCheckTime() {
        return prefs.getLong(KEY_APP_CACHE_STRATEGY_MOPUB_DILUTE_NEXT_CHECK_TIME, -1L);
    }

    public void setAppDiluteNextCheckTime(long diluteNextCheckTime) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(KEY_APP_CACHE_STRATEGY_MOPUB_DILUTE_NEXT_CHECK_TIME, diluteNextCheckTime);
        edit.commit();
    }

    public boolean getAppDiluteLock() {
        return prefs.getBoolean(KEY_APP_DILUTE_LOCK, false);
    }

    public void setAppDiluteLock(boolean lock) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(KEY_APP_DILUTE_LOCK, lock);
        edit.commit();
    }

    public int getAppAllReqLimit() {
        return prefs.getInt(KEY_APP_ALL_REQ_LIMIT, 99999);
    }

    public void setAppAllReqLimit(int appAllReqLimit) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(KEY_APP_ALL_REQ_LIMIT, appAllReqLimit);
        edit.commit();
    }

    public int getRepairDiluteMultiple() {
        // Defaults to 0 when unset, unlike the request limits, which default to 99999.
        return prefs.getInt(KEY_REPAIR_DILUTE_MULTIPLE, 0);
    }

    public void setRepairDiluteMultiple(int repairDiluteMultiple) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(KEY_REPAIR_DILUTE_MULTIPLE, repairDiluteMultiple);
        edit.commit();
    }

    public String getAmazonApp() {
        return this.adConfigPrefs.getString(KEY_AMAZON_APP, "");
    }

    public void setAmazonApp(String amazonApp) {
        this.adConfigPrefs.putString(KEY_AMAZON_APP, amazonApp);
        this.adConfigPrefs.commit();
    }

    public long getAmazonAppIdLastCheckTime() {
        return this.adConfigPrefs.getLong(KEY_CACHE_AMAZON_APP_ID_LAST_CHECK_TIME, -1L);
    }

    public void setAmazonAppIdLastCheckTime(long appIdLastCheckTime) {
        this.adConfigPrefs.putLong(KEY_CACHE_AMAZON_APP_ID_LAST_CHECK_TIME, appIdLastCheckTime);
        this.adConfigPrefs.commit();
    }

    public SmaatoConfig getSmaatoConfig() {
        if (adConfigPrefs == null) {
            return null;
        }

        SmaatoConfig smaatoConfigBean = null;
        // With a null default, a missing key and a stored empty string both fail the isEmpty test,
        // and the method returns null.
        String smaatoCfg = this.adConfigPrefs.getString(KEY_SMAATO_CONFIG, null);
        if (!TextUtils.isEmpty(smaatoCfg)) {
            try {
                JSONObject smaatoCfgJson = new JSONObject(smaatoCfg);
                // Parses the text written by setSmaatoConfig; a JSONException is printed and null
                // is returned, the same as for a missing value.
                smaatoConfigBean = new SmaatoConfig(smaatoCfgJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return smaatoConfigBean;
    }

    public void setSmaatoConfig(SmaatoConfig smaatoConfig) {
        if (adConfigPrefs == null) {
            return;
        }

        // The config is stored as its toString text, which getSmaatoConfig can read back only if
        // that text is a JSON object; the save time is the current wall-clock millis.
        if (smaatoConfig != null) {
            this.adConfigPrefs.putString(KEY_SMAATO_CONFIG, smaatoConfig.toString());
            this.adConfigPrefs.putLong(KEY_SMAATO_CONFIG_SAVE_TIME, System.currentTimeMillis());
        } else {
            this.adConfigPrefs.remove(KEY_SMAATO_CONFIG);
            this.adConfigPrefs.remove(KEY_SMAATO_CONFIG_SAVE_TIME);
        }

        // A single commit follows both changes in either branch.
        this.adConfigPrefs.commit();
    }

    public long getSmaatoCfgSaveTime() {
        return this.adConfigPrefs.getLong(KEY_SMAATO_CONFIG_SAVE_TIME, -1);
    }

    /**
     * Returns null, not an empty string, when no module id is stored.
     */
    public String getModuleId() {
        return this.adConfigPrefs.getString(KEY_LAST_CHECK_TIME, null);
    }

    public void setModuleId(String lastCheckTime) {
        this.adConfigPrefs.putString(KEY_LAST_CHECK_TIME, lastCheckTime);
        this.adConfigPrefs.commit();
    }

    public int getAppGaidRequestTopLimit() {
        return prefs.getInt(KEY_APP_GAID_REQUEST_TOPLIMIT, 99999);
    }

    public void setAppGaidRequestTopLimit(int gaidAdRequestTopLimit) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(KEY_APP_GAID_REQUEST_TOPLIMIT, gaidAdRequestTopLimit);
        edit.commit();
    }

}
