/*
 * Stand-in for a class of the Kuaishou ad SDK's internals (com.kwad, not served by any registry), written from the
 * calls of the first commit's com/kwad files.
 */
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
