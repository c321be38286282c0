package com.alralin.nounsdk.proguard.calendar

/**
 * data may be null; code and msg travel with every result.
 */
interface ResultCallback<T> {

    /**
     * @param data result data
     * @param code result code
     * @param msg message
     */
    fun onResult(data: T?, code: Int, msg: String?)

}
