package com.alralin.nounsdk.proguard.award;

public interface AwardRequestLock {
    void lock();

    void unlock();
}
