package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.wx_rotate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alralin.nounsdk.proguard.reward.ProcessModel
import com.alralin.nounsdk.proguard.reward.WxReward
import com.alralin.nounsdk.proguard.reward.WxTaskDetail
import com.bytedance.ug.sdk.luckycat.impl.dialog.PopupReporter
import com.bytedance.ug.sdk.luckycat.impl.view.RotateTableLayout
import com.bytedance.ug.sdk.luckycat.impl.view.RotateTableView

class WxRotateDialogActivity : Activity() {

    var isRotating: Boolean = false
    val handler = Handler(Looper.getMainLooper())
    lateinit var taskDetail: WxTaskDetail
    private lateinit var rotateTable: RotateTableLayout
    private val rotateListener = RotateListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val detail = intent?.getParcelableExtra<WxTaskDetail>(KEY_TASK_DETAIL)
        if (detail == null) {
            RotateDialogManager.instance?.callback?.onEnd(-1)
            finish()
            return
        }
        taskDetail = detail
        window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#99000000")))
        rotateTable = RotateTableLayout(this)
        rotateTable.rotateListener = rotateListener
        rotateTable.setData(detail.nodes.orEmpty().mapIndexed { index, node ->
            RotateTableView.RotateItem(index, null, node.desc)
        })
        rotateTable.setCanLottery(detail.processModel.processStatus == ProcessModel.ProcessStatus.Available)
        val root = FrameLayout(this)
        root.addView(rotateTable, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        ))
        setContentView(root)
        PopupReporter.reportPopupShow("turntable_popup")
    }

    fun rotateTo(reward: WxReward) {
        rotateListener.result = reward
        val index = taskDetail.nodes.orEmpty().indexOfFirst { it.no == reward.node }.coerceAtLeast(0)
        rotateTable.onRotateStopped(index)
    }

    fun rotateFailed() {
        isRotating = false
        RotateDialogManager.instance?.callback?.onEnd(-1)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (isRotating) {
            return
        }
        RotateDialogManager.instance?.callback?.onEnd(-1)
        finish()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        const val TAG = "WxRotateDialogActivity"
        private const val KEY_TASK_DETAIL = "task_detail"

        fun startActivity(context: Context, taskDetail: WxTaskDetail) {
            val intent = Intent(context, WxRotateDialogActivity::class.java)
            intent.putExtra(KEY_TASK_DETAIL, taskDetail)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
