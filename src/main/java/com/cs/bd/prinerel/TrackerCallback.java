package com.cs.bd.prinerel;

import com.cs.bd.prinerel.data.http.model.audit.AuditInfo;
import com.cs.bd.prinerel.data.http.model.vrf.UserInfo;

/**
 * Receives stored user info and audit info. InfoDispatcher chooses the method from the runtime
 * type of the first dispatched argument.
 */
public interface TrackerCallback {

    /**
     * 回调 vrf 信息
     *
     * @param information vrf 信息
     */
    void onBuyInfo(UserInfo information);

    /**
     * 回调 secondary audit 信息
     *
     * @param audit audit 信息
     */
    void onAuditInfo(AuditInfo audit);
}
