package com.ss.union.game.sdk.core.base.adn_check.entity;

public class AdNetInfo {
    public AdNetType adnType;
    public String adnVersion;
    public String appId;
}
