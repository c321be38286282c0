/*
 * Links the ad callbacks of the DP SDK listener to the reward timer. Each override first runs the
 * superclass method. It then either resumes the timer through DPUtils.resumeTimer or passes a flag
 * to DPUtils.setTimerRunning, and finally calls a matching empty handle hook. Show, start and
 * continue resume the timer, pause and complete pass false, and click passes true.
 */
package com.bytedance.alralin.reward.dpsdk;

import com.bytedance.sdk.dp.IDPAdListener;

import java.util.Map;

public class AdPlayListener extends IDPAdListener {
    @Override
    public void onDPAdShow(Map<String, Object> map) {
        super.onDPAdShow(map);
        DPUtils.resumeTimer();
        handleShow(map);
    }

    @Override
    public void onDPAdPlayStart(Map<String, Object> map) {
        super.onDPAdPlayStart(map);
        DPUtils.resumeTimer();
        handlePlayStart(map);
    }

    @Override
    public void onDPAdPlayPause(Map<String, Object> map) {
        super.onDPAdPlayPause(map);
        DPUtils.setTimerRunning(false);
        handlePlayPause(map);
    }

    @Override
    public void onDPAdPlayContinue(Map<String, Object> map) {
        super.onDPAdPlayContinue(map);
        DPUtils.resumeTimer();
        handlePlayContinue(map);
    }

    @Override
    public void onDPAdPlayComplete(Map<String, Object> map) {
        super.onDPAdPlayComplete(map);
        DPUtils.setTimerRunning(false);
        handlePlayComplete(map);
    }

    @Override
    public void onDPAdClicked(Map<String, Object> map) {
        super.onDPAdClicked(map);
        DPUtils.setTimerRunning(true);
        handleClick(map);
    }

    /**
     * Subclasses override these hooks to add behaviour. Each hook runs after the timer call, so an
     * override sees the timer already updated.
     */
    public void handleShow(Map<String, Object> map) {
    }

    public void handlePlayStart(Map<String, Object> map) {

    }

    public void handlePlayPause(Map<String, Object> map) {

    }

    public void handlePlayContinue(Map<String, Object> map) {

    }

    public void handlePlayComplete(Map<String, Object> map) {

    }

    public void handleClick(Map<String, Object> map) {

    }
}
