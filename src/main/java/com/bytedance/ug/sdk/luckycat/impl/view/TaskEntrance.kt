/*
 * An abstract FrameLayout that returns itself as the entrance view, while subclasses supply a
 * layout resource ID and a lazily created content container.
 */
package com.bytedance.ug.sdk.luckycat.impl.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance

abstract class TaskEntrance protected constructor(context: Context) : FrameLayout(context), ITaskEntrance {

    var taskKey: String? = null
    override fun getView(): View {
        return this
    }

    abstract val layoutId: Int

    /**
     * Must be assigned before contentView is read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentViewLazy: Lazy<FrameLayout>

    private val contentView: FrameLayout
        get() = contentViewLazy.value

}
