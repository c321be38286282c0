package com.bytedance.dr;

import android.content.Context;

public interface OaidApi {
    boolean support(Context context);

    OaidResult getOaid(Context context);

    class OaidResult {
        public String id;
    }
}
