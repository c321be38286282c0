package com.alralin.nounsdk.proguard.config;

public class Domains {

    private volatile boolean enabled = true;

    private Domains() {}

    public static Domains getInstance() {
        return DomainsHolder.instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private static class DomainsHolder {
        private static Domains instance = new Domains();
    }
}
