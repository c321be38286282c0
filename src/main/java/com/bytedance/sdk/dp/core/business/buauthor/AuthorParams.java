/*
 * Holds the settings the author page was opened with, filled by chained setters starting from
 * build(). Each getter reads its value from the first parameter object that is set, checking the
 * draw params first, then the grid params, then the user-profile param where that type has the
 * field. When no matching object is set, a getter returns null or false.
 */
package com.bytedance.sdk.dp.core.business.buauthor;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPDrawListener;

public class AuthorParams {
    public DPWidgetUserProfileParam mUserProfileParam;
    public DPWidgetDrawParams mDrawParams;
    public DPWidgetGridParams mGridParams;
    /**
     * Defaults to the draw entry point until setFrom changes it.
     */
    public int mFrom = DPAuthorFragment.FROM_DRAW;
    public String mClickType = "others";

    private AuthorParams() {

    }

    public static AuthorParams build() {
        return new AuthorParams();
    }

    public AuthorParams setUserProfileParam(DPWidgetUserProfileParam param) {
        mUserProfileParam = param;
        return this;
    }

    public AuthorParams setDrawParams(DPWidgetDrawParams params) {
        mDrawParams = params;
        return this;
    }

    public AuthorParams setGridParams(DPWidgetGridParams params) {
        mGridParams = params;
        return this;
    }

    public AuthorParams setFrom(int from) {
        mFrom = from;
        return this;
    }

    public AuthorParams setClickType(String clickType) {
        this.mClickType = clickType;
        return this;
    }

    /**
     * Only the draw and grid params carry ad code ids; with only a user-profile param set, this
     * returns null.
     */
    public String getDrawAdCodeId() {
        if (mDrawParams != null) {
            return mDrawParams.mAdCodeId;
        } else if (mGridParams != null) {
            return mGridParams.mDrawAdCodeId;
        }
        return null;
    }

    public String getDrawNativeAdCodeId() {
        if (mDrawParams != null) {
            return mDrawParams.mNativeAdCodeId;
        } else if (mGridParams != null) {
            return mGridParams.mDrawNativeAdCodeId;
        }
        return null;
    }

    /**
     * With both draw and grid params set, the draw params' listener wins even if it is null,
     * because the check is on the params object and not on the listener.
     */
    public IDPDrawListener getDrawListener() {
        if (mDrawParams != null) {
            return mDrawParams.mListener;
        } else if (mGridParams != null) {
            return mGridParams.mListener;
        } else if (mUserProfileParam != null) {
            return mUserProfileParam.mIDPDrawListener;
        }
        return null;
    }

    /**
     * Only draw params can hide the follow button; every other source yields false.
     */
    public boolean getIsHideFollow() {
        if (mDrawParams != null) {
            return mDrawParams.mIsHideFollow;
        }
        return false;
    }

    public IDPAdListener getAdListener() {
        if (mDrawParams != null) {
            return mDrawParams.mAdListener;
        } else if (mGridParams != null) {
            return mGridParams.mAdListener;
        }
        return null;
    }

    /**
     * Follows the same draw, grid, user-profile order, returning null when none is set.
     */
    public String getThirdScene() {
        String scene = null;
        if (mDrawParams != null) {
            scene = mDrawParams.mScene;
        } else if (mGridParams != null) {
            scene = mGridParams.mScene;
        } else if (mUserProfileParam != null) {
            scene = mUserProfileParam.mScene;
        }
        return scene;
    }

    public boolean isDisableLuckView() {
        if (mDrawParams != null) {
            return mDrawParams.mDisableLuckView;
        } else if (mGridParams != null) {
            return mGridParams.mDisableLuckView;
        } else if (mUserProfileParam != null) {
            return mUserProfileParam.mDisableLuckView;
        }
        return false;
    }
}
