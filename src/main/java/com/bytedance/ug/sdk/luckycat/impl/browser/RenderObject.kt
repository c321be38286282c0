package com.bytedance.ug.sdk.luckycat.impl.browser

/**
 * A render request for one view. Bounds default to a zero rectangle and corners to four zero
 * radii.
 */
data class RenderObject(
    val action: String,
    var ad_rit: String?,
    val ad_type: String?,
    val bounds: Bounds = Bounds(),
    val corners: List<Float> = arrayListOf(0f, 0f, 0f, 0f),
    val layout_type: String?,
    val view_id: String
) {

    /**
     * 渲染的矩形
     * @property x 矩形的x坐标
     * @property y 矩形的y坐标
     * @property width 矩形的宽
     * @property height 矩形的高
     */
    data class Bounds(
        val height: Float = 0f,
        val width: Float = 0f,
        val x: Float = 0f,
        val y: Float = 0f
    )

    /**
     * 渲染结果回调接口
     */
    interface RenderResultListener {

        /**
         * 回调渲染结果
         * @param action 动作
         * @param status 渲染结果
         * @param code 错误码
         */
        fun result(
            viewId: String,
            action: String,
            status: Int,
            hitCache: Boolean,
            code: Int = 0,
            msg: String = ""
        )
    }

    companion object {

        //展示 view
        const val ACTION_SHOW = "show"

        //不喜欢
        const val ACTION_DISLIKE = "dislike"

        //销毁当前view
        const val ACTION_DESTROY = "destroy"

        /**
         * Status values passed to RenderResultListener.result: 1 means success, larger values are
         * errors.
         */
        const val STATUS_OK = 1

        //创建view 失败
        const val STATUS_ERR_ON_CREATE = 2

        //显示view 失败
        const val STATUS_ERR_ON_SHOW = 3
        //重复请求
        const val STATUS_ERR_ON_REQ_REPEAT = 4
    }
}
