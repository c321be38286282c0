package com.ss.union.game.sdk.common.util.flow;

/**
 * One task of an {@link AsyncFlowList}: {@link #doIt()} starts the work, which ends with {@link #finishSuccess()} or
 * {@link #finishFailure()}.
 */
public abstract class AsyncFlowItem {

    private AsyncFlowList owner;

    void attach(AsyncFlowList owner) {
        this.owner = owner;
    }

    public abstract void doIt();

    public void finishSuccess() {
        if (owner != null) {
            owner.onItemSuccess(this);
        }
    }

    public void finishFailure() {
        if (owner != null) {
            owner.onItemFailure(this);
        }
    }
}
