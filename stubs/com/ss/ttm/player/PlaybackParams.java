// Stand-in for TTVideoEngine's player (ByteDance ttm, not on any registry): the playback speed given to the engine.
package com.ss.ttm.player;

public class PlaybackParams {
    private float mSpeed = 1f;

    public PlaybackParams setSpeed(float speed) {
        mSpeed = speed;
        return this;
    }

    public float getSpeed() {
        return mSpeed;
    }
}
