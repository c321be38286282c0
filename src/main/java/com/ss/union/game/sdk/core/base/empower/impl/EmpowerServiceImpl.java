/*
 * Singleton IEmpowerService that reads the per-episode reward from GameOptionConfig on every call,
 * so it returns whatever the config holds at that moment and caches nothing.
 */
package com.ss.union.game.sdk.core.base.empower.impl;

import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.empower.in.IEmpowerService;

public class EmpowerServiceImpl implements IEmpowerService {
    private static class InstanceHolder {
        private static final IEmpowerService instance = new EmpowerServiceImpl();
    }

    public static IEmpowerService getEmpowerService() {
        return InstanceHolder.instance;
    }


    @Override
    public int getEachEpisodeReward() {
        return GameOptionConfig.GameOption.OtherConfig.getEachEpisodeReward();
    }
}
