/*
 * Receives a step count as one int through onSteps.
 */
package com.alralin.nounsdk.proguard.listener;

public interface StepCountListener {
    public void onSteps(int steps);
}
