package com.bytedance.ies.xbridge.model.params

abstract class XBaseParamModel {
    abstract fun provideParamList(): List<String>
}
