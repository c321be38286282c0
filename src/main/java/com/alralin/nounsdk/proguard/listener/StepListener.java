/*
 * Has the same single-method shape as StepCountListener: one int step count passed through
 * onSteps.
 */
package com.alralin.nounsdk.proguard.listener;

public interface StepListener {
    public void onSteps(int steps);
}
