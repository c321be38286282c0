/*
 * Converts a Boolean to 1 for true or 0 for false.
 */
@file:JvmName("BoolConverter")

package com.alralin.nounsdk.proguard.model

fun Boolean.toInt(): Int = if (this) 1 else 0
