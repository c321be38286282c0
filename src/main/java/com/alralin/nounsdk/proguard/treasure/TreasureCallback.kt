/*
 * The result of a treasure task request, delivered on the main thread by TreasureRequester.
 */
package com.alralin.nounsdk.proguard.treasure

import com.alralin.nounsdk.proguard.model.CommonDoneModel

interface TreasureCallback {
    fun onSuccess(detail: TreasureDetail, model: CommonDoneModel)

    fun onError(code: Int, msg: String)
}
