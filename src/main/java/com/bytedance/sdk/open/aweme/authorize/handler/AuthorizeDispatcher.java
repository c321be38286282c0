/*
 * Routes authorization bundles by type. Type 1 becomes an Authorization.Request that has its
 * spaces removed and is sent as a request, and type 2 becomes an Authorization.Response that is
 * sent as a response. Each is sent only after its checkArgs passes, and anything else returns
 * false.
 */
package com.bytedance.sdk.open.aweme.authorize.handler;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.dispatch.RequestDispatcher;
import com.bytedance.sdk.open.aweme.dispatch.ResultSender;
import com.bytedance.sdk.open.aweme.common.model.BaseResponse;

public class AuthorizeDispatcher implements RequestDispatcher {

    @Override
    public boolean dispatch(int type, Bundle args, ResultSender sender) {
        if (args == null || sender == null) {
            return false;
        }
        if (type == 1) {
            Authorization.Request request = new Authorization.Request(args);
            if (request.checkArgs()) {
                // Scopes are sent without any spaces
                if (request.scope != null) {
                    // Stripping runs after checkArgs, so validation sees the raw text; for
                    // example, "user_info, following" is sent as "user_info,following".
                    request.scope = request.scope.replace(" ", "");
                }

                // The two optional scope strings get the same treatment, and each is skipped when
                // null.
                if (request.optionalScope1 != null) {
                    request.optionalScope1 = request.optionalScope1.replace(" ", "");
                }

                if (request.optionalScope0 != null) {
                    request.optionalScope0 = request.optionalScope0.replace(" ", "");
                }
                sender.sendRequest(request);
                return true;
            }
        } else if (type == 2) {
            BaseResponse response = new Authorization.Response(args);
            if (response.checkArgs()) {
                sender.sendResponse(response);
                return true;
            }
        }
        return false;
    }
}
