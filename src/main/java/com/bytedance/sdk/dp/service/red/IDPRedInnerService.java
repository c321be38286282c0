package com.bytedance.sdk.dp.service.red;

import android.content.Context;

public interface IDPRedInnerService {
    IRedView getDrawView(Context context);
}
