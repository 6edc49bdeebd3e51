package com.bytedance.sdk.openadsdk.mediation.init;

/** Stand-in for the GroMore / Pangle mediation SDK (com.bytedance.sdk.openadsdk, not on Maven Central; not rebuilt). */
public class MediationConfig {
    private boolean openAdnTest;

    public boolean isOpenAdnTest() {
        return openAdnTest;
    }

    public static class Builder {
        private final MediationConfig config = new MediationConfig();

        public Builder setOpenAdnTest(boolean open) {
            config.openAdnTest = open;
            return this;
        }

        public MediationConfig build() {
            return config;
        }
    }
}
