package com.bytedance.ies.xbridge.model.params

abstract class BaseParamModel {
    abstract fun provideKeys(): List<String>
}
