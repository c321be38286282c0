package com.bytedance.ug.sdk.luckycat.api.view

interface IExposeView {
    var mEventListener: IEventListener?

    fun registerListener() {
    }

    fun registerListener(eventListener: IEventListener) {
        mEventListener = eventListener
    }
}
