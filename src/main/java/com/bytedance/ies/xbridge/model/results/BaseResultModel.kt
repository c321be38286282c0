package com.bytedance.ies.xbridge.model.results

abstract class BaseResultModel {
    abstract fun provideKeys(): List<String>
}
