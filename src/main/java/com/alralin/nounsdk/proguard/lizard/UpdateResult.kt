package com.alralin.nounsdk.proguard.lizard

class UpdateResult(val code: Int, val message: String?)
