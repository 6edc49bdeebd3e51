package com.cs.bd.prinerel.data.http.model.vrf;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the user endpoints: status, msg and the user info.
 */
public class UserInfoResponse extends ComResponse {
    @SerializedName("userInfo")
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
