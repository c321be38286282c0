/*
 * Lifecycle a dislike dialog page implements: view creation, setup, and hooks around page changes.
 */
package com.bytedance.sdk.dp.core.business.view.dislike;

import android.view.View;

public interface DPDislikeDialogPage {

    View createView();

    void beforePage();

    void afterPage();

    void initView();
}
