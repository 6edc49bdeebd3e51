package com.cs.statistic.utiltool;

import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Logging and file helpers of the statistics SDK.
 */
public class UtilTool {
    private static final String TAG = "StatisticsManager";
    private static volatile boolean sEnableLog = false;

    public static void enableLog(boolean enable) {
        sEnableLog = enable;
    }

    public static void log(String tag, String msg) {
        if (sEnableLog && msg != null) {
            Log.i(tag == null ? TAG : tag, msg);
        }
    }

    public static void logStatic(String msg) {
        log(TAG, msg);
    }

    /**
     * Creates the file and its parent folders; with replace set, an existing file is deleted first.
     */
    public static boolean createNewFile(String path, boolean replace) {
        File file = new File(path);
        if (file.exists()) {
            if (!replace) {
                return true;
            }
            file.delete();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
