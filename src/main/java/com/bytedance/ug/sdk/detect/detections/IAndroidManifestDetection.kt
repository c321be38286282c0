/*
 * Lists the activities and permissions, as strings, that a manifest check requires.
 */
package com.bytedance.ug.sdk.detect.detections

interface IAndroidManifestDetection {
    fun requiredActivities(): List<String>
    fun requiredPermissions(): List<String>
}
