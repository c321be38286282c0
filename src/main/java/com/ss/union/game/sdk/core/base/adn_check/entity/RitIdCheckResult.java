package com.ss.union.game.sdk.core.base.adn_check.entity;

public class RitIdCheckResult {
    public AdNetInfo adNetInfo;
    public AdType adType;
    public String ritId;
}
