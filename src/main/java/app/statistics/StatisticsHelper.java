/*
 * Sends statistics about a UserInfo. uploadWithOaid asks IdManager for the OAID and, in its
 * callback, calls uploadStatistics. That method fills a StatisticsParams, using buildUtmParams for
 * the stat object and getCampaignSource for the agency. It then sends a data id 45 line through
 * sendStatistics45 and a separate report through TA45Adapter. sendStatistics45 joins a fixed
 * sequence of fields with "||", percent-decodes the result and hands it to StatisticsManager,
 * while the other static helpers supply device values for that line.
 */
package app.statistics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cs.bd.prinerel.PrineRelImpl;
import com.cs.bd.prinerel.data.http.model.vrf.UserInfo;
import com.cs.bd.commerce.util.LogUtil;
import com.cs.statistic.IdManager;
import com.cs.statistic.StatisticsManager;
import com.cs.statistic.ta.TA45Adapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import util.ProductConfig;
import util.GoogleAdIdProvider;
import device.DeviceInfo;
import stats.StatisticsBase;

public abstract class StatisticsHelper extends StatisticsBase {

    // Returns "0" when a TelephonyManager is available, otherwise "-1"
    public static String getSimCountryStatus(Context context) {
        String simCountryIso = null;
        try {
            TelephonyManager manager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            if (null != manager) {
                // If getSimCountryIso returns null or throws, the Throwable is caught and the
                // method returns "-1" even though a manager exists.
                simCountryIso = manager.getSimCountryIso().toUpperCase();
                return "0";
            }
        } catch (Throwable e) {
        }

        if (TextUtils.isEmpty(simCountryIso)) {
            simCountryIso = Locale.getDefault().getCountry().toUpperCase();
        }

        return "-1";
    }

    // current time in GMT+8
    public static String getGmt8Time() {
        String gmtTime = null;
        try {
            Date date = new Date(System.currentTimeMillis());
            // A local SimpleDateFormat is never shared between threads, which matters because that
            // class is not thread-safe. The output puts a colon before the three millisecond
            // digits, as in 13:05:09:042, and is null if formatting throws.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            gmtTime = format.format(date);
        } catch (Exception e) {
        }
        return gmtTime;
    }

