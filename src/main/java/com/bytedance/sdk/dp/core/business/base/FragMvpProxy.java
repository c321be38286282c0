package com.bytedance.sdk.dp.core.business.base;

import android.os.Bundle;

public abstract class FragMvpProxy<P extends BaseContract.BasePresenter> extends FragProxy {
    protected P mPresenter;

    protected abstract P bindPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (mPresenter == null) {
            mPresenter = bindPresenter();
            if (mPresenter != null && this instanceof BaseContract.BaseView) {
                mPresenter.attach((BaseContract.BaseView) this);
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
    }
}
