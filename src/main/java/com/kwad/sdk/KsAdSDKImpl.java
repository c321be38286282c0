package com.kwad.sdk;

import android.content.Context;

public final class KsAdSDKImpl {
  private static final KsAdSDKImpl INSTANCE = new KsAdSDKImpl();
  private volatile Context context;

  public static KsAdSDKImpl get() {
    return INSTANCE;
  }

  public void init(Context context) {
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  public Context getContext() {
    return context;
  }
}
