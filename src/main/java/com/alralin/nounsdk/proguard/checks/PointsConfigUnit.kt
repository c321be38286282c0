/*
 * Detection step that checks the points platform's backend configuration by querying the current
 * reward through ILuckyCatService. Any success result passes, even null reward data. Failures are
 * sorted by error code into a configuration, signature or network message.
 */
package com.alralin.nounsdk.proguard.checks

import android.content.Context
import com.bytedance.ug.sdk.detect.IUnit
import com.bytedance.ug.sdk.detect.IUnitResultCallback
import com.bytedance.ug.sdk.detect.StepGuide
import com.bytedance.ug.sdk.detect.Visibility
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager

/**
 * 积分平台配置校验
 */
class PointsConfigUnit : IUnit {
    /**
     * The service is looked up on first use in test, not when the unit is constructed.
     */
    private val serviceLazy = lazy { ServiceManager.getInstance().getService(ILuckyCatService::class.java) }
    private val service by serviceLazy

    override fun name(): String {
        return "积分平台配置校验"
    }

    override fun visibility(): Visibility {
        return Visibility.PUBLIC
    }

    override fun guide(): MutableList<StepGuide> {
        return mutableListOf<StepGuide>().apply {
            add(StepGuide("点击上方按钮，检测积分后台配置是否完成"))
        }
    }

    override fun test(context: Context, callback: IUnitResultCallback) {
        service.queryCurrentReward(object : IGetRewardOneTimeCallback {
            override fun onSuccess(currentRewardData: CurrentRewardData?) {
                callback.onSuccess("平台配置校验完成，可接入积分SDK")
            }

            override fun onFailed(errorCode: Int, errMsg: String?) {
                // Code 10007 means the platform configuration is unfinished. Codes 20301 through
                // 20306 inclusive, e.g. 20303, mean the signature check failed. Any other code,
                // e.g. 500, falls through to the network message with errMsg appended.
                if (errorCode == 10007) {
                    callback.onFail("积分平台配置未完成，请等待运营通知")
                } else if (errorCode in 20301..20306
                ) {
                    callback.onFail("apk签名校验失败，会导致积分功能不可用，请检查平台侧配置的签名sha1是否填错")
                } else {
                    callback.onFail("网络问题，请检查手机网络环境，稍后重试；一直不行？请联系技术支持 $errMsg")
                }
            }
        })
    }
}
