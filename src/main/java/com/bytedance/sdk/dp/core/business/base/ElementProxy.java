package com.bytedance.sdk.dp.core.business.base;

import android.view.View;

import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.IDPUserProfile;

/**
 * The base of the loaded content components: each gives its view; the data getters answer empty unless the
 * component has such data.
 */
public abstract class ElementProxy implements IDPElement {

    @Override
    public abstract View getView();

    @Override
    public void reportShow() {
    }

    @Override
    public void destroy() {
    }

    public void refresh() {
    }

    public void showInnerPush() {
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public int getCommentCount() {
        return 0;
    }

    @Override
    public long getPublishTime() {
        return 0;
    }

    @Override
    public IDPUserProfile getUserProfile() {
        return null;
    }
}
