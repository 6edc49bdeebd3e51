package com.qq.e.comm.managers.setting;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Tencent GDT (YLH) SDK's global privacy settings (not on Maven Central; an ad
 * network that is not rebuilt): keeps the values the app sets.
 */
public final class GlobalSetting {
    private static volatile Map<String, Object> sConvOptimizeInfo = Collections.emptyMap();
    private static volatile boolean sCollectAppInstallStatus = true;

    private GlobalSetting() {
    }

    public static void setConvOptimizeInfo(Map<String, Object> info) {
        sConvOptimizeInfo = info == null ? Collections.emptyMap() : new HashMap<>(info);
    }

    public static Map<String, Object> getConvOptimizeInfo() {
        return sConvOptimizeInfo;
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        sCollectAppInstallStatus = enable;
    }

    public static boolean isEnableCollectAppInstallStatus() {
        return sCollectAppInstallStatus;
    }
}
