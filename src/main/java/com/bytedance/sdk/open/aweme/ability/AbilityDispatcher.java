/*
 * Routes an incoming ability bundle by its numeric type: 9 is rebuilt as an
 * AbilityTypes.AbilityRequest and 10 as an AbilityResponse, and either one is passed to the
 * ResultSender only if its checkArgs passes. A null bundle, a null sender, any other type or a
 * failed check returns false and sends nothing.
 */
package com.bytedance.sdk.open.aweme.ability;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.dispatch.RequestDispatcher;
import com.bytedance.sdk.open.aweme.dispatch.ResultSender;
import com.bytedance.sdk.open.aweme.common.model.BaseResponse;

public class AbilityDispatcher implements RequestDispatcher {
    public AbilityDispatcher() {
    }

    @Override
    public boolean dispatch(int type, Bundle args, ResultSender sender) {
        if (args != null && sender != null) {
            if (type == 9) {
                AbilityTypes.AbilityRequest request = new AbilityTypes.AbilityRequest(args);
                if (request.checkArgs()) {
                    sender.sendRequest(request);
                    return true;
                }

                return false;
            }

            if (type == 10) {
                BaseResponse response = new AbilityTypes.AbilityResponse(args);
                if (response.checkArgs()) {
                    sender.sendResponse(response);
                    return true;
                }
            }
        }

        return false;
    }
}
