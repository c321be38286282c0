/*
 * Declares one method that supplies a list of Component objects.
 */
package com.volcengine.onekit.component;

import java.util.List;

/**
 * 组件装载器
 */
public interface ComponentRegistrar {
    List<Component> getComponents();
}
