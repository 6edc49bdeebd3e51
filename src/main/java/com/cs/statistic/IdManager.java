/*
 * Keeps three device ids for statistics in one process-wide singleton: a generated go id, the
 * Google advertising id and the OAID from the MDID SDK. The go id and advertising id are looked up
 * in the database first, then in a backup file on external storage, and whichever copy is missing
 * gets written. The OAID is requested only in the main process and handed to waiting callbacks,
 * and a broadcast tells other processes to reread it. init must run before any getter, since it
 * sets the context and provider they use.
 */
package com.cs.statistic;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.cs.statistic.database.DataBaseProvider;
import com.cs.statistic.utiltool.UtilTool;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class IdManager implements IIdentifierListener {
    /**
     * getGOId treats this value from the provider as not ready: it is returned but not cached in
     * mGoId.
     */
    public final static String DEFAULT_GO_ID = "NOT-READY";
    /**
     * Used for the advertising id whenever the lookup fails or times out; the background fetch
     * never stores it.
     */
    public final static String DEFAULT_GOOGLE_ID = "UNABLE-TO-RETRIEVE";

    /**
     * Given to OAID callbacks when the SDK supplies nothing, and returned by doGetOAID while mOAID
     * is null.
     */
    public final static String DEFAULT_OAID = "UNABLE-TO-RETRIEVE";
    private static final String GO_ID_FILE = "statistics_go_id";
    private static final String GA_ID_FILE = "statistics_ga_id";
    public static final String TAG = "IdManager";

    /**
     * Backup files for the ids live in this hidden directory on external storage, one file per id
     * name.
     */
    private static String CACHEDIR = Environment.getExternalStorageDirectory().getPath() + "/.csproduct/";
    private String mGoId;
    private String mGoogleId;
    private String mOAID;
    /**
     * Separate locks let go id, advertising id and OAID initialisation proceed independently.
     */
    private final byte[] mGoIdLock = new byte[0];
    private final byte[] mGaIdLock = new byte[0];
    private final byte[] mOAIDLock = new byte[0];
    /**
     * Fetches the advertising id off the main thread through Play services, returning
     * DEFAULT_GOOGLE_ID when the call throws or gives no info.
     */
    private static AsyncTask<Context, Void, String> sGetGoogleAdsIDAsyncTask = new AsyncTask<Context, Void, String>() {
        @Override
        public String doInBackground(Context... params) {
            AdvertisingIdClient.Info adInfo = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(params[0]);
            } catch (Throwable e) {
            }
            final String id = adInfo != null ? adInfo.getId() : DEFAULT_GOOGLE_ID;
            return id;
        }
    };
    private DataBaseProvider mProvider;
    private Context mContext;

    /**
     * Marks that the database and file lookup for the advertising id has been done, so it runs
     * once even while mGoogleId stays empty.
     */
    private boolean mGoogleAdIdIsInited;

    /*Start OAID*/
    /**
     * Callback to notify the actual OAID.
     */
    public interface OAIDCallback {
        void onOAIDRetrieved(@Nullable String oaid);
    }

    /**
     * Holds callbacks that asked before the OAID was known; CopyOnWriteArrayList allows iteration
     * while other threads add.
     */
    private CopyOnWriteArrayList<OAIDCallback> mOAIDCallbacks = new CopyOnWriteArrayList<>();
    /**
     * The OAID timeout is posted here, so it runs on the main thread.
     */
    private Handler mOAIDHandler = new Handler(Looper.getMainLooper());
    /**
     * Becomes true once the OAID lookup has ended, with or without a value.
     */
    private boolean mOAIDInited;

    /**
     * Prefixed with the package name to form the broadcast action shared by this app's processes.
     */
    private static final String ACTION_ON_OAID_RETRIEVED = "ACTION_ON_OAID_RETRIEVED";

    private static IdManager sInstance;

    private IdManager() {
    }

    public static synchronized IdManager getInstance() {
        if (sInstance == null) {
            sInstance = new IdManager();
        }
        return sInstance;
    }

    private boolean checkIdFromSdCard(String idFile) {
        File file = new File(CACHEDIR + idFile);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Builds 32 random hex characters for a new go id.
     */
    private String generateGoId() {
        Random generator = new Random();
        return String.valueOf(randomHexString(generator, 32));
    }

    /**
     * The database value wins. A file-only value is copied into the database without rewriting the
     * file, and a database value is copied to the file only when the file is missing. If neither
     * has one, a background thread waits up to 10 seconds for Play services, storing a real result
     * in both places or else setting DEFAULT_GOOGLE_ID.
     */
    private void initGoogleAdvertisingId() {
        mGoogleId = mProvider.queryValueByKey("ga_id");
        boolean needUpdate19Database = false, needSaveToFile = true;
        if (TextUtils.isEmpty(mGoogleId)) {
            mGoogleId = readIdFromSdCard(GA_ID_FILE);
            if (TextUtils.isEmpty(mGoogleId)) {
                needUpdate19Database = true;
            } else {
                needUpdate19Database = true;
                needSaveToFile = false;
            }
        } else {
            needSaveToFile = !checkIdFromSdCard(GA_ID_FILE);
        }
        if (!TextUtils.isEmpty(mGoogleId)) {
            if (needSaveToFile) {
                saveIdToSdCard(GA_ID_FILE, mGoogleId);
            }
            if (needUpdate19Database) {
                mProvider.insertKeyAndValue("ga_id", mGoogleId);
            }
        }
        if (TextUtils.isEmpty(mGoogleId)) {
            // A separate thread is used because get blocks up to 10 seconds. Until it finishes,
            // mGoogleId stays empty, so doGetGoogleAdvertisingId returns DEFAULT_GOOGLE_ID.
            new Thread() {
                @Override
                public void run() {
                    try {
                        mGoogleId = sGetGoogleAdsIDAsyncTask.execute(mContext).get(10000, TimeUnit.MILLISECONDS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(mGoogleId) || DEFAULT_GOOGLE_ID.equals(mGoogleId)) {
                        mGoogleId = DEFAULT_GOOGLE_ID;
                    } else {
                        mProvider.insertKeyAndValue("ga_id", mGoogleId);
                        saveIdToSdCard(GA_ID_FILE, mGoogleId);
                    }
                }
            }.start();
        }
    }


    /**
     * 初始化OAID SDK
     */
    private void initOAIDSdk() {
        mOAID = mProvider.queryValueByKey("oaid");
        UtilTool.log(TAG, "initOAIDSdk, mOAID: " + mOAID);
        // A stored OAID skips the SDK: callbacks get it at once, and the main process tells the
        // other processes.
        if (mOAID != null) {
            // Get OAID from db
            mOAIDInited = true;
            notifyOAIDCallbacks(mOAID);
            if (StatisticsManager.isMainProcess()) {
                notifySubProcessOAIDCallbacks();
            }
        } else if (!mOAIDInited) {
            if (StatisticsManager.isMainProcess()) {
                try {
                    // Init OAID SDK
                    int errCode = MdidSdkHelper.InitSdk(mContext, true, this);
                    UtilTool.log(TAG, "initOAIDSdk: " + errCode);
                    // Check callback
                    if (errCode == 1008612) {
                        mOAIDInited = true;
                    } else if (errCode == 1008613) {
                        mOAIDInited = true;
                    } else if (errCode == 1008611) {
                        mOAIDInited = true;
                    } else if (errCode ==
                            1008615) {
                        mOAIDInited = true;
                    } else {
                        mOAIDHandler.postDelayed(() -> {
                            // The flag is checked under mOAIDLock so this timeout and OnSupport
                            // cannot both notify; OnSupport also removes this pending runnable.
                            synchronized (mOAIDLock) {
                                if (!mOAIDInited) {
                                    UtilTool.log(TAG, "Retrieve OAID timeout");
                                    mOAIDInited = true;
                                    notifyOAIDCallbacks(DEFAULT_OAID);
                                    notifySubProcessOAIDCallbacks();
                                }
                            }
                        }, 5000);
                    }
                } catch (Exception e) {
                    // A throwing SDK init ends the lookup with DEFAULT_OAID rather than leaving
                    // callers waiting.
                    mOAIDInited = true;
                }
                if (mOAIDInited) {
                    notifyOAIDCallbacks(mOAID == null ? DEFAULT_OAID : mOAID);
                    notifySubProcessOAIDCallbacks();
                }
            } else {
                // No need to request.
                IntentFilter intentFilter = new IntentFilter();
                String action = mContext.getPackageName() + ACTION_ON_OAID_RETRIEVED;
                intentFilter.addAction(action);
                mContext.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (action.equals(intent.getAction())) {
                            mOAIDInited = true;
                            // Rereads the OAID through DataBaseProvider rather than from this
                            // process's memory.
                            mOAID = getOAID();
                            notifyOAIDCallbacks(mOAID);
                            UtilTool.log(TAG, "Sub process has been notified to update OAID: " + mOAID);
                        }
                    }
                }, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            }
        }
    }

    /**
     * 回调数据并清空回调列表
     */
    private void notifyOAIDCallbacks(String oaid) {
        // Each queued callback fires once, since the list is cleared after the pass.
        for (OAIDCallback callback : mOAIDCallbacks) {
            callback.onOAIDRetrieved(oaid);
        }
        mOAIDCallbacks.clear();
        UtilTool.log(TAG, "Notify all OAIDCallbacks");
    }

    private void notifySubProcessOAIDCallbacks() {
        // Notify the sub processes to know whether has got the OAid or not.
        String action = mContext.getPackageName() + ACTION_ON_OAID_RETRIEVED;
        mContext.sendBroadcast(new Intent(action));
    }

    private String randomHexString(Random random, int i) {
        try {
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < i; j++) {
                // Integer.toHexString of a value from 0 to 15 gives one lowercase digit, so the
                // result has exactly i characters, for example 32 for a go id.
                builder.append(Integer.toHexString(random.nextInt(16)));
            }
            return builder.toString().toLowerCase();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

    private String readIdFromSdCard(String idFile) {
        String id = null;
        String lock = "default";
        // Locks on the matching name constant so a read and a write of the same file in this class
        // do not overlap; other names share the literal "default".
        if (idFile.equals(GO_ID_FILE)) {
            lock = GO_ID_FILE;
        } else if (idFile.equals(GA_ID_FILE)) {
            lock = GA_ID_FILE;
        }
        synchronized (lock) {
            File file = new File(CACHEDIR + idFile);
            if (file.exists()) {
                FileInputStream fis = null;
                // Does a single read of at most 1024 bytes, decodes it as UTF-8 and strips CRLF
                // and LF, so an id stored with a trailing newline comes back bare. Returns null
                // for a missing or empty file or an IO error.
                byte[] fileContent = new byte[1024];
                try {
                    fis = new FileInputStream(file);
                    int length = fis.read(fileContent);
                    if (length > 0) {
                        byte[] trueContent = new byte[length];
                        for (int i = 0; i < length; i++) {
                            trueContent[i] = fileContent[i];
                        }

                        id = new String(trueContent, "utf-8");
                        if (id.contains("\r\n")) {
                            id = id.replaceAll("\r\n", "");
                        }
                        if (id.contains("\n")) {
                            id = id.replaceAll("\n", "");
                        }

                    }
                } catch (IOException e) {
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return id;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        UtilTool.log(TAG, "OnSupport, isSupport: " + isSupport);
        synchronized (mOAIDLock) {
            mOAIDInited = true;
            // Passing null removes every pending message on this handler, including the 5 second
            // timeout.
            mOAIDHandler.removeCallbacksAndMessages(null);
            if (_supplier == null || !isSupport) {
                notifyOAIDCallbacks(DEFAULT_OAID);
                if (StatisticsManager.isMainProcess()) {
                    notifySubProcessOAIDCallbacks();
                }
                return;
            }
            mOAID = _supplier.getOAID();
            UtilTool.log(TAG, "OnSupport, mOAID: " + mOAID);
            if (mOAID != null) {
                mProvider.insertKeyAndValue("oaid", mOAID);
            }
            notifyOAIDCallbacks(mOAID == null ? DEFAULT_OAID : mOAID);
            if (StatisticsManager.isMainProcess()) {
                // A pending upload waits only for a successful result; the flag is cleared first
                // so it starts once.
                if (needUpload19AfterOAIDFetched) {
                    needUpload19AfterOAIDFetched = false;
                    StatisticsManager.getInstance(mContext).upload19StatisticsForJob(false);
                }
                notifySubProcessOAIDCallbacks();
            }
        }
    }

    /**
     * When true in the main process, the next supported OnSupport clears it and starts
     * upload19StatisticsForJob(false).
     */
    boolean needUpload19AfterOAIDFetched = false;


    /**
     * Writes only in the main process and only with WRITE_EXTERNAL_STORAGE granted, otherwise it
     * returns silently. The file is created if needed and overwritten with the id's UTF-8 bytes,
     * and IO errors are ignored.
     */
    public void saveIdToSdCard(String idFile, String id) {
        if (!StatisticsManager.isMainProcess()) {
            return;
        }
        UtilTool.logStatic("saveIdToSdCard fileName: "+idFile);
        int status = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UtilTool.logStatic("saveIdToSdCard status: "+status);
        if (status != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String lock = "default";
        if (idFile.equals(GO_ID_FILE)) {
            lock = GO_ID_FILE;
        } else if (idFile.equals(GA_ID_FILE)) {
            lock = GA_ID_FILE;
        }
        synchronized (lock) {
            File file = new File(CACHEDIR + idFile);
            UtilTool.createNewFile(file.getAbsolutePath(), false);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(id.getBytes("utf-8"));

            } catch (IOException e) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

    }

    /**
     * Reads through the provider, unlike doGetOAID, which returns the in-memory value.
     */
    public String getOAID() {
        return mProvider.getOAID();
    }

    /**
     * Answers at once when the OAID is known, with DEFAULT_OAID when the lookup ended without one,
     * and otherwise queues the callback for notifyOAIDCallbacks. The lock keeps this check from
     * interleaving with OnSupport.
     */
    public void getOAID(OAIDCallback oaidCallback) {
        synchronized (mOAIDLock) {
            if (mOAID != null) {
                oaidCallback.onOAIDRetrieved(mOAID);
            } else if (mOAIDInited) {
                oaidCallback.onOAIDRetrieved(DEFAULT_OAID);
            } else {
                mOAIDCallbacks.add(oaidCallback);
            }
        }
    }

    /*End OAID*/


    public String doGetGOId() {
        // Double-checked: the unlocked read returns fast once set, and the recheck under mGoIdLock
        // keeps two threads from generating different ids.
        if (!TextUtils.isEmpty(mGoId)) {
            return mGoId;
        }
        synchronized (mGoIdLock) {
            if (!TextUtils.isEmpty(mGoId)) {
                return mGoId;
            }
            mGoId = mProvider.queryValueByKey("go_id");
            // 1.no back up sdcard and no cache database 2.no back up sdcard with cache database 3. backup sdcard and no cache database
            boolean needUpdate196Database = false, needUpdate19Database = false, needSaveToFile = false;
            if (TextUtils.isEmpty(mGoId)) {
                // A null from the database means no row, so the id is inserted; an empty string
                // means the row exists and is updated. Example: with no row and no backup file, a
                // newly generated id is inserted and written to the file; with no row but a file
                // present, only the insert happens.
                if (mGoId == null) {
                    needUpdate196Database = true;
                } else if (mGoId.length() == 0) {
                    needUpdate19Database = true;
                }
                mGoId = readIdFromSdCard(GO_ID_FILE);
                if (TextUtils.isEmpty(mGoId)) {
                    needSaveToFile = true;
                }
            } else {
                // With a database id, the file is written only if it is missing.
                needSaveToFile = !checkIdFromSdCard(GO_ID_FILE);
            }
            if (TextUtils.isEmpty(mGoId)) {
                mGoId = generateGoId();
            }
            if (!TextUtils.isEmpty(mGoId)) {
                if (needUpdate196Database) {
                    mProvider.insertKeyAndValue("go_id", mGoId);
                } else if (needUpdate19Database) {
                    mProvider.updateKeyAndValue("go_id", mGoId);
                }
                if (needSaveToFile) {
                    saveIdToSdCard(GO_ID_FILE, mGoId);
                }
            }
        }
        return mGoId;
    }

    public String doGetGoogleAdvertisingId() {
        // The init flag, not mGoogleId, guards the lookup, because a pending background fetch
        // leaves mGoogleId empty.
        if (mGoogleId == null) {
            synchronized (mGaIdLock) {
                if (!mGoogleAdIdIsInited) {
                    initGoogleAdvertisingId();
                    mGoogleAdIdIsInited = true;
                }
            }
            if (TextUtils.isEmpty(mGoogleId)) {
                return DEFAULT_GOOGLE_ID;
            }

        }
        return mGoogleId;
    }

    public String doGetOAID() {
        return mOAID == null ? DEFAULT_OAID : mOAID;
    }

    /**
     * Checks memory first, then the provider, and only when the provider has nothing does
     * doGetGOId build the id in this process.
     */
    public String getGOId() {

        if (!TextUtils.isEmpty(mGoId)) {
            UtilTool.log("TestId", "sGoId: " + mGoId);
            return mGoId;
        }
        String goId = mProvider.getGOId();
        if (TextUtils.isEmpty(goId)) {
            goId = doGetGOId();
        } else if (!IdManager.DEFAULT_GO_ID.equals(goId)) {
            mGoId = goId;
        }
        UtilTool.log("TestId", "goId: " + goId);
        return goId;
    }

    /**
     * Uses the same order as getGOId, and a DEFAULT_GOOGLE_ID from the provider is returned
     * without being cached.
     */
    public String getGoogleAdvertisingId() {
        if (!TextUtils.isEmpty(mGoogleId)) {
            return mGoogleId;
        }
        String gaId = mProvider.getGoogleAdvertisingId();
        if (TextUtils.isEmpty(gaId)) {
            gaId = doGetGoogleAdvertisingId();
        } else if (!IdManager.DEFAULT_GOOGLE_ID.equals(gaId)) {
            mGoogleId = gaId;
        }
        return gaId;
    }


    /**
     * Sets the context and provider every other method uses, then starts the OAID lookup.
     */
    public void init(Context context) {
        mContext = context;
        mProvider = new DataBaseProvider(context);
        initOAIDSdk();
    }
}
