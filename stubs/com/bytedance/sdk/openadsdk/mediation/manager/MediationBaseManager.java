package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the GroMore / Pangle mediation SDK (com.bytedance.sdk.openadsdk, not on Maven Central; not rebuilt). */
public class MediationBaseManager {
    private MediationAdEcpmInfo showEcpm;

    /** Set by the stand-in when the ad is shown. */
    public void setShowEcpm(MediationAdEcpmInfo info) {
        showEcpm = info;
    }

    /** Ecpm of the shown ad; null before it is shown. */
    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }

    public void destroy() {
    }
}
