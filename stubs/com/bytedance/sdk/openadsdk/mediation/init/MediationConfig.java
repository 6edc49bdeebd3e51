package com.bytedance.sdk.openadsdk.mediation.init;

/** Stand-in for the GroMore / Pangle mediation SDK (com.bytedance.sdk.openadsdk, not on Maven Central; not rebuilt). */
public class MediationConfig {
    public static class Builder {
        public Builder setOpenAdnTest(boolean open) {
            return this;
        }

        public MediationConfig build() {
            return new MediationConfig();
        }
    }
}
