/*
 * Gson-mapped description of where a user came from, with its attribution fields and an integer
 * userFrom code. Predicates classify the user by comparing that code with fixed values. toJson
 * serializes the object under its @SerializedName keys, and toString wraps that JSON for logging.
 */
package com.cs.bd.prinerel.data.http.model.vrf;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.google.gson.annotations.SerializedName;

public final class UserInfo {

    @SerializedName("userFrom")
    private int userFrom;

    @SerializedName("campaign")
    private String campaign;

    @SerializedName("campaignId")
    private String campaignId;

    @SerializedName("channel")
    private String channel;

    @SerializedName("aid")
    private String aid;

    @SerializedName("aidName")
    private String aidName;

    @SerializedName("accountId")
    private String accountId;

    public String getAccountId() {
        return accountId;
    }

    public String getAid() {
        return aid;
    }

    public String getAidName() {
        return aidName;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getChannel() {
        return channel;
    }

    public int getUserFrom() {
        return userFrom;
    }

    public boolean isApkBuy() {
        return 5 == userFrom;
    }

    /**
     * An unset userFrom is 0, so a fresh instance counts as bring.
     */
    public boolean isBring() {
        return userFrom == 0 ||
                userFrom == 7 ||
                userFrom == 8 ||
                userFrom == 9;
    }

    /**
     * Every value except -1 counts as bought, including 5 and the bring codes 0, 7, 8 and 9.
     */
    public boolean isBuy() {
        return !isOrganic();
    }

    public boolean isOrganic() {
        return -1 == userFrom;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAidName(String aidName) {
        this.aidName = aidName;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUserFrom(int userFrom) {
        this.userFrom = userFrom;
    }

    public final String toJson() {
        // A new Gson is built on every call; by default it leaves out null fields, so an instance
        // with only userFrom -1 yields {"userFrom":-1}.
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        // For the same instance this gives "[UserInfo->{"userFrom":-1}]".
        return String.format("[UserInfo->%s]", toJson());
    }
}
