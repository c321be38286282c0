/*
 * A debug screen with one switch and two buttons. The switch starts from
 * DPDebugTools.sApplogPrint, and each change passes the new state to DPDebugTools.setApplogPrint
 * and updates the label beside it. One button writes fixed values into all four PpeHeaderStore
 * headers, and the other sets all four to empty strings. Each button then shows a short toast.
 */
package com.alralin.nounsdk.core.debug

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import com.bytedance.sdk.dp.DPDebugTools
import com.alralin.nounsdk.noun_lite.R

class DebugFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.noun_fragment_debug, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Switch: 埋点日志输出
        val tvApplogPrint: TextView = view.findViewById(R.id.tv_applog_print)
        // The label is set from the current flag before the listener exists, so the text matches
        // the switch's starting state.
        tvApplogPrint.text = if (DPDebugTools.sApplogPrint)
            "埋点日志输出：打开，过滤：UploadFilter" else "埋点日志输出：关闭"
        val switchApplogPrint: Switch = view.findViewById(R.id.switch_applog_print)
        // isChecked is set before the listener is attached, so this first assignment does not call
        // setApplogPrint.
        switchApplogPrint.isChecked = DPDebugTools.sApplogPrint
        switchApplogPrint.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                tvApplogPrint.text = "埋点日志输出：打开，过滤：UploadFilter"
            } else {
                tvApplogPrint.text = "埋点日志输出：关闭"
            }
            DPDebugTools.setApplogPrint(isChecked)
        }

        // PPE标记
        val btnPpe: Button = view.findViewById(R.id.btn_ppe)
        btnPpe.setOnClickListener {
            // Each setter updates the value held in memory and saves it to the debug preferences
            // at once.
            PpeHeaderStore.setPpeHeader("ppe_pangle_reward_api")
            PpeHeaderStore.setRewardPpeHeader("ppe_zs")
            PpeHeaderStore.setFePpeHeader("playlet")
            PpeHeaderStore.setRewardFePpeHeader("playlet")
            Toast.makeText(
                this@DebugFragment.getContext(),
                "预览环境ppe设置成功，重启app生效",
                Toast.LENGTH_SHORT
            ).show()
        }

        val btnClearPpe: Button = view.findViewById(R.id.btn_clear_ppe)
        btnClearPpe.setOnClickListener {
            // Writing empty strings rather than removing the keys matches the default that
            // PpeHeaderStore loads for a missing key.
            PpeHeaderStore.setPpeHeader("")
            PpeHeaderStore.setRewardPpeHeader("")
            PpeHeaderStore.setFePpeHeader("")
            PpeHeaderStore.setRewardFePpeHeader("")
            Toast.makeText(
                this@DebugFragment.getContext(),
                "预览环境ppe关闭，重启app生效",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
