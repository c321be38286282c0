package com.ss.union.game.sdk.core.base.adn_check.entity;

public enum AdNetType {
    Pangle,
    GDT,
    KS
}
