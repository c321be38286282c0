/*
 * Looks up a manager instance by its class, returned typed as that class.
 */
package com.bytedance.webx.impl;

import com.bytedance.webx.IManager;

public interface ManagerProvider {
  <T extends IManager> T getManager(Class<T> clazz);
}
