/*
 * Shows the user's profile screen: login state, avatar, nickname, id and wallet cash balance, with
 * buttons that open settings, login and wallet pages. Launcher.open starts it from the app-level
 * context, and onCreate binds the views before it registers the reward and login listeners. The
 * balance is filled twice: once by a one-time query whose callback holds only the TextView, and
 * again whenever the reward SDK reports a new balance. updateUserViews redraws the profile area
 * from LoginService on create, after a successful login and on every login-state change until
 * onDestroy removes that listener.
 */
package com.alralin.nounsdk.core.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.sdk.dp.net.img.Picasso
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.alralin.nounsdk.core.base.NounBaseActivity
import com.alralin.nounsdk.core.login.guide.GuideStyle
import com.alralin.nounsdk.core.login.guide.LoginGuide
import com.alralin.nounsdk.core.view.RoundImageView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.bridge3.BrowserCloseMethod
import com.alralin.nounsdk.proguard.bridge3.CommonParamsMethod
import com.alralin.nounsdk.proguard.bridge4.IsLoginMethod
import com.alralin.nounsdk.proguard.bridge4.LogoutMethod
import com.alralin.nounsdk.proguard.login2.LoginCallback
import com.alralin.nounsdk.proguard.login2.LoginService
import com.alralin.nounsdk.proguard.login2.LoginStateListener
import com.alralin.nounsdk.proguard.login2.UserInfo2
import com.alralin.nounsdk.proguard.monitor.AppContextHolder
import com.alralin.nounsdk.proguard.monitor.DisplayUtils
import java.util.Locale

internal class NounDramaAuthorActivity : NounBaseActivity() {

