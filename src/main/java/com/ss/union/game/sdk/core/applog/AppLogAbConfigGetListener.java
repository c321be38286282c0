package com.ss.union.game.sdk.core.applog;

public interface AppLogAbConfigGetListener {
    void onRemoteAbConfigGet(boolean isNewUser, String config);
}
