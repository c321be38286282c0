/*
 * Combines the pendant view and refresh contracts with style switching and teardown.
 */
package com.bytedance.ug.sdk.luckycat.api.new_pendant

interface ILevelPendantView : IPendantView, IRefreshable {

  fun switchStyle(style: PendantStyle)

  fun destroy()
}
