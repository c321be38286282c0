/*
 * Keeps one global list of checks and one result poster, runs the checks and reports whether any
 * result was fatal.
 */
package com.bytedance.ug.sdk.detect

object Detector {

    var depend: IDetectorDepend? = null

    /**
     * 初始化
     */
    fun init(depend: IDetectorDepend) {
        this.depend = depend
    }

    private var mDetectionList = ArrayList<IDetectable>()

    fun registerDetection(detection: IDetectable) {
        mDetectionList.add(detection)
    }

    private var mPoster: IPoster? = null

    /**
     * 发送结果
     */
    fun registerPoster(poster: IPoster) {
        mPoster = poster
    }

    fun detect(): Boolean {
        val resultList = ArrayList<DetectResult>()
        // Runs the checks in the order they were registered and hands the full list to the poster,
        // if one is set, before severities are looked at.
        mDetectionList.forEach {
            val result = it.detect(); resultList.add(result)
        }
        mPoster?.post(resultList)

        val fatalList = ArrayList<DetectResult>()
        resultList.forEach {
            if (it is DetectResult.FATAL) fatalList.add(it)
        }

        // True when no result is FATAL, so ERROR and WARNING still pass, and so does an empty
        // list.
        return fatalList.isEmpty()
    }

    /**
     * 直接发送结果
     */
    fun postDirectly(results: List<DetectResult>) {
        mPoster?.post(results)
    }

}
