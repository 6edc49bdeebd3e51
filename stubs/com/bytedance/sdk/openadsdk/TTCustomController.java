package com.bytedance.sdk.openadsdk;

import java.util.Map;

/** Stand-in for the GroMore / Pangle mediation SDK (com.bytedance.sdk.openadsdk, not on Maven Central; not rebuilt). */
public abstract class TTCustomController {
    public Map<String, Object> userPrivacyConfig() {
        return null;
    }
}
