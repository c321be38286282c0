/*
 * Builds the tab list for the drama center. The two fixed tabs "热门" and "推荐" come first, followed
 * by the server categories ordered by a priority list. A category is kept only if its first-page
 * request does not come back empty. One request goes out per category, and collectResult counts
 * the replies down in a shared counter so that the callback fires exactly once, on the last reply.
 */
package com.alralin.nounsdk.core.center

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.proguard.settings2.NounSettingsManager
import kotlin.jvm.internal.Ref

/**
 * 分类列表排序器
 * 负责剧集分类的排序和加载
 */
object DramaCategorySorter {

    /**
     * Priority order for categories; any category not listed here keeps its incoming order and is
     * placed after these.
     */
    private val categoryOrder = arrayListOf(
        "战神", "逆袭", "重生", "美女", "现言", "神豪",
        "赘婿", "神医", "家庭", "暧昧", "热血", "言情",
        "爱情", "乡村"
    )

    /**
     * 按预定义顺序对分类列表排序，并逐个请求分类剧集，过滤掉没有剧集的分类
     */
    fun sortAndLoadCategories(categoryList: List<String>?, callback: CategoryListCallback) {
        val result = arrayListOf("热门", "推荐")
        // A tabSortType of 2 swaps the fixed tabs to 推荐, 热门.
        if(NounSettingsManager.abSettings.tabSortType==2){
            result.reverse()
        }

        // With no server categories, the callback fires at once with only the two fixed tabs, and
        // no request is sent.
        if (categoryList.isNullOrEmpty()) {
            callback.onCategoryListReady(result)
            return
        }

        // 1. 复制一份可变列表，避免修改原始数据
        val sourceList = ArrayList(categoryList)
        val orderedResult = ArrayList<String>()

        // 2. 按照 categoryOrder 的优先级，从 sourceList 中移动元素到 orderedResult
        for (category in categoryOrder) {
            if (sourceList.contains(category)) {
                sourceList.remove(category) // 从源数据移除
                orderedResult.add(category) // 加入有序结果
            }
        }

        // 3. 将剩余的（不在 categoryOrder 中的）元素追加到末尾
        orderedResult.addAll(sourceList)

        // 结果：orderedResult = 符合 categoryOrder 的有序列表 + 不符合规则的原始顺序列表

        NounLogger.d("category list: $result, $orderedResult")

        // 每个分类请求完成后计数减一，全部完成时回调
        val countdown = Ref.IntRef()
        // Starts at the number of requests sent; each reply decrements it, so the callback runs
        // only after every request has answered.
        countdown.element = orderedResult.size

        val finalResult = ArrayList<String>().apply {
            addAll(result)
        } // 加入"热门"和"推荐"

        // 遍历排序后的分类列表
        for (category in orderedResult) {
            val drameCallback = object : IDPWidgetFactory.DramaCallback {
                override fun onError(code: Int, msg: String) {
                    collectResult(finalResult, countdown, callback, category, isEmpty = false, order = orderedResult)
                }

                override fun onSuccess(dataList: MutableList<DPDrama>?, info: MutableMap<String, Any>?) {
                    collectResult(finalResult, countdown, callback, category, isEmpty = dataList.isNullOrEmpty(), order = orderedResult)
                }
            }

            when (category) {
                "推荐" -> DramaRequester.requestRecommendDramas(0, drameCallback)
                "热门" -> DramaRequester.requestHotDramas(0, drameCallback)
                else -> {
                    DramaRequester.requestDramaByCategory2(category, 0, drameCallback)
                }
            }
        }
    }

    /**
     * A failed request keeps its category (isEmpty false); only a successful reply with no dramas
     * drops it. Replies can arrive in any order, so the list is re-sorted at the end. Example:
     * input [乡村, 古装, 战神] gives order [战神, 乡村, 古装]; if 乡村 comes back empty, the result is [热门, 推荐,
     * 战神, 古装].
     */
    private fun collectResult(
        result: ArrayList<String>,
        countdown: kotlin.jvm.internal.Ref.IntRef,
        checkCallback: CategoryListCallback,
        category: String,
        isEmpty: Boolean,
        order: List<String>
    ) {
        if (!isEmpty) {
            result.add(category)
        }
        countdown.element--
        if (countdown.element == 0) {
            // Tabs absent from order get an indexOf of -1, which places them ahead of every
            // category; sortBy is stable, so the fixed tabs keep their relative order.
            result.sortBy { order.indexOf(it) }
            checkCallback.onCategoryListReady(result)
        }
    }

}
