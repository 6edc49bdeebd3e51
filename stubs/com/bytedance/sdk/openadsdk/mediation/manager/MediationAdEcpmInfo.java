package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the GroMore / Pangle mediation SDK (com.bytedance.sdk.openadsdk, not on Maven Central; not rebuilt). */
public class MediationAdEcpmInfo {
    private final String sdkName;
    private final String customSdkName;
    private final String ecpm;

    public MediationAdEcpmInfo(String sdkName, String customSdkName, String ecpm) {
        this.sdkName = sdkName;
        this.customSdkName = customSdkName;
        this.ecpm = ecpm;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getCustomSdkName() {
        return customSdkName;
    }

    /** Ecpm in cents, as text. */
    public String getEcpm() {
        return ecpm;
    }
}
