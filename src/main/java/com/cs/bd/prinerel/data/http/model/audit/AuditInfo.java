package com.cs.bd.prinerel.data.http.model.audit;

import com.google.gson.annotations.SerializedName;

/**
 * The secondary-audit state of the product.
 */
public class AuditInfo {
    @SerializedName("isAuditing")
    private boolean auditing;

    public boolean isAuditing() {
        return auditing;
    }

    @Override
    public String toString() {
        return "AuditInfo[isAuditing:" + auditing + "]";
    }
}
