/*
 * Declares an empty class with no fields or methods.
 */
package com.bytedance.sdk.dp.core.business.bulivecard;

public class LiveCardFollow {
}
