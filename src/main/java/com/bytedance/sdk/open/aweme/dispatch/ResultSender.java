/*
 * Receives what a RequestDispatcher decodes: a checked request, a checked response, or a raw
 * Intent to pass on.
 */
package com.bytedance.sdk.open.aweme.dispatch;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.model.BaseRequest;
import com.bytedance.sdk.open.aweme.common.model.BaseResponse;

public interface ResultSender {
    void sendRequest(BaseRequest baseRequest);

    void sendResponse(BaseResponse baseResponse);

    void sendIntent(Intent intent);
}
