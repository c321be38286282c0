/*
 * Holds the text of one guide step for an IUnit test.
 */
package com.bytedance.ug.sdk.detect

data class StepGuide(val guide: String)
