/*
 * Routes each notification to a TrackerCallback by the runtime type of its first argument: a
 * UserInfo goes to onBuyInfo and an AuditInfo goes to onAuditInfo.
 */
package com.cs.bd.prinerel;

import com.cs.bd.prinerel.data.http.model.audit.AuditInfo;
import com.cs.bd.prinerel.data.http.model.vrf.UserInfo;

import util.ObserverBase;

public class InfoDispatcher extends ObserverBase<TrackerCallback> {

    public InfoDispatcher(boolean hasArgs) {
        super(hasArgs);
    }

    @Override
    public void dispatch(TrackerCallback trackerCallback, Object[] args) {
        // Only the first argument is looked at; a null or any other type reaches no callback.
        Object o = args[0];
        if (o instanceof UserInfo) {
            trackerCallback.onBuyInfo((UserInfo) o);
        } else if (o instanceof AuditInfo) {
            trackerCallback.onAuditInfo((AuditInfo) o);
        }
    }
}
