/*
 * Sends a POST to the Aweme identity-validation path and reports the outcome through the given
 * callback. The code is always sent; the user id and token are added only when they are non-empty.
 * On success the JSON result is parsed into a DyRealNameEntity and passed to onSuccess. On a
 * network error the code and message go to onFail. With a null callback the request is still sent,
 * but its result is dropped.
 */
package com.ss.union.game.sdk.core.base.third.aweme;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetApi2Callback;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.third.callback.DyRealNameCallback;
import com.ss.union.game.sdk.core.base.third.entity.DyRealNameEntity;

import org.json.JSONObject;

public class AwemeRealNameValidator {
    private static final String IDENTIFY_PATH = LGUris.path("/game_sdk/light_game/identify_validate/aweme");

    public static void validate(String code, String userId, String token,final DyRealNameCallback realNameCallback) {
        ACoreRequestPost request = CoreNetClient.post(IDENTIFY_PATH);
        // A null or empty userId or token is left out entirely rather than sent as an empty
        // parameter.
        if (!TextUtils.isEmpty(userId)) {
            request.param("user_id", userId);
        }
        if (!TextUtils.isEmpty(token)) {
            request.param("token", token);
        }
        request.param("code", code)
                .api2(new ICoreNetApi2Callback() {
                    @Override
                    public void onNetSuccess(JSONObject result) {
                        if (realNameCallback != null) {
                            DyRealNameEntity realNameEntity = new DyRealNameEntity();
                            // The entity is built from the raw result here, so its fields depend
                            // only on the parse method.
                            realNameEntity.parse(result);
                            realNameCallback.onSuccess(realNameEntity);
                        }
                    }

                    @Override
                    public void onNetError(int errorCode, String errorMsg) {
                        if (realNameCallback != null) {
                            realNameCallback.onFail(errorCode, errorMsg);
                        }
                    }
                });
    }
}
