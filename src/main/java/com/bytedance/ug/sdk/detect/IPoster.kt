/*
 * Receives the result list that Detector produces or is handed.
 */
package com.bytedance.ug.sdk.detect

interface IPoster {

    fun post(results: List<DetectResult>): Unit
}
