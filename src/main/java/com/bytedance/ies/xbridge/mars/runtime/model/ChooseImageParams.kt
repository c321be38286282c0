/*
 * Holds the arguments of an image-choosing bridge call. parse starts from the defaults, range
 * "screen", dataType "gallery" and imageFormat "jpg", and reads each one from the matching string
 * key of the incoming map.
 */
package com.bytedance.ies.xbridge.mars.runtime.model

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.XBaseParamModel
import com.bytedance.ies.xbridge.optString

class ChooseImageParams : XBaseParamModel() {

    companion object Factory {
        const val SCREEN_SOURCE = "screen"
        const val DOCUMENT_SOURCE = "document"
        const val GALLERY_SOURCE = "gallery"
        const val JPG_FORMAT = "jpg"
        const val PNG_FORMAT = "png"
        const val FILE_URL_KEY = "fileURL"
        @JvmStatic
        fun parse(params: XReadableMap): ChooseImageParams {
            return ChooseImageParams().apply {
                // Each field's current default is passed as the fallback value for its own key.
                range = params.optString("range", range)
                dataType = params.optString("dataType", dataType)
                imageFormat = params.optString("imageFormat", imageFormat)
            }
        }
    }

    var range: String = SCREEN_SOURCE
    var dataType: String = GALLERY_SOURCE
    var imageFormat: String = JPG_FORMAT

    override fun provideParamList(): List<String> {
        return listOf("range", "dataType", "imageFormat")
    }
}
