/*
 * Marker interface typing the offline extension as a container extension.
 */
package com.bytedance.webx.extension.webview.offline

import com.bytedance.webx.IExtension

interface IOfflineExtension : IExtension.IContainerExtension {

}
