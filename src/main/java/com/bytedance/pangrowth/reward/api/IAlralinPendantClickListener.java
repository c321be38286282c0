package com.bytedance.pangrowth.reward.api;

import android.content.Context;

public interface IAlralinPendantClickListener {
    boolean onAlralinPendantClick(Context context, Object luckConfig);
}
