package com.cs.bd.prinerel.data.http.model.vrf;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import v6.c_2;

public final class UserInfo {

    @c_2("userFrom")
    private int userFrom;

    @c_2("campaign")
    private String campaign;

    @c_2("campaignId")
    private String campaignId;

    @c_2("channel")
    private String channel;

    @c_2("aid")
    private String aid;

    @c_2("aidName")
    private String aidName;

    @c_2("accountId")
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
     * A freshly created instance has userFrom 0, so it counts as bring, and also as buy, until
     * userFrom is set.
     */
    public boolean isBring() {
        return userFrom == 0 ||
                userFrom == 7 ||
                userFrom == 8 ||
                userFrom == 9;
    }

    /**
     * True for every value except -1, so the bring and apk-buy values are buy too.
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
        // A new Gson is built on each call; toString also goes through here.
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        // Wraps the JSON, e.g. [UserInfo->{...}].
        return String.format("[UserInfo->%s]", toJson());
    }
}
