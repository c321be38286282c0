/*
 * Part of the stand-in server (see StandInServer): the account server's WeChat login (auth code, authorised login,
 * auto login), the withdraw tiers of the wallet page, the cash withdraw to WeChat or Alipay, WeChat's token for an
 * auth code, and Alipay's sign and binding. A device's WeChat user gets one account and one user token, which the
 * login answers in the X-Tt-sp-user-token header; the routes know the user by the token the app sends back (a device
 * not logged in by its device_id); the balance is the device's wallet that Routes keeps (a reward raises it, a
 * withdraw lowers it). The wallet page (page/playlet_level_withdraw) is a plain page whose script reads the wallet
 * through the reward bridge and withdraws a tier with the bridge's WeChat and Alipay methods.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class WalletRoutes {
    /** device id → its WeChat user's account {open_id, nick_name, avatar, third_party_open_id, access_token, refresh_token, token_expire_time} */
    private static final Map<String, JSONObject> ACCOUNTS = new ConcurrentHashMap<>();
    /** device id → the user token of its WeChat login at the account server */
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    /** WeChat auth codes already spent */
    private static final Set<String> USED_CODES = ConcurrentHashMap.newKeySet();
    /** device id → tier task keys withdrawn */
    private static final Map<String, Set<String>> WITHDRAWN = new ConcurrentHashMap<>();
    /** device id → its bound Alipay account {account_id_mask, nick_name, expire_date} */
    private static final Map<String, JSONObject> ALIPAY = new ConcurrentHashMap<>();

    /** A login lasts a week (seconds). */
    private static final long TOKEN_LIFE = 7 * 24 * 3600;

    private WalletRoutes() {
    }

    static void register(final StandInServer s) {
        // the WeChat auth code (AccountPlatformApi.loginWithAuthCode): a code is spent once; the device's WeChat user
        // gets its account and a user token
        s.route("/sp/api/login/auth_code_login", r -> {
            String device = user(r);
            String code = r.param("code", "");
            if (device.isEmpty() || code.isEmpty() || !"weixin".equals(r.param("platform", ""))) {
                return StandInServer.fail(2001, "platform, code or device_id missing");
            }
            if (!USED_CODES.add(code)) {
                return StandInServer.fail(2002, "code used");
            }
            JSONObject account = account(device);
            String token = SESSIONS.computeIfAbsent(device, d -> UUID.randomUUID().toString());
            return StandInServer.ok(new JSONObject().put("user_id", account.getString("open_id")).put("token", token));
        });
        // the server's authorised login (LoginManager.authorizedLogin) of the account the device's auth code opened
        s.route("/sp/api/login/authorized_login", r -> login(r, false));
        // the auto login with the stored login type (LoginManager.autoLogin): the account again, its token renewed
        s.route("/sp/api/login/auto_login", r -> login(r, true));
        // the account binding check after a login (BindingCallbacks.requestBinding): the device's WeChat login is bound
        s.route("/luckycat/open/v1/callback/binding", r -> SESSIONS.containsKey(user(r))
                ? ok(new JSONObject()) : fail(2005, "no account to bind"));
        // the wallet page (Routes' answer) with the withdraw tiers of data/withdraw.json, each marked done once the
        // device withdrew it, and the level task
        s.route("/reward/customer/take_cash/page", r -> {
            String device = user(r);
            if (device.isEmpty()) {
                return StandInServer.fail(1001, "device_id missing");
            }
            JSONObject data = s.dataObject("withdraw.json");
            JSONArray tiers = data.getJSONArray("cash_list");
            JSONArray list = new JSONArray();
            for (int i = 0; i < tiers.length(); i++) {
                JSONObject tier = new JSONObject(tiers.getJSONObject(i).toString());
                list.put(tier.put("is_done", withdrawn(device).contains(tier.getString("task_key"))));
            }
            return StandInServer.ok(Routes.walletPage(s, Routes.wallet(s, device))
                    .put("take_cash_list", new JSONArray().put(new JSONObject().put("take_cash_type", 14).put("cash_list", list)))
                    .put("level_task", data.getJSONObject("level_task")));
        });
        // the wallet page of the reward browser (the profile's wallet, a withdraw that fell back to the page)
        s.route("/luckycat/open_fission_falcon/page/playlet_level_withdraw", r -> walletHtml());
        // a cash withdraw (CashWithdrawManager): a tier of the page, to WeChat (take_cash_type 14, with the access
        // token the login gave this WeChat user) or to the device's bound Alipay account (3); the balance must hold
        // the amount and the level the tier's; a tier is withdrawn once; the amount leaves the wallet
        s.route("/reward/customer/take_cash/take_cash", r -> {
            String device = user(r);
            JSONObject tier = tier(s, r.param("task_key", ""));
            if (device.isEmpty() || tier == null || tier.getInt("cash_amount") != Integer.parseInt(r.param("cash_amount", "-1"))) {
                return fail(3001, "no such tier");
            }
            String type = r.param("take_cash_type", "");
            if ("14".equals(type)) {
                JSONObject account = ACCOUNTS.get(device);
                JSONObject wx = r.json.optJSONObject("weixin_access_info");
                if (account == null || wx == null || !account.getString("third_party_open_id").equals(wx.optString("openid"))
                        || !account.getString("access_token").equals(wx.optString("access_token"))) {
                    return fail(3002, "微信授权无效");
                }
            } else if ("3".equals(type)) {
                JSONObject alipay = ALIPAY.get(device);
                if (alipay == null || !alipay.getString("account_id_mask").equals(r.param("account_name", ""))) {
                    return fail(3003, "支付宝未绑定");
                }
            } else {
                return fail(3004, "no such take_cash_type");
            }
            synchronized (Routes.class) {
                JSONObject wallet = Routes.wallet(s, device);
                int level = s.dataObject("wallet.json").getJSONObject("user_data").getInt("level");
                if (level < tier.getInt("level_limit")) {
                    return fail(3005, "等级不足");
                }
                if (wallet.getInt("rmb") < tier.getInt("cash_amount")) {
                    return fail(3006, "余额不足");
                }
                if (!withdrawn(device).add(tier.getString("task_key"))) {
                    return fail(3007, "已经提现过了");
                }
                wallet.put("rmb", wallet.getInt("rmb") - tier.getInt("cash_amount"));
            }
            return ok(new JSONObject().put("take_cash_record_id", UUID.randomUUID().toString()));
        });
        // WeChat's tokens for the auth code that a withdraw's authorisation got (GetWxTokenRequest): a code is spent once
        s.route("/luckycat/open/v1/take_cash/weixin_access_token", r -> {
            String device = user(r);
            String code = r.param("weixin_code", "");
            if (device.isEmpty() || code.isEmpty() || !USED_CODES.add(code)) {
                return fail(3201, "微信授权码无效");
            }
            JSONObject account = account(device);
            return ok(new JSONObject().put("access_token", account.getString("access_token"))
                    .put("refresh_token", account.getString("refresh_token"))
                    .put("openid", account.getString("third_party_open_id")));
        });
        // the device's bound Alipay account (AlipayAuthManager.requestServerAuthInfo)
        s.route("/luckycat/open/v1/take_cash/alipay_query_account", r -> {
            JSONObject alipay = ALIPAY.get(user(r));
            return alipay == null ? fail(3101, "未绑定支付宝") : ok(alipay);
        });
        // the sign for Alipay's authorisation (AlipayAuthManager.requestSign): the auth info names the asking device
        s.route("/luckycat/open/v1/take_cash/alipay_oauth_info", r -> {
            String device = user(r);
            if (device.isEmpty()) {
                return fail(1001, "device_id missing");
            }
            return ok(new JSONObject().put("auth_info", "apiname=com.alipay.account.auth&scope=kuaijie&target_id="
                    + device + "&sign=" + Integer.toHexString(device.hashCode())));
        });
        // the binding of the Alipay account that authorised (AlipayAuthManager.requestUserInfo): the auth code must be
        // the one Alipay gave for this device's sign
        s.route("/luckycat/open/v1/take_cash/bind_alipay_oauth_account", r -> {
            String device = user(r);
            String uid = r.param("alipay_UID", "");
            if (device.isEmpty() || uid.isEmpty() || !r.param("auth_code", "").endsWith(device)) {
                return fail(3102, "支付宝授权无效");
            }
            JSONObject alipay = new JSONObject().put("account_id_mask", uid).put("nick_name", "支付宝用户")
                    .put("expire_date", new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
            ALIPAY.put(device, alipay);
            return ok(alipay);
        });
    }

    /** The wallet page: its script asks for the device's wallet page (balance, level, tiers) through the bridge's
     * luckycatRequest and lists the tiers; a tier goes to WeChat (authWechatPay) or to Alipay (isAliPaySupport, else
     * gotoAlipayDownloadPage; luckycatAuthAlipayNew), then take_cash and luckycatShowWithdrawSuccessDialog. */
    private static String walletHtml() {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>我的钱包</title></head>\n"
                + "<body><h1>我的钱包</h1>\n<p>现金余额 <b id=\"rmb\"></b> 金币 <b id=\"gold\"></b> 等级 <b id=\"level\"></b></p>\n"
                + "<ul id=\"tiers\"></ul>\n<script>\n"
                + Routes.BRIDGE_JS
                + "function request(path, params, done) {\n"
                + "  call('luckycatRequest', {url: location.origin + path, method: 'post', bodyType: 'json', params: params}, function (result) {\n"
                + "    var answer = result.code === 1 ? JSON.parse(result.data.response) : {err_no: result.code, message: result.msg};\n"
                + "    if (answer.err_no !== 0) { call('luckycatToast', {text: answer.err_tips || answer.message}); return; }\n"
                + "    done(answer.data);\n"
                + "  });\n"
                + "}\n"
                + "function yuan(cents) { return (cents / 100).toFixed(2) + '元'; }\n"
                + "function load() {\n"
                + "  request('/reward/customer/take_cash/page', {}, function (page) {\n"
                + "    var list = page.reward_data_list, tiers = page.take_cash_list[0].cash_list, html = '';\n"
                + "    for (var i = 0; i < list.length; i++) {\n"
                + "      document.getElementById(list[i].reward_type).textContent = list[i].reward_type === 'rmb' ? yuan(list[i].reward_amount) : list[i].reward_amount;\n"
                + "    }\n"
                + "    document.getElementById('level').textContent = page.user_data.level;\n"
                + "    for (var j = 0; j < tiers.length; j++) {\n"
                + "      var t = tiers[j], args = \"('\" + t.task_key + \"', \" + t.cash_amount + ')';\n"
                + "      html += '<li>' + yuan(t.cash_amount) + ' ' + t.tips + (t.is_done ? ' 已提现' : t.level_limit > page.user_data.level\n"
                + "          ? ' ' + t.level_limit + '级可提' : ' <button onclick=\"toWeixin' + args + '\">微信</button> <button onclick=\"toAlipay' + args + '\">支付宝</button>') + '</li>';\n"
                + "    }\n"
                + "    document.getElementById('tiers').innerHTML = html;\n"
                + "  });\n"
                + "}\n"
                + "function takeCash(params, type, amount) {\n"
                + "  request('/reward/customer/take_cash/take_cash', params, function () {\n"
                + "    call('luckycatShowWithdrawSuccessDialog', {data: {amount: amount, type: type}});\n"
                + "    load();\n"
                + "  });\n"
                + "}\n"
                + "function toWeixin(taskKey, amount) {\n"
                + "  call('authWechatPay', {}, function (auth) {\n"
                + "    if (auth.code !== 1) { call('luckycatToast', {text: '微信授权失败'}); return; }\n"
                + "    takeCash({take_cash_type: 14, cash_amount: amount, task_key: taskKey,\n"
                + "        weixin_access_info: {openid: auth.data.openId, access_token: auth.data.accessToken}}, 'wx', amount);\n"
                + "  });\n"
                + "}\n"
                + "function toAlipay(taskKey, amount) {\n"
                + "  call('isAliPaySupport', {}, function (support) {\n"
                + "    if (!support.data.isSupport) { call('gotoAlipayDownloadPage', {}); return; }\n"
                + "    call('luckycatAuthAlipayNew', {}, function (auth) {\n"
                + "      if (!auth.data.auth_result) { call('luckycatToast', {text: auth.data.auth_failed_reason || '支付宝授权失败'}); return; }\n"
                + "      takeCash({take_cash_type: 3, cash_amount: amount, task_key: taskKey,\n"
                + "          account_name: JSON.parse(auth.data.user_info).user_id}, 'alipay', amount);\n"
                + "    });\n"
                + "  });\n"
                + "}\n"
                + "load();\n"
                + "</script></body></html>\n";
    }

    private static Object login(StandInServer.Request r, boolean renew) throws Exception {
        String device = user(r);
        String token = SESSIONS.get(device);
        if (token == null || !"weixin".equals(r.param("login_type", ""))) {
            return StandInServer.fail(2003, "not logged in");
        }
        JSONObject account = ACCOUNTS.get(device);
        long now = System.currentTimeMillis() / 1000;
        if (!renew && account.getLong("token_expire_time") < now) {
            return StandInServer.fail(2004, "token expired");
        }
        if (renew) {
            account.put("token_expire_time", now + TOKEN_LIFE);
        }
        r.answerHeaders.put("X-Tt-sp-user-token", token);
        return StandInServer.ok(new JSONObject(account.toString()));
    }

    /** The user: the device whose login gave the user token the request sends, else (none sent) the device_id. */
    private static String user(StandInServer.Request r) {
        String sent = r.headers.get("x-tt-sp-user-token");
        if (sent == null) {
            return r.param("device_id", "");
        }
        for (Map.Entry<String, String> session : SESSIONS.entrySet()) {
            if (session.getValue().equals(sent)) {
                return session.getKey();
            }
        }
        return "";
    }

    /** The device's WeChat user's account, opened at its first login. */
    private static synchronized JSONObject account(String device) throws Exception {
        JSONObject account = ACCOUNTS.get(device);
        if (account == null) {
            long openId = 700001 + ACCOUNTS.size();
            account = new JSONObject().put("open_id", String.valueOf(openId))
                    .put("nick_name", "微信用户" + (openId % 10000))
                    .put("avatar", "")
                    .put("third_party_open_id", "wx_" + Integer.toHexString(device.hashCode()))
                    .put("access_token", UUID.randomUUID().toString())
                    .put("refresh_token", UUID.randomUUID().toString())
                    .put("token_expire_time", System.currentTimeMillis() / 1000 + TOKEN_LIFE);
            ACCOUNTS.put(device, account);
        }
        return account;
    }

    private static Set<String> withdrawn(String device) {
        return WITHDRAWN.computeIfAbsent(device, d -> ConcurrentHashMap.newKeySet());
    }

    private static JSONObject tier(StandInServer s, String taskKey) throws Exception {
        JSONArray tiers = s.dataObject("withdraw.json").getJSONArray("cash_list");
        for (int i = 0; i < tiers.length(); i++) {
            if (tiers.getJSONObject(i).getString("task_key").equals(taskKey)) {
                return tiers.getJSONObject(i);
            }
        }
        return null;
    }

    /** luckycat's envelope: err_no and err_tips beside code and message. */
    private static JSONObject ok(Object data) throws Exception {
        return StandInServer.ok(data).put("err_tips", "");
    }

    private static JSONObject fail(int code, String tips) throws Exception {
        return StandInServer.fail(code, tips).put("err_tips", tips);
    }
}
