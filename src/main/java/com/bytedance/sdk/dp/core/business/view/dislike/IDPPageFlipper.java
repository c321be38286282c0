/*
 * Contract for moving between numbered pages, with page sizes and a listener that creates pages
 * and is told before and after each page change.
 */
package com.bytedance.sdk.dp.core.business.view.dislike;

import android.view.View;

public interface IDPPageFlipper {
    void init(int pageCount, OnPageChangeListener pageChangeListener, boolean force);

    void backToIndex();

    void toPage(int page);

    View getPage(int page);

    void preLoad();

    int getPageHeight(int page);

    int getPageWidth(int page);

    public interface OnPageChangeListener {
        void beforeToPage(int to);

        void afterToPage(int to);

        View createPage(int index);

        void onPageCreated(int page, int width, int height);

    }

}
