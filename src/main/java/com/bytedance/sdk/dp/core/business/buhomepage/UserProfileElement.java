/*
 * Loads the current user's name, avatar and cover image for an SDK caller, without providing any
 * view. Until load succeeds, getUserProfile returns a placeholder whose getters all return null.
 * load() calls the home-page profile API asynchronously; an ok response replaces the profile with
 * one backed by the response and then reports success through the callback, while other outcomes
 * report an error.
 */
package com.bytedance.sdk.dp.core.business.buhomepage;

import android.view.View;

import com.bytedance.sdk.dp.IDPUserProfile;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.core.api.req.HomePageUserProfileApi;
import com.bytedance.sdk.dp.core.api.rsp.UserProfileRsp;
import com.bytedance.sdk.dp.core.business.base.ElementProxy;
import com.bytedance.sdk.dp.net.api.IApiCallback;

public class UserProfileElement extends ElementProxy {

    private IDPUserProfile mUserProfile = new IDPUserProfile() {
        @Override
        public String getName() {
            return null;
        }

        @Override
        public String getAvatar() {
            return null;
        }

        @Override
        public String getCover() {
            return null;
        }
    };

    /**
     * May be null; every result path checks it before calling, so load still updates the profile
     * without one.
     */
    private final IDPWidgetFactory.Callback mCallback;

    public UserProfileElement(IDPWidgetFactory.Callback callback) {
        mCallback = callback;
    }

    @Override
    public View getView() {
        // Always null, so this element can only be used for its profile data.
        return null;
    }

    @Override
    public IDPUserProfile getUserProfile() {
        return mUserProfile;
    }

    public void load() {
        HomePageUserProfileApi.getUserProfile(new IApiCallback<UserProfileRsp>() {
            @Override
            public void onApiSuccess(final UserProfileRsp data) {
                // A null or not-ok response is reported as error code -1 with "parse error", and
                // the placeholder profile stays in place.
                if (data != null && data.isOk()) {
                    // Reassigned before onSuccess, so a getUserProfile call made inside the
                    // callback already sees the server values.
                    mUserProfile = new IDPUserProfile() {
                        @Override
                        public String getName() {
                            return data.getName();
                        }

                        @Override
                        public String getAvatar() {
                            return data.getAvator();
                        }

                        @Override
                        public String getCover() {
                            return data.getBg_pic();
                        }
                    };
                    if (mCallback != null) {
                        mCallback.onSuccess(UserProfileElement.this);
                    }
                } else {
                    if (mCallback != null) {
                        mCallback.onError(-1, "parse error");
                    }
                }
            }

            @Override
            public void onApiFailure(int code, String message, UserProfileRsp data) {
                if (mCallback != null) {
                    // Transport or server failures pass the API's own code and message through
                    // unchanged.
                    mCallback.onError(code, message);
                }
            }
        });
    }
}
