package com.qq.e.comm.managers.setting;

import java.util.Map;

/**
 * Stand-in for the Tencent GDT (YLH) SDK's global privacy settings (not on Maven Central; an ad
 * network that is not rebuilt): takes the values the app sets; nothing here reads them.
 */
public final class GlobalSetting {
    private GlobalSetting() {
    }

    public static void setConvOptimizeInfo(Map<String, Object> info) {
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }
}
