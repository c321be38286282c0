/*
 * Manager contract for creating containers from a Context, optionally with a ContainerConfig or a
 * requested container class, and for viewing the manager as a manager extension type.
 */
package com.bytedance.webx;

import android.content.Context;

public interface IManager {

    IContainer createContainer(Context context);
    IContainer createContainer(Context context, ContainerConfig config);
    <T extends IContainer> T createContainer(Context context, Class<T> tContainerClass);

    <T extends IExtension.IManagerExtension> T castManager(Class<T> tClass);
}
