package com.alralin.nounsdk.proguard.textdiff

internal class TextSegment(text: String?, offset: Int) {
    private val chars: String = (text ?: "").let { it.substring(offset.coerceIn(0, it.length)) }

    /** The edit (Levenshtein) distance between this segment and [other]. */
    fun distance(other: TextSegment): Int {
        val a = chars
        val b = other.chars
        var previous = IntArray(b.length + 1) { it }
        var current = IntArray(b.length + 1)
        for (i in 1..a.length) {
            current[0] = i
            for (j in 1..b.length) {
                val cost = if (a[i - 1] == b[j - 1]) 0 else 1
                current[j] = minOf(previous[j] + 1, current[j - 1] + 1, previous[j - 1] + cost)
            }
            val swap = previous
            previous = current
            current = swap
        }
        return previous[b.length]
    }
}
