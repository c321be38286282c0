package com.alralin.nounsdk.proguard.auth;

public interface AuthEventListener {
    void onEvent(AuthEvent event);
}
