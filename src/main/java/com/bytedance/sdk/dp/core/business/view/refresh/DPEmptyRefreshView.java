package com.bytedance.sdk.dp.core.business.view.refresh;

import android.content.Context;
import android.view.View;

/**
 * A refresh header that shows nothing itself and hands the pull on to another header (e.g. one in a title bar).
 */
public class DPEmptyRefreshView extends View implements IRefreshView {
    private IRefreshView mRefreshListener;

    public DPEmptyRefreshView(Context context) {
        super(context);
    }

    public void setRefreshListener(IRefreshView listener) {
        mRefreshListener = listener;
    }

    @Override
    public void onPull(int offset, int triggerOffset) {
        if (mRefreshListener != null) {
            mRefreshListener.onPull(offset, triggerOffset);
        }
    }

    @Override
    public void onRefreshing() {
        if (mRefreshListener != null) {
            mRefreshListener.onRefreshing();
        }
    }

    @Override
    public void onReset() {
        if (mRefreshListener != null) {
            mRefreshListener.onReset();
        }
    }
}
