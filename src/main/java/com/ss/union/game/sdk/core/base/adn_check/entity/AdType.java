package com.ss.union.game.sdk.core.base.adn_check.entity;

public enum AdType {
    banner,
    interstitial,
    interstitialfull,
    reward
}
