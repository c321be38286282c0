/*
 * Event holding an open flag and a list position, built with build() and filled by setters that
 * return this for chaining.
 */
package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.utils.bus.BusEvent;

public class BECommentOpen extends BusEvent {

    private boolean mIsOpen;
    private int mPosition;

    public static BECommentOpen build() {
        return new BECommentOpen();
    }

    /**
     * Private, so instances come only from build(); the fields start as false and 0.
     */
    private BECommentOpen() {

    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public BECommentOpen setOpen(boolean open) {
        mIsOpen = open;
        return this;
    }

    public int getPosition() {
        return mPosition;
    }

    public BECommentOpen setPosition(int position) {
        mPosition = position;
        return this;
    }
}
