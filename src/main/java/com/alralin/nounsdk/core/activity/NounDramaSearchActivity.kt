/*
 * Shows the SDK drama search widget with fuzzy matching in this activity's container. A chosen
 * result is opened through DramaNavigator tagged "search". The detail config is built before the
 * factory check, and the activity closes if DPSdk.factory() returns null.
 */
package com.alralin.nounsdk.core.activity

import android.content.Context
import android.os.Bundle
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaSearchParams
import com.alralin.nounsdk.core.base.DramaNavigator
import com.alralin.nounsdk.core.base.NounBaseActivity
import com.alralin.nounsdk.noun_lite.R

class NounDramaSearchActivity : NounBaseActivity() {

    override fun getLayoutId(): Any {
        return R.layout.noun_activity_drama_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupSearchWidget()
    }

    private fun setupSearchWidget() {
        // The config's enter delegate is what sends a chosen search result to onSearchEnter.
        val attachCollectToPlayerBtn = DPDramaDetailConfig.obtain("specific")
            .setEnterDelegate { context, drama, index ->
                onSearchEnter(context, drama, index)
            }

        val sdkFactory = DPSdk.factory()
        if (sdkFactory == null) {
            finish()
            return
        }

        val widgetDramaSearch = sdkFactory.createDramaSearch(
            DPWidgetDramaSearchParams.obtain()
                .detailConfig(attachCollectToPlayerBtn).isFuzzy(true)
        )

        replaceFragment(R.id.noun_drama_search_fl_container, widgetDramaSearch.fragment)
    }

    companion object {

        /**
         * The index of the chosen episode is ignored, so only the drama and source tag reach the
         * navigator.
         */
        private fun onSearchEnter(context: Context, drama: DPDrama, index: Int) {
            DramaNavigator.openDramaDetail(drama, "search")
        }
    }
}