    public static String getPlayStoreVersion(Context context) {
        try {
            // GET_UNINSTALLED_PACKAGES also matches com.android.vending when it was uninstalled
            // with its data kept; on any exception, such as the package not being found, the
            // method returns "".
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.android.vending", PackageManager.GET_UNINSTALLED_PACKAGES);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    public static String getCampaignSource(UserInfo userInfo) {
        String campaignSource;
        int userFrom = userInfo.getUserFrom();
        // 4 and 6 share one branch in buildUtmParams but give different values here: "" for 4 and
        // "agency" for 6. Any other value uses the campaign name.
        switch (userFrom) {
            case 4:
                campaignSource = "";
                break;
            case 6:
                campaignSource = "agency";
                break;
            default:
                campaignSource = userInfo.getCampaign();
                break;
        }
        return campaignSource;
    }

    public static void uploadStatistics(UserInfo userInfo, Context context, boolean isAttached2Prinerel, String oaid) {
        PrineRelImpl impl = PrineRelImpl.getInstance();

        String afDetail = userInfo.toJson();

        String userType = String.valueOf(userInfo.getUserFrom());
        String subType = String.valueOf(impl.getParam().getSubType());
        // The sdkVersion field carries the account id, or "" when that is null or empty.
        String sdkVersion = !TextUtils.isEmpty(userInfo.getAccountId()) ? userInfo.getAccountId() : "";
        String afAgency = getCampaignSource(userInfo);
        String adId = oaid;
        String utmParams = buildUtmParams(userInfo);

        String operationCode = "k001";
        String statObj = utmParams;

        // Referrer stays null and entry is never set, so both reach sendStatistics45 as null;
        // operationResult keeps its default "1".
        String referrer = null;
        String refObject = context.getPackageName();

        // Each setter returns the same object; after the chain, the 45 line is handed off before
        // the TA report.
        StatisticsParams params = new StatisticsParams()
                .setOperationCode(operationCode)
                .setStatObject(statObj)
                .setReferrer(referrer)
                .setAfDetail(afDetail)
                .setRelatedObject(refObject)
                .setFeatureId(ProductConfig.getInstance(context).getFeatureId())
                .setGpVersionName(getPlayStoreVersion(context))
                .setUserType(userType)
                .setOriginalUserType("")
                .setSdkVersion(sdkVersion)
                .setAfAgency(afAgency)
                .setAdId(adId)
                .setSubType(subType);

        // send 45 statistics
        sendStatistics45(context, params, isAttached2Prinerel);
        // Report TA statistics
        TA45Adapter.uploadTAData(context, operationCode, userInfo.getChannel(),
                userInfo.getAccountId(), userInfo.getCampaignId(), userInfo.getCampaign(),
                userInfo.getAidName(), userInfo.getAid(), userInfo.getUserFrom());
    }

    public static String buildUtmParams(UserInfo userInfo) {
        StringBuilder builder = new StringBuilder();

        final int userFrom = userInfo.getUserFrom();
        switch (userFrom) {
            case -1:
                // Ignores UserInfo and yields a fixed organic string.
                builder.append("utm_source=google-play&utm_medium=organic");
                break;
            case 1:
                // Example: channel "x", campaign id "7" and campaign "c" give
                // utm_source=x&utm_medium=banner&utm_campaignId=7&utm_campaign=c&gokey_click_id=&gokey_channel=.
                // A null value appears as the text "null".
                builder.append("utm_source").append('=').append(userInfo.getChannel());
                builder.append("&utm_medium=banner");
                builder.append("&utm_campaignId=").append(userInfo.getCampaignId());
                builder.append("&utm_campaign=").append(userInfo.getCampaign());
                builder.append("&gokey_click_id=&gokey_channel=");
                break;
            case 2:
            case 3:
                // The source is always fb, and both gokey values are fixed strings rather than
                // values from UserInfo.
                builder.append("utm_source").append("=fb");
                builder.append("&utm_medium=banner");
                builder.append("&utm_campaignId=").append(userInfo.getCampaignId());
                builder.append("&utm_campaign=").append(userInfo.getCampaign());
                builder.append("&gokey_channel=adset_name&gokey_click_id=adgroup_name");
                break;
            case 4:
            case 6:
                builder.append("utm_source").append("=adwords");
                builder.append("&utm_medium=banner");
                builder.append("&utm_campaignId=").append(userInfo.getCampaignId());
                builder.append("&utm_campaign=").append(userInfo.getCampaign());
                builder.append("&gokey_channel=&gokey_click_id=");
                break;
            // Same as case 1 but without the utm_medium pair.
            default:
                builder.append("utm_source").append('=').append(userInfo.getChannel());
                builder.append("&utm_campaignId=").append(userInfo.getCampaignId());
                builder.append("&utm_campaign=").append(userInfo.getCampaign());
                builder.append("&gokey_click_id=&gokey_channel=");
                break;
        }
        return builder.toString();
    }

    public static void uploadWithOaid(
            Context context, UserInfo userInfo, boolean isAttached2Prinerel
    ) {
        // The upload runs inside the OAID callback, so it happens only when IdManager delivers a
        // value, on whatever thread it uses.
        IdManager.getInstance().getOAID(value ->
                uploadStatistics(userInfo, context, isAttached2Prinerel, value));
    }

    /**
     * send 45 log
     */
    public static void sendStatistics45(
            Context context, StatisticsParams params, boolean isAttached2Prinerel) {
        // build the "||" separated 45 statistics line
        StringBuffer sb = new StringBuffer();
        // The data id is both the first field of the line and the first argument to
        // upLoadStaticData.
        final int dataId = 45;
        sb.append(dataId);
        sb.append("||");

        String userId =
                StatisticsManager.getCustomUserId() == null ? DeviceInfo.getDeviceId(context)
                        : StatisticsManager.getCustomUserId();
        appendField(sb, userId);

        // Positions come only from append order: 24 fields joined by 23 separators, so inserting
        // or removing one shifts every later field.
        sb.append("||");
        appendField(sb, getGmt8Time());

        sb.append("||");
        // featureId and the network type are appended directly rather than through appendField.
        sb.append(params.featureId);

        sb.append("||");
        appendField(sb, params.statObject);

        sb.append("||");
        appendField(sb, params.operationCode);

        sb.append("||");
        appendField(sb, params.operationResult);

        sb.append("||");
        appendField(sb, DeviceInfo.getAppVersion(context));

        sb.append("||");
        appendField(sb, params.subType);

        sb.append("||");
        sb.append(DeviceInfo.getNetworkType(context));

        sb.append("||");
        appendField(sb, DeviceInfo.getLanguage(context));

        sb.append("||");
        appendField(sb, params.entry);

        sb.append("||");
        appendField(sb, params.afDetail);

        sb.append("||");
        appendField(sb, params.referrer);

        sb.append("||");
        // The Google ad id is sent only when attached to PrineRel. Otherwise an empty field
        // keeps the later positions in place.
        appendField(sb, isAttached2Prinerel ? GoogleAdIdProvider.getAdId(context) : "");

        sb.append("||");
        // A second user id from StatisticsManager, separate from the one in the second field.
        appendField(sb, StatisticsManager.getUserId(context));

        sb.append("||");
        appendField(sb, params.relatedObject);

        sb.append("||");
        appendField(sb, params.afAgency);

        sb.append("||");
        appendField(sb, params.adId);

        sb.append("||");
        appendField(sb, params.gpVersionName);

        sb.append("||");
        appendField(sb, params.userType);

        sb.append("||");
        appendField(sb, params.originalUserType);

        sb.append("||");
        appendField(sb, params.sdkVersion);

        sb.append("||");
        appendField(sb, getSimCountryStatus(context));

        String statisticsData = sb.toString();

        try {
            // Replaces each % not followed by two hex digits with %25, so URLDecoder.decode does
            // not reject it. For example, 50%off becomes 50%25off and decodes back to 50%off,
            // while a%20b decodes to a b.
            statisticsData = statisticsData.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            // Decoding runs over the whole joined line, so escapes inside any field, even an
            // encoded separator, are decoded after joining, and each + becomes a space.
            statisticsData = URLDecoder.decode(statisticsData, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Start uploading information to the server
        StatisticsManager.getInstance(context).upLoadStaticData(dataId, params.featureId,
                statisticsData);

        // The log shows the params fields and a fresh getSimCountryStatus result, not the exact
        // string uploaded.
        LogUtil.log("PrineRel_statistics",
                "[Statistics45::upload] /功能点ID : " + params.featureId + "   /统计对象 : " + params.statObject
                        + "   /操作代码 : " + params.operationCode + "   /操作结果 : " + params.operationResult
                        + "   /入口 : " + params.entry + "   /AF明细 : " + params.afDetail + "   /Referrer : "
                        + params.referrer + "   /关联对象 : " + params.relatedObject + "   /广告ID : " + params.adId
                        + "   /AF Agency : " + params.afAgency
                        + "   gp版本名 : " + params.gpVersionName
                        + "   用户类型 : " + params.userType
                        + "   原用户类型标志 : " + params.originalUserType
                        + "   推广SDK版本 : " + params.sdkVersion
                        + "   是否可以获取SIM卡国家 : " + getSimCountryStatus(context));
    }

    /**
     * Mutable holder filled by setters that each return this; operationResult and entry have no
     * setter, and operationResult starts at "1".
     */
    public static class StatisticsParams {
        public int featureId;  //功能点id
        public String statObject;  //统计对象
        public String operationCode;  // 操作代码
        public String operationResult = "1";  // 操作结果
        public String entry;  //入口
        public String afDetail;  // AF明细
        public String referrer;
        public String relatedObject;  //关联对象
        public String adId;   //广告id
        public String afAgency;  // AF agency
        public String gpVersionName;  // gp版本
        public String userType;  // 用户类型
        public String originalUserType;  // 原用户类型标志
        public String sdkVersion;  // 推广SDK版本
        public String subType;

        public StatisticsParams setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public StatisticsParams setAfAgency(String afAgency) {
            this.afAgency = afAgency;
            return this;
        }

        public StatisticsParams setAfDetail(String afDetail) {
            this.afDetail = afDetail;
            return this;
        }

        public StatisticsParams setRelatedObject(String relatedObject) {
            this.relatedObject = relatedObject;
            return this;
        }

        public StatisticsParams setSubType(String subType) {
            this.subType = subType;
            return this;
        }

        public StatisticsParams setFeatureId(int featureId) {
            this.featureId = featureId;
            return this;
        }

        public StatisticsParams setGpVersionName(String gpVersionName) {
            this.gpVersionName = gpVersionName;
            return this;
        }

        public StatisticsParams setOperationCode(String operationCode) {
            this.operationCode = operationCode;
            return this;
        }

        public StatisticsParams setReferrer(String referrer) {
            this.referrer = referrer;
            return this;
        }

        public StatisticsParams setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public StatisticsParams setStatObject(String statObject) {
            this.statObject = statObject;
            return this;
        }

        public StatisticsParams setOriginalUserType(String originalUserType) {
            this.originalUserType = originalUserType;
            return this;
        }

        public StatisticsParams setUserType(String userType) {
            this.userType = userType;
            return this;
        }
    }

}
