package com.ss.union.game.sdk.core.base.personalProtection;

public interface LGPersonalProtectionService {
    void openProtocolWindow(String url);

    void openPersonalPrivacySettingWindow(boolean inLogin, LGPersonalWindowCallback callback);
}