    companion object Launcher {
        /**
         * Does nothing if the holder returns no context.
         */
        fun open(showDrama: Boolean = true) {
            val intent = createIntent()
            intent.putExtra("key_author_show_drama", showDrama)
            AppContextHolder.getContext()?.startActivity(intent)
        }

        /**
         * The context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start the screen
         * from it.
         */
        private fun createIntent(): Intent =
            Intent(AppContextHolder.getContext(), NounDramaAuthorActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
    }

    private lateinit var backBtn: ImageView//返回
    private lateinit var settingsBtn: ImageView//设置
    private lateinit var userImageIv: RoundImageView//用户头像
    private lateinit var loginBtn: LinearLayout//登录按钮
    private lateinit var userInfoLayout: LinearLayout//用户信息布局
    private lateinit var userNameTv: TextView//用户昵称
    private lateinit var userIdTv: TextView//用户id
    private lateinit var walletBtn: ConstraintLayout//打开钱包
    private lateinit var walletNumTv: TextView//钱包余额


    /**
     * Added in registerListeners and removed in onDestroy, so login changes only redraw views
     * while this instance is alive.
     */
    private val userStateListener = object : LoginStateListener {
        override fun onLoginStateChanged(isLogin: Boolean) {
            updateUserViews()
        }

    }

    override fun getLayoutId(): Any {
        return R.layout.noun_activity_drama_author
    }

    /**
     * initViews must run before registerListeners, because both listeners write to lateinit views
     * and would throw UninitializedPropertyAccessException if they fired first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        registerListeners()
    }

    private fun initViews() {
        backBtn = findViewById(R.id.noun_btn_back)
        settingsBtn = findViewById(R.id.noun_btn_settings)
        userImageIv = findViewById(R.id.noun_iv_user_image)
        loginBtn = findViewById(R.id.noun_btn_wx_login)
        userInfoLayout = findViewById(R.id.noun_layout_user_info)
        userNameTv = findViewById(R.id.noun_tv_user_name)
        userIdTv = findViewById(R.id.noun_tv_user_id)
        walletBtn = findViewById(R.id.noun_btn_wallet)
        walletNumTv = findViewById(R.id.noun_tv_wallet_number)

        backBtn.setOnClickListener(this::onBackClick)
        settingsBtn.setOnClickListener(this::onSettingsClick)
        loginBtn.setOnClickListener(this::onLoginClick)
        walletBtn.setOnClickListener(this::onWalletClick)
        // Fills the balance once on entry, and hides it if the query fails.
        RewardSDK.queryCurrentReward(WalletQueryCallback(walletNumTv))
        updateUserViews()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onSettingsClick(view: View) {
        // Returns with no feedback if the reward SDK offers no browser service.
        val browserService = RewardSDK.browserService()?:return
        browserService.openSchema(this, SchemaModel.Builder()
            .setUrl("https://playlet.example/playlet/page/settings?disable_loading=1")
            .setAdditionalMethods(mutableListOf<Class<*>>().also {
                it.add(LogoutMethod::class.java)
                it.add(IsLoginMethod::class.java)
                it.add(BrowserCloseMethod::class.java)
                it.add(CommonParamsMethod::class.java)
            })
            .setHideStatusBar(true)
            .setHideBar(true)
            .setBackButtonColor(false)
            .build())
    }

    private fun onLoginClick(view: View) {
        // A failed login is ignored and leaves the views as they are.
        LoginGuide.show(this, GuideStyle.RED_PACKET, object : LoginCallback {
            override fun onLoginSuccess(userInfo: UserInfo2) {
                updateUserViews()
            }

            override fun onLoginFailed(code: Int, msg: String) {
            }
        })
    }

    private fun onWalletClick(view: View) {
        val schemaModel = SchemaModel.Builder()
            .setPageType(15)
            .setHideBar(true)
            .setHideStatusBar(true)
            .setNeedEncode(false)
            .build()
        RewardSDK.openSchema(this, schemaModel)
    }

    /**
     * Visibility of the login button and the user info block always stays opposite, chosen by
     * LoginService.isLoggedIn.
     */
    private fun updateUserViews() {
        if (LoginService.isLoggedIn){
            loginBtn.visibility = View.GONE
            userInfoLayout.visibility = View.VISIBLE
        }else {
            loginBtn.visibility = View.VISIBLE
            userInfoLayout.visibility = View.GONE
        }
        // With no user info the avatar falls back to an empty string, and the placeholder is set
        // on the request.
        val avatar = LoginService.getUserInfo()?.avatar ?:""
        Picasso.with(this)
            .load(avatar)
            .tag("pic_noun")
            .centerCrop()
            .placeholder(R.drawable.noun_user_ic_default_image)
            .resize(DisplayUtils.toPx( 68f) ,DisplayUtils.toPx( 68f))
            .config(Bitmap.Config.RGB_565)
            .into(userImageIv)
        val nickName = LoginService.getUserInfo()?.nickName ?:""
        userNameTv.text = nickName
        // A missing uid is shown as "0" through the user_id format string.
        userIdTv.text = String.format(Locale.getDefault(), userIdTv.resources.getString(R.string.user_id),LoginService.getUserInfo()?.uid?.toString() ?:"0")
    }

    private fun registerListeners() {
        RewardSDK.registerRewardQueryListener {
            showWalletBalance(it)
        }
        LoginService.addLoginStateListener(userStateListener)
    }
    /**
     * rmb is divided by 100 for display, so 1234 becomes 12.34, and null data shows 0.
     */
    private fun showWalletBalance(data: CurrentRewardData?) {
        val wallet = (data?.rmb ?: 0) / 100f
        walletNumTv.visibility = View.VISIBLE
        walletNumTv.text =String.format(Locale.getDefault(), walletNumTv.resources.getString(R.string.wallet_cash),wallet)
    }
    override fun onDestroy() {
        super.onDestroy()
        LoginService.removeLoginStateListener(userStateListener)
    }

    /**
     * Declared as a nested class, not inner, so the callback keeps a reference to the TextView
     * only and not to the Activity.
     */
    private class WalletQueryCallback(private val walletNumTv: TextView) : IGetRewardOneTimeCallback {
        override fun onSuccess(it: CurrentRewardData?) {
            val wallet = (it?.rmb ?: 0) / 100f
            walletNumTv.visibility = View.VISIBLE
            walletNumTv.text = String.format(Locale.getDefault(), walletNumTv.resources.getString(R.string.wallet_cash), wallet)
        }

        /**
         * Hides the balance so no stale or empty value is shown, and logs the error code and
         * message.
         */
        override fun onFailed(errorCode: Int, errMsg: String?) {
            walletNumTv.visibility = View.GONE
            Log.w("NounDramaAuthorActivity", "RewardSDK#queryCurrentReward onFailed: code = $errorCode, msg = $errMsg")
        }
    }
}
