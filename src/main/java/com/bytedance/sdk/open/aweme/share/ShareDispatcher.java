/*
 * Routes share bundles: type 3 is rebuilt as a ShareTypes.ShareRequest and type 4 as a
 * ShareResponse, and each reaches the ResultSender only when its checkArgs passes. Null input,
 * other types or a failed check return false.
 */
package com.bytedance.sdk.open.aweme.share;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.dispatch.RequestDispatcher;
import com.bytedance.sdk.open.aweme.dispatch.ResultSender;
import com.bytedance.sdk.open.aweme.common.model.BaseResponse;

public class ShareDispatcher implements RequestDispatcher {
    public ShareDispatcher() {
    }

    @Override
    public boolean dispatch(int type, Bundle args, ResultSender sender) {
        if (args != null && sender != null) {
            if (type == 3) {
                ShareTypes.ShareRequest request = new ShareTypes.ShareRequest(args);
                if (request.checkArgs()) {
                    sender.sendRequest(request);
                    return true;
                }
            } else if (type == 4) {
                BaseResponse response = new ShareTypes.ShareResponse(args);
                // ShareResponse does not override checkArgs here, so this check uses the base
                // class rule.
                if (response.checkArgs()) {
                    sender.sendResponse(response);
                    return true;
                }
            }
        }

        return false;
    }
}
