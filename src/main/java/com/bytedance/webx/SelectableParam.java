/*
 * Base type for parameters held in the ExtensionRegistry. selectParam scans the registry's params
 * in order and returns the first one that is an instance of the requested class, subclasses
 * included, or null when the array is null or nothing matches.
 */
package com.bytedance.webx;

import com.bytedance.webx.core.ExtensionRegistry;

public class SelectableParam {

  public static <T extends SelectableParam> T selectParam(Class<T> paramClass) {
    SelectableParam[] params = ExtensionRegistry.INSTANCE.get().getParams();
    if (params == null) return null;

    for (SelectableParam param : params) {
      if (paramClass.isInstance(param)) {
        return (T) param;
      }
    }

    return null;
  }
}
