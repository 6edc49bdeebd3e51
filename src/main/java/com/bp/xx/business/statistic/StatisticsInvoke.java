/*
 * Forces an immediate upload of the 19 report. It calls the private-or-not declared method
 * upLoad19StaticDataRightNow on the StatisticsManager instance through reflection, forcing access
 * first. Any exception, including a missing method, is printed and swallowed, so callers never see
 * a failure.
 */
package com.bp.xx.business.statistic;

import android.content.Context;

import com.bp.xx.framework.utils.LogUtils;
import com.cs.statistic.StatisticsManager;

import java.lang.reflect.Method;

/**
 * 立即上传19协议
 */
public class StatisticsInvoke {
    public static void invoke19(Context contexts){
        try {
            LogUtils.d("StatisticsInvoke", "自行触发一次19协议上报start");
            StatisticsManager stcManager = StatisticsManager.getInstance(contexts);
            Class<?> clazz = StatisticsManager.class;
            Method m = clazz.getDeclaredMethod("upLoad19StaticDataRightNow");
            m.setAccessible(true);
            m.invoke(stcManager);
            LogUtils.d("StatisticsInvoke", "自行触发一次19协议上报end");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
