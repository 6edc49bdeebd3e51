package com.cs.statistic;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.text.TextUtils;

import com.cs.statistic.beans.OptionBean;
import com.cs.statistic.database.DataBaseProvider;
import com.cs.statistic.utiltool.Machine;
import com.cs.statistic.utiltool.UtilTool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The statistics SDK: every posted log is stored in DataBaseProvider first and uploaded to the
 * statistics server by one worker thread. Until initBasicInfo names the server, logs wait in the
 * database. The system property {@value #PROPERTY_SERVER_URL} overrides the server given there.
 */
public class StatisticsManager {
    public static final String TAG = "StatisticsManager";
    public static final String PROPERTY_SERVER_URL = "statistics.server.url";
    static final String KIND_LOG = "log";
    static final String KIND_TA = "ta";

    private static volatile StatisticsManager sInstance;
    private static Context sContext;
    private static String sCustomUserId;
    private static volatile String sBaseUrl;
    private static String sChannel;

    private final Context mContext;
    private final DataBaseProvider mProvider;
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private boolean mDebugMode;

    private StatisticsManager(Context context) {
        mContext = context;
        mProvider = new DataBaseProvider(context);
        IdManager.getInstance().init(context);
    }

    public static StatisticsManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (StatisticsManager.class) {
                if (sInstance == null) {
                    sContext = context.getApplicationContext();
                    sInstance = new StatisticsManager(sContext);
                    if (sBaseUrl != null) {
                        // initBasicInfo came first: send the 19 line and what waited from earlier runs
                        sInstance.upload19StatisticsForJob(true);
                        sInstance.flush();
                    }
                }
            }
        }
        return sInstance;
    }

    /**
     * Names the product and the statistics server; logs stored before this call are sent now.
     */
    public static void initBasicInfo(String packageName, String channel, String[] hosts, Object reserved) {
        sChannel = channel;
        String url = System.getProperty(PROPERTY_SERVER_URL);
        if (TextUtils.isEmpty(url) && hosts != null && hosts.length > 0) {
            url = "http://" + hosts[0] + "/";
        }
        if (url != null && !url.endsWith("/")) {
            url = url + "/";
        }
        sBaseUrl = url;
        UtilTool.log(TAG, "initBasicInfo " + packageName + " -> " + sBaseUrl);
        if (sInstance != null) {
            sInstance.upload19StatisticsForJob(true);
            sInstance.flush();
        }
    }

    public static boolean isMainProcess() {
        Context context = sContext;
        if (context == null) {
            return true;
        }
        return context.getPackageName().equals(getCurProcessName(context));
    }

    public static String getCurProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static String getCustomUserId() {
        return sCustomUserId;
    }

    /** The statistics user id: the custom id when set, else the SDK's own stored id. */
    public static String getUserId(Context context) {
        getInstance(context);
        return sCustomUserId != null ? sCustomUserId : IdManager.getInstance().getGOId();
    }

    public static String getGoogleAdID(Context context) {
        getInstance(context);
        return IdManager.getInstance().getGoogleAdvertisingId();
    }

    public void setDebugMode() {
        mDebugMode = true;
    }

    public void enableLog(boolean enable) {
        UtilTool.enableLog(enable);
    }

    /** A whole line whose first field is its log id, e.g. "45||...". */
    public void upLoadStaticData(String data) {
        int logId = 0;
        if (data != null) {
            int end = data.indexOf("||");
            try {
                logId = Integer.parseInt(end < 0 ? data : data.substring(0, end));
            } catch (NumberFormatException e) {
            }
        }
        uploadStaticDataForOptions(logId, 0, null, data, null);
    }

    public void upLoadStaticData(int logId, int funId, String data) {
        uploadStaticDataForOptions(logId, funId, null, data, null);
    }

    public void uploadStaticDataForOptions(int logId, int funId, String extra, String data,
                                           OnInsertDBListener listener, OptionBean... options) {
        post(logId, funId, KIND_LOG, data, listener);
    }

    /** One TA event (JSON), sent beside the logs. */
    public void uploadTA(String event) {
        post(0, 0, KIND_TA, event, null);
    }

    void post(int logId, int funId, String kind, String data, OnInsertDBListener listener) {
        if (data == null) {
            return;
        }
        mWorker.execute(() -> {
            mProvider.insertLog(logId, funId, kind, data);
            if (listener != null) {
                listener.onInsertToDBFinish();
            }
            uploadStored();
        });
    }

    /**
     * Sends the 19 line (the device's ids); with checkOaid, waits for the OAID when it is not known yet.
     */
    public void upload19StatisticsForJob(boolean checkOaid) {
        if (checkOaid) {
            IdManager.getInstance().getOAID(oaid -> upLoad19StaticDataRightNow());
        } else {
            upLoad19StaticDataRightNow();
        }
    }

    private void upLoad19StaticDataRightNow() {
        IdManager idManager = IdManager.getInstance();
        String versionName = "";
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
        }
        String line = "19||" + getUserId(mContext) + "||" + idManager.getGoogleAdvertisingId() + "||"
                + idManager.doGetOAID() + "||" + Machine.getAndroidId(mContext) + "||"
                + mContext.getPackageName() + "||" + sChannel + "||" + versionName;
        post(19, 0, KIND_LOG, line, null);
    }

    /** Sends what is stored, if the server is known. */
    public void flush() {
        mWorker.execute(this::uploadStored);
    }

    private void uploadStored() {
        String baseUrl = sBaseUrl;
        if (baseUrl == null) {
            UtilTool.log(TAG, "no statistics server yet, logs wait");
            return;
        }
        for (Object[] log : mProvider.queryLogs()) {
            String url = baseUrl + "upload?log=" + log[1] + "&fun=" + log[2] + "&kind=" + log[3]
                    + "&uid=" + encode(getUserId(mContext));
            if (!send(url, (String) log[4])) {
                return;
            }
            mProvider.deleteLog((Long) log[0]);
        }
    }

    private boolean send(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    ByteArrayOutputStream sink = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        sink.write(buf, 0, n);
                    }
                }
            }
            if (mDebugMode) {
                UtilTool.log(TAG, "upload " + url + " -> " + code);
            }
            return code >= 200 && code < 300;
        } catch (Exception e) {
            UtilTool.log(TAG, "upload failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "utf-8");
        } catch (Exception e) {
            return "";
        }
    }
}
