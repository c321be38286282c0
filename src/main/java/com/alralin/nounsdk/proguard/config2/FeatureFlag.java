/*
 * Holds one process-wide on/off switch in a lazily created singleton; it starts false, changes
 * only through setEnabled, and is not stored anywhere.
 */
package com.alralin.nounsdk.proguard.config2;

public class FeatureFlag {

    private boolean enabled = false;

    private FeatureFlag() {}

    public static FeatureFlag getInstance() {
        return FeatureFlagHolder.instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private static class FeatureFlagHolder {
        private static FeatureFlag instance = new FeatureFlag();
    }
}
