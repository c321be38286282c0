/*
 * Handles an incoming share Intent, or a ShareRequest with its Bundle, and reports the SDK's name,
 * package and version.
 */
package com.bytedance.sdk.open.aweme.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface ShareHandler {
    void handleIntent(Context ctx, Intent intent);

    void handleShare(Context ctx, ShareTypes.ShareRequest request, Bundle bundle);

    String getSdkName();

    String getSdkPackage();

    String getSdkVersion();
}
