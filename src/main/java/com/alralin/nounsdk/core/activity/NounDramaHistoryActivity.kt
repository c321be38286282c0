/*
 * Hosts the SDK's user-profile widget, opened on its drama history page, inside this activity's
 * container. onCreate wires the title's back icon to finish the activity and then builds the
 * widget. Tapping a history entry goes through the detail config's enter delegate to
 * DramaNavigator with the "history_list" source. If the SDK factory is not available, the activity
 * closes straight away and nothing is attached.
 */
package com.alralin.nounsdk.core.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetUserProfileParam
import com.alralin.nounsdk.core.base.DramaNavigator
import com.alralin.nounsdk.core.base.NounBaseActivity
import com.alralin.nounsdk.core.view.CommonTitleLayout
import com.alralin.nounsdk.noun_lite.R

/**
 * Watch history activity.
 */
class NounDramaHistoryActivity : NounBaseActivity() {

    override fun getLayoutId(): Any {
        return R.layout.noun_activity_drama_history
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the title view or its left image is absent, no back handler is set, and the system
        // back still applies.
        findViewById<CommonTitleLayout?>(R.id.noun_drama_history_ctl_title)?.apply {
            leftImageView?.setOnClickListener {
                onBackClicked(this@NounDramaHistoryActivity, it)
            }
        }
        setupWidget()
    }

    
    private fun setupWidget() {
        val dpSdk = DPSdk.factory()
        // A null factory means there is nothing to build the widget from, so the screen is closed
        // rather than left empty.
        if (dpSdk == null) {
            finish()
            return
        }
        val params = DPWidgetUserProfileParam.get()
            .pageType(DPWidgetUserProfileParam.PageType.USER_DRAMA_HISTORY_PAGE)
            .dramaDetailConfig(DPDramaDetailConfig.obtain("specific").apply {
                setEnterDelegate { context, drama, index ->
                    onHistoryEnter(context, drama, index)
                }
            })

        val widget = dpSdk.create(params)
        // The widget's fragment is placed into the container from the layout, so getLayoutId must
        // supply that container id.
        replaceFragment(R.id.noun_drama_history_fl_container, widget.fragment)
    }

    companion object {
        private fun onBackClicked(activity: NounDramaHistoryActivity, view: View) = activity.finish()


        /**
         * The context and the tapped index are not passed on, so the detail screen receives only
         * the drama and the source tag.
         */
        private fun onHistoryEnter(context: Context, drama: DPDrama, index: Int) {
            DramaNavigator.openDramaDetail(drama, "history_list")
        }
    }
}
