/*
 * Container contract with one method that returns this container viewed as a requested container
 * extension type.
 */
package com.bytedance.webx;

public interface IContainer {

    <T extends IExtension.IContainerExtension> T castContainer(Class<T> tClass);
}
