package com.bytedance.ies.xbridge.api;

public interface IContainerIDProvider {
    String provideContainerID();
}
