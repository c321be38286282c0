/*
 * Receives step counts; PedometerManager sends the value from the chosen driver.
 */
package com.alralin.nounsdk.proguard.pedometer;

public interface StepCallback {
    public void onStepCount(int stepCount);

}
