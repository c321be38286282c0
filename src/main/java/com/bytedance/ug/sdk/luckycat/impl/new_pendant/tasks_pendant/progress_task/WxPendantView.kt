/*
 * Shows a turntable pendant with its own icon, a negative icon margin and the show page in its log
 * extras. When a reward starts, it opens the rotate dialog for the task detail given by
 * setTaskDetail. The isRewarding flag blocks further starts until the dialog's end callback clears
 * it. Views found by id are cached in a lazily created map.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WxPendantConfig
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.wx_rotate.RotateDialogManager
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.wx_rotate.RotateEndCallback
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.reward.WxTaskDetail
import org.json.JSONObject

class WxPendantView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    val config: WxPendantConfig
) : AdProcessPendantView(context, attrs, defStyleAttr, defStyleRes) {
    override fun bindIcon(iv: ImageView) {
        iv.setImageDrawable(context.getDrawable(R.drawable.alralin_pendant_icon_wx))
    }

    override fun getPendantName(): String {
        return "turntable"
    }

    override fun canReceiveWhenNotEnough(): Boolean {
        return true
    }

    override fun showNotEnoughDialog() {
        // Remaining ad views: for example, actionTimes 5 and times 3 give 2. mModel must be set by
        // now, or the !! throws.
        val needTimes = mModel!!.actionTimes - mModel!!.times
        NotEnoughAdTimesDialog(
            context,
            needTimes,
            mModel!!.maxRewardTimes.toString(),
            false
        ).show()
    }

    override fun getIconMarginInPix(): Int {
        // -5 dp is converted to pixels for the screen density, so the icon overlaps its neighbour.
        return UIUtils.dip2Px(context, -5f).toInt()
    }

    override fun getPendantLogExtra(): JSONObject {
        return JSONObject().apply {
            put("show_page", config.enterFrom)
        }
    }

    private var viewCache: HashMap<Int, View?>? = null
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null lookup is stored but still reads back as null, so ids that are not found are
        // looked up again on every call.
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    protected var mTaskDetail: WxTaskDetail? = null
    private var isRewarding: Boolean = false

    private fun setRewarding(rewarding: Boolean) {
        isRewarding = rewarding
    }

    fun setTaskDetail(taskDetail: WxTaskDetail) {
        mTaskDetail = taskDetail
    }

    override fun startReward() {
        if (isRewarding) {
            return
        }

        // The flag is set only when a task detail exists, so a call without one leaves later calls
        // free to retry.
        setRewarding(mTaskDetail != null)

        mTaskDetail?.let {
            RotateDialogManager.open(context, it, false, object : RotateEndCallback {
                override fun onEnd(code: Int, extra: JSONObject?) {
                    // Cleared whatever the result code is, so the next startReward can open the
                    // dialog again.
                    setRewarding(false)
                }

            })
        }
    }
}
