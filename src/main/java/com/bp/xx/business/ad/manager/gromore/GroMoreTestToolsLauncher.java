/*
 * Opens the GroMore mediation test tool page using only reflection, so this class builds without a
 * compile-time reference to the tool library. A missing class or method, or any exception from the
 * call, is logged in two lines, and the method then returns normally.
 */
package com.bp.xx.business.ad.manager.gromore;

import android.content.Context;

import com.bp.xx.business.ad.util.AdLog;

import java.lang.reflect.Method;

/**
 * GroMore测试工具封装
 * 用于启动GroMore测试工具
 */
public abstract class GroMoreTestToolsLauncher {
    /**
     * 启动测试工具页
     * @param context 用于启动测试工具
     */
    public static void launchTestTools(Context context) {
        try {
            Class<?> testToolClass = Class.forName("com.bytedance.mtesttools.api.TTMediationTestTool");
            Class<?> callbackClass = Class.forName("com.bytedance.mtesttools.api.TTMediationTestTool$ImageCallBack");
            Method launchMethod = testToolClass.getMethod("launchTestTools", Context.class, callbackClass);
            // launchTestTools is static, so invoke takes null as its receiver; the image callback
            // argument is also passed as null.
            launchMethod.invoke(null, context, null);
        } catch (Exception e) {
            AdLog.INSTANCE.e("GroMoreTestToolsUtils", "LaunchTestTools failed: ");
            AdLog.INSTANCE.e("GroMoreTestToolsUtils", "Exception: " + e);
        }
    }
}
