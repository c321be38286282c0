/*
 * Carries the outcome of an image-choosing call, which is an optional file URL. toMap returns null
 * when no URL is set and otherwise returns a one-entry map under "fileUrl".
 */
package com.bytedance.ies.xbridge.mars.runtime.model

import com.bytedance.ies.xbridge.model.results.XBaseResultModel

class ChooseImageResult : XBaseResultModel() {
    var fileUrl: String? = null

    override fun provideResultList(): List<String> {
        return listOf("fileUrl")
    }

    companion object Serializer {
        @JvmStatic
        fun toMap(data: ChooseImageResult): MutableMap<String, Any>? {
            if (data.fileUrl == null) return null
            return mutableMapOf<String, Any>().also { result ->
                        data.fileUrl?.let {
                            result["fileUrl"] = it
                        }
                    }
        }
    }
}
