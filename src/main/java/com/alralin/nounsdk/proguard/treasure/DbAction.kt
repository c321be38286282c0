package com.alralin.nounsdk.proguard.treasure

interface DbAction {
    fun run()

    fun onFinish()
}
