package com.ss.union.game.sdk.core.base.empower.in;

public interface IEmpowerService {
    /**
     * 每集短剧最大奖励数
     */
    int getEachEpisodeReward();
}
