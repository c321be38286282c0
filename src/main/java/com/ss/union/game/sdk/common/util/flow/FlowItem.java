package com.ss.union.game.sdk.common.util.flow;

/**
 * One step of a {@link FlowList}: {@link #doIt()} does the work, {@link #finish()} hands on to the next step.
 */
public abstract class FlowItem {

    private FlowList owner;

    void attach(FlowList owner) {
        this.owner = owner;
    }

    public abstract void doIt();

    public void finish() {
        if (owner != null) {
            owner.onItemFinished(this);
        }
    }
}
