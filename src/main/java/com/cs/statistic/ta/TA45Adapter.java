package com.cs.statistic.ta;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the install attribution of the 45 log to the TA (analytics) upload as one JSON event.
 */
public class TA45Adapter {
    public static void uploadTAData(Context context, String opCode, String channel, String accountId,
                                    String campaignId, String campaign, String aidName, String aid,
                                    int userFrom) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", "45");
            event.put("op_code", opCode);
            event.put("channel", channel);
            event.put("account_id", accountId);
            event.put("campaign_id", campaignId);
            event.put("campaign", campaign);
            event.put("aid_name", aidName);
            event.put("aid", aid);
            event.put("user_from", userFrom);
        } catch (JSONException e) {
            return;
        }
        StatisticsManager.getInstance(context).uploadTA(event.toString());
    }
}
