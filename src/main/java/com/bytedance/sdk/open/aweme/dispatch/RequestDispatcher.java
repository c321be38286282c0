/*
 * Turns a typed Bundle into a message and returns whether it was sent.
 */
package com.bytedance.sdk.open.aweme.dispatch;

import android.os.Bundle;

public interface RequestDispatcher {
    boolean dispatch(int type, Bundle bundle, ResultSender resultSender);
}
