/*
 * Connects the reward module's account queries and login requests to a host account service and to
 * the shared AccountHelper state. Login status, uid and profile are all read from AccountHelper,
 * not from the injected service. They therefore show a login only after the success callback has
 * stored the new account there. login wraps the caller's callback so that a successful host login
 * first updates AccountHelper and then reports success.
 */
package com.alralin.nounsdk.proguard.config3;

import android.app.Activity;

import com.bytedance.pangrowth.reward.PangrowthAccount;
import com.bytedance.pangrowth.reward.api.login.IAccountService;
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback;
import com.bytedance.pangrowth.reward.core.helper.AccountHelper;
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAccountConfig;
import com.bytedance.ug.sdk.luckycat.api.model.LuckycatUserInfo;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class AccountConfig implements ILuckyCatAccountConfig {

    /**
     * May be null, in which case login does nothing and never invokes the caller's callback.
     */
    IAccountService accountService;

    public AccountConfig(IAccountService accountService) {
        this.accountService = accountService;
    }

    @Override
    public boolean isLogin() {
        boolean isLogin = AccountHelper.INSTANCE.isLogin();
        Logger.d("LuckyCatAccountConfig", "isLogin:" + isLogin);
        return isLogin;
    }


    @Override
    public long getUid() {
        Logger.d("LuckyCatAccountConfig", "getUid:" + AccountHelper.INSTANCE.getUid());
        return AccountHelper.INSTANCE.getUid();
    }


    @Override
    public LuckycatUserInfo getUserInfo() {
        // getAccount is called again below, so a null here returns no user info instead of failing
        // on the nickname lookup.
        if(AccountHelper.INSTANCE.getAccount() == null) {
            return null;
        }
        return new LuckycatUserInfo(AccountHelper.INSTANCE.getAccount().getNickName(), AccountHelper.INSTANCE.getAccount().getAvatarUrl());
    }


    @Override
    public void login(Activity activity, final String platform, String from, final ILoginCallback callback) {

        Logger.d("LuckyCatAccountConfig", "login()：platform = " +  platform + ", enterFrom = " + from);
        Map<String, String> params = new HashMap<>();
        // from is stored as given, even when null; platform is only logged.
        params.put("enter_from", from);
        if(accountService != null) {
            if (callback == null) {
                // Without a caller callback the host login still runs, but this path never updates
                // AccountHelper.
                accountService.login(activity, params, null);

            } else {
                // 你需要先完成登录流程，然后在回调中给pangrowth模块塞入一份PangrowthAccount
                IRedLoginCallback cb = new IRedLoginCallback() {
                    @Override
                    public void onSuccess(PangrowthAccount account) {
                        // Updating AccountHelper before notifying means isLogin, getUid and
                        // getUserInfo already see the new account when loginSuccess runs.
                        AccountHelper.INSTANCE.updateAccount(account);
                        callback.loginSuccess();
                    }

                    @Override
                    public void onFailed() {
                        // The host callback carries no failure details, so a fixed code of -1 and
                        // an empty message are reported.
                        callback.loginFailed(-1, "");
                    }
                };


                accountService.login(activity, params, cb);
            }
        }
    }


}
