package com.bytedance.ies.xbridge.model.results

abstract class XBaseResultModel {
    abstract fun provideResultList(): List<String>
}
