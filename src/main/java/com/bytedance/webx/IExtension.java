/*
 * Root extension type with two empty sub-interfaces that separate manager extensions from
 * container extensions, used as bounds by the cast methods.
 */
package com.bytedance.webx;

public interface IExtension {

    interface IManagerExtension extends IExtension {
    }

    interface IContainerExtension extends IExtension {
    }
}
