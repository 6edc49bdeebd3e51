package com.cs.bd.prinerel.data.http.model.audit;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the audit endpoint: status 0 with the audit info.
 */
public class AuditInfoResponse {
    @SerializedName("status")
    private int status;
    @SerializedName("auditInfo")
    private AuditInfo auditInfo;

    public int getStatus() {
        return status;
    }

    public AuditInfo getAuditInfo() {
        return auditInfo;
    }
}
