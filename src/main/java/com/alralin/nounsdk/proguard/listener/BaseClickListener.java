package com.alralin.nounsdk.proguard.listener;

import android.view.View;

public abstract class BaseClickListener implements View.OnClickListener {

    public abstract void onViewClick(View view);

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }
}
