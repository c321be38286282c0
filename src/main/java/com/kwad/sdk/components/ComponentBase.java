package com.kwad.sdk.components;

import android.content.Context;

public interface ComponentBase {
  Class getComponentsType();

  void init(Context context);
}
