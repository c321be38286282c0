package com.alralin.nounsdk.proguard.event;

import com.alralin.nounsdk.proguard.auth.AuthEvent;
import com.alralin.nounsdk.proguard.auth.AuthEventBus;

public class RefreshResultEvent extends AuthEvent {
    private boolean refreshResult;

    public boolean getRefreshResult() {
        return refreshResult;
    }

    public void setRefreshResult(boolean refreshResult) {
        this.refreshResult = refreshResult;
    }

    public void post() {
        AuthEventBus.getInstance().post(this);
    }
}
