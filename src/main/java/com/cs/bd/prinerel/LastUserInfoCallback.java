package com.cs.bd.prinerel;

import com.cs.bd.prinerel.data.http.model.vrf.UserInfo;

/**
 * onLastUserInfoFetched may receive null user info. Failure is reported only when a response
 * object exists.
 */
public interface LastUserInfoCallback {

    /**
     * 获取上次用户信息
     *
     * @param userInfo 用户信息
     */
    void onLastUserInfoFetched(UserInfo userInfo);

    /**
     * 获取上次用户信息失败
     *
     * @param status errorCode
     * @param msg errorMsg
     */
    void onLastUserInfoFetchFailed(int status, String msg);
}
