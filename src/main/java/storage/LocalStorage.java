package storage;

import android.content.SharedPreferences;

import com.cs.bd.prinerel.data.http.model.audit.AuditInfo;
import com.cs.bd.prinerel.data.http.model.vrf.Event;
import com.cs.bd.prinerel.data.http.model.vrf.UserInfo;
import com.google.gson.Gson;

import java.util.concurrent.CopyOnWriteArrayList;

import app.prinerel.PrineRelPrefs;

/**
 * The attribution SDK's store (prefs file prineRelLocalConfigs): the user info and audit info the
 * server returned, whether the user info has been handed to the uploader, and one pending event.
 * Listeners hear of each change.
 */
public class LocalStorage {
    static final String KEY_USER_INFO = "key_user_info";
    static final String KEY_AUDIT_INFO = "key_audit_info";
    static final String KEY_SAVED = "key_user_info_saved";
    static final String KEY_TRACKING = "key_is_tracking";
    static final String KEY_GADID = "key_gadid_enabled";
    static final String KEY_PENDING_EVENT = "key_pending_event";

    private final Gson gson = new Gson();
    private final CopyOnWriteArrayList<StorageListener> listeners = new CopyOnWriteArrayList<>();
    private UserInfo userInfo;
    private AuditInfo auditInfo;

    public LocalStorage() {
        refresh();
    }

    private SharedPreferences prefs() {
        return PrineRelPrefs.getPrefs();
    }

    /** Rereads the stored values. */
    public synchronized void refresh() {
        SharedPreferences prefs = prefs();
        userInfo = fromJson(prefs.getString(KEY_USER_INFO, null), UserInfo.class);
        auditInfo = fromJson(prefs.getString(KEY_AUDIT_INFO, null), AuditInfo.class);
    }

    private <T> T fromJson(String json, Class<T> type) {
        try {
            return json == null ? null : gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void addListener(StorageListener listener) {
        listeners.addIfAbsent(listener);
    }

    public synchronized UserInfo getUserInfo() {
        return userInfo;
    }

    /** Stores the user info; a changed one is marked not yet saved. */
    public void setUserInfo(UserInfo info) {
        synchronized (this) {
            String json = info == null ? null : gson.toJson(info);
            boolean changed = json == null ? userInfo != null : !json.equals(prefs().getString(KEY_USER_INFO, null));
            userInfo = info;
            SharedPreferences.Editor editor = prefs().edit().putString(KEY_USER_INFO, json);
            if (changed) {
                editor.putBoolean(KEY_SAVED, false);
            }
            editor.apply();
        }
        for (StorageListener listener : listeners) {
            listener.onUserInfoChanged();
        }
    }

    public synchronized AuditInfo getAuditInfo() {
        return auditInfo;
    }

    public void setAuditInfo(AuditInfo info) {
        synchronized (this) {
            auditInfo = info;
            prefs().edit().putString(KEY_AUDIT_INFO, info == null ? null : gson.toJson(info)).apply();
        }
        for (StorageListener listener : listeners) {
            listener.onAuditInfoChanged();
        }
    }

    /** Whether the current user info has been handed to the statistics uploader. */
    public boolean isSaved() {
        return prefs().getBoolean(KEY_SAVED, false);
    }

    public void markUpdated() {
        prefs().edit().putBoolean(KEY_SAVED, true).apply();
    }

    /** Whether this user is being tracked though not a buy user: a stored flag, false until set. */
    public boolean isTracking() {
        return prefs().getBoolean(KEY_TRACKING, false);
    }

    /** Whether the Google ad id may be sent for a user who is not a buy user. */
    public boolean isGadidEnabled() {
        return prefs().getBoolean(KEY_GADID, false);
    }

    public Event getPendingEvent() {
        String json = prefs().getString(KEY_PENDING_EVENT, null);
        return json == null ? null : fromJson(json, Event.class);
    }

    public void clearPendingEvent() {
        prefs().edit().remove(KEY_PENDING_EVENT).apply();
    }

    public interface StorageListener {
        void onUserInfoChanged();

        void onAuditInfoChanged();

        void onPendingEvent();
    }
}
