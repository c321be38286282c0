/*
 * Shows one test unit from UnitManager, chosen by the name passed in the "unit" extra, lists its
 * guide steps and runs its test when the button is tapped. onCreate binds the four view fields
 * once. The click handler calls switchTestingStyle before starting the test. The success and
 * failure callbacks both go through switchDoneStyle, which resets the button and shows the
 * outcome.
 */
package com.bytedance.ug.sdk.detect.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.bytedance.ug.sdk.detect.IUnitResultCallback
import com.bytedance.ug.sdk.detect.UnitManager
import com.alralin.nounsdk.noun_lite.R

class UnitActivity : Activity() {

    companion object {
        /**
         * The unit name goes under the key "unit", which onCreate reads back to pick the unit.
         */
        fun startActivity(context: Context, unitName: String) {
            val intent = Intent(context, UnitActivity::class.java)
            intent.putExtra("unit", unitName)
            context.startActivity(intent)
        }
    }

    private lateinit var mBtnStart: Button
    private lateinit var mTvResult: TextView
    private lateinit var mTvGuide: TextView
    private lateinit var mTvDetail: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reward_activity_unit)
        // Without the extra the activity finishes before any view lookup, so the lateinit fields
        // stay unset and no click listener is ever attached.
        val unit = intent?.getStringExtra("unit") ?: run {
            finish();return
        }
        // first throws NoSuchElementException when no unit has this name. With duplicate names,
        // the earliest in list order is used.
        val unitItem = UnitManager.getUnits().first { it.name() == unit }
        mBtnStart = findViewById(R.id.btn_start)
        mTvGuide = findViewById(R.id.tv_guide)
        mTvResult = findViewById(R.id.tv_result)
        mTvDetail = findViewById(R.id.tv_detail)
        mBtnStart.text = unitItem.name()
        // The button is disabled while a test runs, so repeated taps cannot start overlapping
        // tests until a callback enables it again.
        mBtnStart.setOnClickListener {
            switchTestingStyle()
            unitItem.test(this, object : IUnitResultCallback {
                override fun onSuccess(msg: String) {
                    switchDoneStyle(true, msg)
                }

                override fun onFail(msg: String) {
                    switchDoneStyle(false, msg)
                }
            })
        }
        val guideBuilder = StringBuilder()
        guideBuilder.append("操作指引：")
        // Each guide entry adds one line, numbered from 1, after the header. For example, two
        // entries add "步骤1: …" and "步骤2: …", each on a new line.
        unitItem.guide().forEachIndexed { index, pair ->
            guideBuilder.append("\r\n步骤${index + 1}: ${pair.guide}")
        }
        mTvGuide.text = guideBuilder.toString()
    }

    private fun switchTestingStyle() {
        mBtnStart.isEnabled = false
        mTvResult.text = "检测进行中"
        mTvResult.visibility = View.VISIBLE
        mTvResult.setTextColor(Color.GRAY)
        mTvDetail.text = ""
        // INVISIBLE keeps the detail view's space in the layout, so the result area does not shift
        // between runs.
        mTvDetail.visibility = View.INVISIBLE
    }

    private fun switchDoneStyle(isSuccess: Boolean, msg: String?) {
        mBtnStart.isEnabled = true
        mTvResult.visibility = View.VISIBLE
        if (isSuccess) {
            mTvResult.text = "检测结果: 成功"
            mTvResult.setTextColor(Color.GREEN)
        } else {
            mTvResult.text = "检测结果: 失败"
            mTvResult.setTextColor(Color.RED)
        }
        mTvDetail.text = msg ?: ""
        mTvDetail.visibility = View.VISIBLE
    }
}
