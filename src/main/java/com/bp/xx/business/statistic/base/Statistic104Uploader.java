/*
 * Turns one Statistic104Payload into a log-104 record and passes it to
 * StatisticBase.uploadStatisticData with no upload policy, which selects the default upload path.
 * Callers fill the payload with its chained setters and then call upload. The record has ten
 * separator-joined slots in a fixed order, and null strings become empty text, so the slot count
 * never changes.
 */
package com.bp.xx.business.statistic.base;

import android.content.Context;

/**
 * logId为104的统计数据上传
 */
public abstract class Statistic104Uploader extends StatisticBase{
    /**
     * Passed as logId; funId is sent both inside the record and as its own argument.
     */
    private static final int LOG_ID = 104;

    /**
     * 数据上报
     *
     * @param context        上下文
     * @param statisticBean 参数对象
     */
    public static void upload(Context context, Statistic104Payload statisticBean) {
        // Slot order is funId, eventName, eventValue, pageId, extra1 to extra6. For example, funId
        // 12, pageId "p1" and all else null gives "12||||||p1||||||||||||".
        StringBuffer sb = new StringBuffer();

        // The int funId is appended as digits with no null handling; left unset it is written as
        // 0.
        sb.append(statisticBean.funId).append(SEPARATOR);
        //事件名
        appendStatisticField(sb, statisticBean.eventName).append(SEPARATOR);
        //事件属性值
        appendStatisticField(sb, statisticBean.eventValue).append(SEPARATOR);
        //页面id
        appendStatisticField(sb, statisticBean.pageId).append(SEPARATOR);
        //拓展字段
        appendStatisticField(sb, statisticBean.extra1).append(SEPARATOR);
        //拓展字段
        appendStatisticField(sb, statisticBean.extra2).append(SEPARATOR);
        //拓展字段
        appendStatisticField(sb, statisticBean.extra3).append(SEPARATOR);
        //拓展字段
        appendStatisticField(sb, statisticBean.extra4).append(SEPARATOR);
        //拓展字段
        appendStatisticField(sb, statisticBean.extra5).append(SEPARATOR);
        //拓展字段
        appendStatisticField(sb, statisticBean.extra6);

        uploadStatisticData(context, LOG_ID, statisticBean.funId, sb);
    }

    /**
     * Mutable payload whose setters return this for chaining; any string left null is written as
     * an empty slot by upload.
     */
    public static class Statistic104Payload {
        /**事件id*/
        public int funId;
        /**事件名*/
        public String eventName;
        /**事件属性值*/
        public String eventValue;
        /**页面id*/
        public String pageId;
        /**拓展字段*/
        public String extra1;
        /**拓展字段*/
        public String extra2;
        /**拓展字段*/
        public String extra3;
        /**拓展字段*/
        public String extra4;
        /**拓展字段*/
        public String extra5;
        /**拓展字段*/
        public String extra6;

        public Statistic104Payload setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Statistic104Payload setEventValue(String eventValue) {
            this.eventValue = eventValue;
            return this;
        }

        public Statistic104Payload setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Statistic104Payload setExtra1(String extra1) {
            this.extra1 = extra1;
            return this;
        }

        public Statistic104Payload setExtra2(String extra2) {
            this.extra2 = extra2;
            return this;
        }

        public Statistic104Payload setExtra3(String extra3) {
            this.extra3 = extra3;
            return this;
        }

        public Statistic104Payload setExtra4(String extra4) {
            this.extra4 = extra4;
            return this;
        }

        public Statistic104Payload setExtra5(String extra5) {
            this.extra5 = extra5;
            return this;
        }

        public Statistic104Payload setExtra6(String extra6) {
            this.extra6 = extra6;
            return this;
        }

        public Statistic104Payload setFunId(int funId) {
            this.funId = funId;
            return this;
        }
    }
}
