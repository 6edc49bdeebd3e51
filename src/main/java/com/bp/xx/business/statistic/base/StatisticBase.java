/*
 * Holds the shared pieces for the statistic uploaders. appendStatisticField writes a field,
 * turning null into empty text. uploadStatisticData logs the record when AppConfig allows logging
 * and forwards it to StatisticsManagerProxy, with the optional UploadPolicy choosing which proxy
 * call is made.
 */
package com.bp.xx.business.statistic.base;

import android.content.Context;

import com.bp.xx.business.statistic.StatisticsManagerProxy;
import com.bp.xx.common.app.AppConfig;
import com.bp.xx.framework.utils.LogUtils;
import com.cs.statistic.beans.OptionBean;

/**
 * 统计sdk基本类<p>
 */
public abstract class StatisticBase {
    protected static final String SEPARATOR = "||";

    protected static final String LOG_TAG = "LoopArtStatistic";

    /**
     * Returns the same buffer so calls chain into append(SEPARATOR); writing "" for null keeps the
     * slot, so the separator count stays fixed.
     */
    public static StringBuffer appendStatisticField(StringBuffer sb, String field) {
        if (field == null) {
            field = "";
        }
        return sb.append(field);
    }

    /**
     * 上报数据
     *
     * @param context       上下文
     * @param logId         上传数据的logid
     * @param funId         事件ID
     * @param content       上传的数据
     * @param uploadPolicies 上传策略
     */
    public static void uploadStatisticData(Context context, int logId, int funId, StringBuffer content, StatisticBase.UploadPolicy... uploadPolicies) {
        if (AppConfig.INSTANCE.isLoggable()) {
            LogUtils.d(LOG_TAG, "logId:" + logId + ", funId:" + funId + "-->" + textutil.StringBufferUtils.asString(content));
        }

        // Only the first policy is read. An empty varargs array or default_policy takes the plain
        // uploadStaticData path. immediately_always and immediately_care_switch both call
        // uploadStaticDataForOptions, with an OptionBean whose first argument is 3 and 0
        // respectively and whose second is true.
        if (uploadPolicies.length > 0 && uploadPolicies[0] == UploadPolicy.immediately_always) {
            StatisticsManagerProxy.INSTANCE.uploadStaticDataForOptions(context, logId, funId, textutil.StringBufferUtils.asString(content), null, new OptionBean(3, true));
        } else if (uploadPolicies.length > 0 && uploadPolicies[0] == UploadPolicy.immediately_care_switch) {
            StatisticsManagerProxy.INSTANCE.uploadStaticDataForOptions(context, logId, funId, textutil.StringBufferUtils.asString(content), null, new OptionBean(0, true));
        } else {
            StatisticsManagerProxy.INSTANCE.uploadStaticData(context, logId, funId, textutil.StringBufferUtils.asString(content), null);
        }
    }

    /**
     * 数据上传策略
     */
    public enum UploadPolicy {
        /**
         * 使用数据中心默认策略
         */
        default_policy,
        /**
         * 必定立即上传
         */
        immediately_always,
        /**
         * 以数据中心开关为准
         */
        immediately_care_switch;

        /**
         * Builds a new array on each call holding the three constants in declaration order, so
         * changes a caller makes to it affect no one else.
         */
        public static UploadPolicy[] allPolicies() {
            return new UploadPolicy[]{
                    default_policy,
                    immediately_always,
                    immediately_care_switch
            };
        }

    }
}
