/*
 * Builds the widget for a user profile param by picking one of four fragment types from the
 * param's page type, passing the param to the new fragment and returning that fragment as the
 * widget. Each fragment is also a FragMVVMProxy, so one local variable holds whichever one was
 * built.
 */
package com.bytedance.sdk.dp.core.business.widgetprovider;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.core.business.base.FragMVVMProxy;
import com.bytedance.sdk.dp.core.business.buhomepage.DPDramaHistoryFragment;
import com.bytedance.sdk.dp.core.business.buhomepage.DPFavoriteVideoFragment;
import com.bytedance.sdk.dp.core.business.buhomepage.DPFollowListFragment;
import com.bytedance.sdk.dp.core.business.buhomepage.DPHomePageFragment;
import com.bytedance.sdk.dp.core.business.widgetprovider.iinterface.WidgetProvider;

public class UserProfilePageProvider implements WidgetProvider<DPWidgetUserProfileParam> {
    @Override
    public IDPWidget get(DPWidgetUserProfileParam param) {
        DPWidgetUserProfileParam.PageType type = param.mPageType;
        FragMVVMProxy proxy = null;
        // Switching on an enum throws a NullPointerException when mPageType is null, so callers
        // must always set a page type.
        switch (type) {
            case USER_HOME_PAGE: {
                DPHomePageFragment fragment = new DPHomePageFragment();
                proxy = fragment;
                // The param is handed over before the fragment is returned, so the widget is
                // configured when the caller gets it.
                fragment.setParam(param, null);
                break;
            }
            case USER_FOCUS_PAGE: {
                DPFollowListFragment fragment = new DPFollowListFragment();
                proxy = fragment;
                fragment.setParam(param, null);
                break;
            }
            case USER_DRAMA_HISTORY_PAGE: {
                DPDramaHistoryFragment fragment = new DPDramaHistoryFragment();
                proxy = fragment;
                fragment.setParam(param, null);
                break;
            }
            case USER_FAVORITE_VIDEO_PAGE: {
                DPFavoriteVideoFragment fragment = new DPFavoriteVideoFragment();
                proxy = fragment;
                fragment.setParam(param, null);
                break;
            }
            // Any page type without a case ends here, so get never returns null: each listed case
            // assigns proxy before the break.
            default:
                throw new IllegalArgumentException("not valid page type");
        }
        return proxy;
    }
}
