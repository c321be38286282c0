/*
 * Runs an extension's creation hooks in order, onCreateExtendable with the shared sCreateHelper
 * and then afterCreateExtendable, and its destroy hook on teardown.
 */
package com.bytedance.webx;

public class ExtensionLifecycle {
    public static void setupExtension(AbsExtension extension) {
        extension.onCreateExtendable(AbsExtension.sCreateHelper);
        extension.afterCreateExtendable();
    }

    public static void teardownExtension(AbsExtension extension) {
        extension.onDestroyExtendable();
    }
}
