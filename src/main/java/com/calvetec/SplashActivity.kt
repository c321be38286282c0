/*
 * Splash screen that holds back startup behind a one-time privacy dialog and then waits for
 * NounSDK initialisation. On first launch the dialog must be accepted, which clears the
 * "FIRST_START" flag and calls start. On later launches start runs after a 2000 ms delay. start
 * calls initView, which begins NounHolder initialisation when the network is active. It then
 * either reads an already recorded result or registers an init listener. Success hands off to the
 * main activity once, guarded by isInited. Failure shows the error panel, whose retry handler is
 * replaced by whichever of initView or showErrorView ran last.
 */
package com.calvetec

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alralin.nounsdk.api.NounSDK

class SplashActivity : Activity() {

    /**
     * Lazy lookups resolve on first use, which must come after setContentView in onCreate.
     */
    private val netErrorRoot: View by lazy { findViewById<View>(R.id.splash_net_error_ll_root) }
    private val netErrorRetry: View by lazy { findViewById<View>(R.id.splash_net_error_tv_retry) }

    /**
     * Set after the hand-off so that repeated success paths, such as several registered listeners,
     * launch the main activity at most once.
     */
    var isInited = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val sharedPreferences: SharedPreferences = getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE)
        // 当前是否是第一次启动，为true代表第一次启动，否则为false
        val isFirstStart = sharedPreferences.getBoolean("FIRST_START", true)
        val context = this
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_show, null)

        if (isFirstStart) {
            val privacyDialog = AlertDialog.Builder(context)
            privacyDialog.setView(view)
            privacyDialog.setCancelable(false)
            privacyDialog.create()
            val dialog = privacyDialog.show()
            // Clearing the window background leaves only the inflated layout visible, without the
            // default dialog frame.
            dialog.window!!.decorView.background = null;


            val mBtnOk = view.findViewById<TextView>(R.id.but_ok)
            val mBtnCancel = view.findViewById<TextView>(R.id.but_return)
            val YongHu = view.findViewById<TextView>(R.id.YongHu)
            // Assigning flags replaces every existing paint flag with the underline flag alone,
            // which is why anti-aliasing is turned back on right after.
            YongHu.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            YongHu.paint.isAntiAlias = true;//抗锯齿
            val YinSi = view.findViewById<TextView>(R.id.YinSi)
            YinSi.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            YinSi.paint.isAntiAlias = true;//抗锯齿
            mBtnOk.setOnClickListener {
                // The flag is written only on accept, so cancelling leaves it true and the dialog
                // appears again on the next launch.
                sharedPreferences.edit().putBoolean("FIRST_START", false).apply()
                dialog.dismiss()

                start()

            }
            mBtnCancel.setOnClickListener {
                dialog.dismiss()
                finish()
            }
            YongHu.setOnClickListener {
                // WebviewActivity reads both "title" and "url" with !!, so both extras must always
                // be set.
                val intent = Intent(this, WebviewActivity::class.java)
                intent.putExtra("title","用户协议")
                intent.putExtra("url","https://www.site.example/user_agreement.html")
                startActivity(intent)
            }
            YinSi.setOnClickListener{
                val intent = Intent(this,WebviewActivity::class.java)
                intent.putExtra("title","隐私政策")
                intent.putExtra("url","https://www.site.example/privacy_policy.html")
                startActivity(intent)
            }
        } else {
            //更新不是第一次启动的状态并保存
            sharedPreferences.edit().putBoolean("FIRST_START", false).apply()
            //非第一次启动，延迟2秒钟后再启动
            Handler().postDelayed({ start() }, 2000)
        }
    }


    fun start() {
        initView()
        // With a recorded result, the outcome comes from NounSDK.isInitSuccess() and the error
        // details stored in NounHolder; otherwise a listener waits for onInitComplete.
        if (NounHolder.isNounSdkInitResult) {
            if (NounSDK.isInitSuccess()) {
                startMainActivity()
            } else {
                showErrorView(NounHolder.errCode, NounHolder.errMsg)
            }
        } else {
            // A new listener is registered on every start without a recorded result, for example
            // after each retry.
            NounSDK.registerInitListener(object : NounSDK.InitListener {

                override fun onInitComplete(isSuccess: Boolean, code: Int, message: String?) {
                    if (isSuccess) {
                        startMainActivity()
                    } else {
                        showErrorView(code, message)
                    }
                }

            })
        }
    }

    fun startMainActivity() {
        if (!isInited) {
            netErrorRoot.visibility = View.GONE
            val nounService = NounSDK.nounService()
            nounService?.startMainActivity(this)
            finish()
            isInited = true
        }
    }

    fun showErrorView(code: Int, message: String?) {
        netErrorRoot.visibility = View.VISIBLE
        // A null or empty message falls back to the default "retry" text.
        findViewById<TextView>(R.id.splash_net_error_tv_msg).text = if (TextUtils.isEmpty(message)) "初始化失败，请重试" else message

        netErrorRetry.setOnClickListener {
            // Resetting the flag makes start wait for a fresh listener callback instead of reusing
            // the failed result.
            NounHolder.isNounSdkInitResult = false
            start()
        }
    }

    private fun initView() {
        // Initialisation starts only when the network is reported active; otherwise the error
        // panel stays up, and retry checks the network again.
        if (NounHolder.isNetworkActive(this)) {
            NounHolder.init(this)
            netErrorRoot.visibility = View.GONE
        } else {
            netErrorRoot.visibility = View.VISIBLE
        }
        netErrorRetry.setOnClickListener {
            if (NounHolder.isNetworkActive(this)) {
                netErrorRoot.visibility = View.GONE
                // The retry path passes applicationContext, whereas the first call passes the
                // activity.
                NounHolder.init(applicationContext)
            } else {
                netErrorRoot.visibility = View.VISIBLE
            }
        }
    }
}
