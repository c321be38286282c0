package com.ss.union.game.sdk.core.base.adn_check.in;

import com.ss.union.game.sdk.core.base.adn_check.callback.AdnCheckCallback;
import com.ss.union.game.sdk.core.base.adn_check.entity.AdNetInfo;

/**
 * 检测某个 adn 实际使用的广告位
 */
public interface IAdnCheck<T> {
    void hook(AdnCheckCallback<T> adnCheckCallback);

    AdNetInfo getAdnInfo();
}
