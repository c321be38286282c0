package com.bytedance.sdk.dp.core.business.base;

import android.view.View;

import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPUserProfile;

import java.util.List;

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

    /**
     * The data the component shows, for a host that renders it itself.
     */
    public List<IDPNativeData> getApiDatas() {
        return null;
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
