/*
 * Turns one Statistic103Payload into a log-103 record and hands it to
 * StatisticBase.uploadStatisticData with no upload policy, so the default path is used. Callers
 * fill the payload through its chained setters and then call upload. Ten fields are written in a
 * fixed order joined by the separator, with null strings written as empty, so every record has ten
 * slots.
 */
package com.bp.xx.business.statistic.base;

import android.content.Context;

/**
 * logId为103的统计数据上传
 */
public abstract class Statistic103Uploader extends StatisticBase{
    /**
     * Passed as logId; the payload's funId is sent both as the record's first slot and as a
     * separate argument.
     */
    private static final int LOG_ID = 103;

    /**
     * 数据上报
     *
     * @param context        上下文
     * @param statisticBean 参数对象
     */
    public static void upload(Context context, Statistic103Payload statisticBean) {
        // Slot order defines the record format: funId, eventName, eventValue, pageId, then extra1
        // to extra6. For example, funId 7, eventName "open" and everything else null gives
        // "7||open||||||||||||||||".
        StringBuffer sb = new StringBuffer();

        // funId is an int, so it is appended as decimal digits and needs no null check; an unset
        // id appears as 0.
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
     * Mutable holder whose setters each return this, so a payload can be built in one chain. Unset
     * strings stay null until upload writes them as empty slots.
     */
    public static class Statistic103Payload {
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

        public Statistic103Payload setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Statistic103Payload setEventValue(String eventValue) {
            this.eventValue = eventValue;
            return this;
        }

        public Statistic103Payload setExtra1(String extra1) {
            this.extra1 = extra1;
            return this;
        }

        public Statistic103Payload setExtra2(String extra2) {
            this.extra2 = extra2;
            return this;
        }

        public Statistic103Payload setExtra3(String extra3) {
            this.extra3 = extra3;
            return this;
        }

        public Statistic103Payload setExtra4(String extra4) {
            this.extra4 = extra4;
            return this;
        }

        public Statistic103Payload setExtra5(String extra5) {
            this.extra5 = extra5;
            return this;
        }

        public Statistic103Payload setExtra6(String extra6) {
            this.extra6 = extra6;
            return this;
        }

        public Statistic103Payload setFunId(int funId) {
            this.funId = funId;
            return this;
        }
    }
}
