/*
 * Fetches the treasure detail on a background executor and delivers the outcome on the main thread
 * through a TreasureCallback. requestTreasureDetail hands a TreasureDetailFetcher to TaskExecutor.
 * The fetcher runs the request and checks the JSON, then posts an error lambda, a DetailFailTask
 * or a DetailSuccessTask to a Handler bound to the main looper. As a result, every callback method
 * runs on the main thread.
 */
package com.alralin.nounsdk.proguard.treasure

import android.os.Handler
import android.os.Looper
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import com.alralin.nounsdk.proguard.model.CommonDoneModel
import org.json.JSONException
import org.json.JSONObject

object MainThreadRequester {

    /**
     * Shared by every fetcher, so all callback delivery ends up on the main looper rather than on
     * the executor thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun requestTreasureDetail(callback: TreasureCallback) {
        TaskExecutor.execute(TreasureDetailFetcher(callback))
    }

    internal class TreasureDetailFetcher(private val callback: TreasureCallback) : Runnable {

        override fun run() {
            val resp = LuckyCatConfigManager.getInstance().requestGetDefault(
                20480,
                LuckyCatConfigManager.getInstance().host + "/luckycat/open/v1/task/treasure_detail",
            )
            // A null response or an empty body maps to code -1 with message unknown. Unparsable
            // JSON and a missing err_no or err_tips give the same result.
            if (resp == null || resp.content.isEmpty()) {
                mainHandler.post {
                    callback.onError(-1, "unknown")
                }
                return
            }
            val json = try {
                JSONObject(resp.content)
            } catch (e: JSONException) {
                mainHandler.post {
                    callback.onError(-1, "unknown")
                }
                return
            }
            if (!json.has("err_no") || !json.has("err_tips")) {
                mainHandler.post {
                    callback.onError(-1, "unknown")
                }
                return
            }

            val errNo = json.optInt("err_no")
            val errMsg = json.optString("err_tips")
            // Any nonzero err_no reaches the callback unchanged, paired with err_tips.
            if (errNo != 0) {
                mainHandler.post(DetailFailTask(errNo, errMsg, this))
                return
            }

            // A missing data object yields -2. A missing treasure_detail inside data still
            // succeeds, with both times defaulting to 0.
            json.optJSONObject("data")?.apply {
                val curTime = this.optJSONObject("treasure_detail")?.optLong("CurTime") ?: 0L
                val nextTime = this.optJSONObject("treasure_detail")?.optLong("NextTime") ?: 0L
                mainHandler.post(DetailSuccessTask(curTime, nextTime, this@TreasureDetailFetcher))
            } ?: mainHandler.post {
                callback.onError(-2, "data empty")
            }
        }

        internal class DetailSuccessTask(
            private val curTime: Long,
            private val nextTime: Long,
            private val detailFetcher: TreasureDetailFetcher
        ) : Runnable {
            override fun run() {
                detailFetcher.callback.onSuccess(TreasureDetail(curTime, nextTime), CommonDoneModel())
            }
        }

        internal class DetailFailTask(
            private val errorCode: Int,
            private val errorMessage: String,
            private val detailFetcher: TreasureDetailFetcher
        ) : Runnable {
            override fun run() {
                detailFetcher.callback.onError(errorCode, errorMessage)
            }
        }

    }
}
