/*
 * Hosts a browser fragment in tab mode that loads the task tab URL supplied by
 * LuckyCatConfigManager. getFragment and getFragment2 each build a fresh argument bundle holding
 * that URL, plus whatever IntentDataUtils.putUrlParams derives from it, before returning the base
 * class's fragment. The tab host's visibility and refresh signals map onto the base page calls.
 * Web view shown events are forwarded to an optional ITaskTabCallback, and onDestroy releases
 * UrlResourceManager resources keyed by the config's task tab URL.
 */
package com.bytedance.ug.sdk.luckycat.impl.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.callback.ITaskTabCallback;
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment;
import com.bytedance.ug.sdk.luckycat.impl.browser.BaseBrowserFragment;
import com.alralin.nounsdk.proguard.calendar.IntentDataUtils;
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;
import com.alralin.nounsdk.proguard.webview.UrlResourceManager;

public class TaskTabFragment extends BaseBrowserFragment implements ITaskTabFragment {

    private ITaskTabCallback taskTabCallback;

    public TaskTabFragment() {
        // Set in the constructor, so tab mode is in place before any lifecycle call reaches the
        // base fragment.
        isTabMode = true;
    }

    protected String getTabUrl() {
        return LuckyCatConfigManager.getInstance().getTaskTabUrlWithParams();
    }

    private Bundle buildArguments() {
        Bundle bundle = new Bundle();
        String tabUrl = getTabUrl();
        // An empty or null URL yields an empty bundle, leaving bundle_url unset.
        if (!TextUtils.isEmpty(tabUrl)) {
            bundle.putString("bundle_url", tabUrl);
            IntentDataUtils.putUrlParams(bundle, tabUrl);
        }
        return bundle;
    }

    @Override
    public void setTaskTabCallback(ITaskTabCallback callback) {
        taskTabCallback = callback;
    }

    @Override
    public Fragment getFragment() {
        Fragment fragment = super.getFragment();
        // Arguments are rebuilt on every call, so the URL reflects the configuration at that
        // moment.
        fragment.setArguments(buildArguments());
        return fragment;
    }

    @Override
    public android.app.Fragment getFragment2() {
        android.app.Fragment fragment = super.getFragment2();
        fragment.setArguments(buildArguments());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onTabVisible() {
        onPageVisible();
    }

    @Override
    public void onTabInvisible() {
        onPageInvisible();
    }

    @Override
    public void onTabRefresh() {
        refreshPage();
    }

    @Override
    public void onWebViewShown(final long time) {
        super.onWebViewShown(time);

        // The callback is optional. When it is null, only the base handling runs.
        if (taskTabCallback != null) {
            taskTabCallback.onWebViewShow();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UrlResourceManager.INSTANCE.release(LuckyCatConfigManager.getInstance().getTaskTabUrlWithParams());
    }
}
