/*
 * Computes the distance between two nullable strings. Each string is wrapped with its start offset
 * in a TextSegment, and the work is delegated to TextSegment.distance. The two-argument form uses
 * offset 0 for both strings.
 */
package com.alralin.nounsdk.proguard.textdiff

import kotlin.jvm.JvmStatic

object TextDistance {

    @JvmStatic
    fun distance(text1: String?, text2: String?): Int {
        return distance(text1, 0, text2, 0)
    }

    @JvmStatic
    fun distance(text1: String?, text1Offset: Int, text2: String?, text2Offset: Int): Int {
        val segment1 = TextSegment(text1, text1Offset)
        val segment2 = TextSegment(text2, text2Offset)
        return segment1.distance(segment2)
    }
}
