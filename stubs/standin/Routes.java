/*
 * Part of the stand-in server (see StandInServer): the paths it serves and how each answer is computed from the
 * request and the data files.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

final class Routes {
    /** device id → its wallet, {rmb (cents), gold}, opened with the new-user amounts of data/wallet.json */
    private static final java.util.Map<String, JSONObject> WALLETS = new java.util.concurrent.ConcurrentHashMap<>();

    /** device id → task keys of data/tasks.json with "once" that the device was paid for */
    private static final java.util.Map<String, java.util.Set<String>> CLAIMED = new java.util.concurrent.ConcurrentHashMap<>();
    /** device id → custom task key → {progress, paid steps} */
    private static final java.util.Map<String, java.util.Map<String, JSONObject>> CUSTOM = new java.util.concurrent.ConcurrentHashMap<>();

    private Routes() {
    }

    /** The device's wallet, opened with the new-user amounts. */
    static synchronized JSONObject wallet(StandInServer s, String device) throws Exception {
        JSONObject wallet = WALLETS.get(device);
        if (wallet == null) {
            wallet = new JSONObject(s.dataObject("wallet.json").getJSONObject("new_user").toString());
            WALLETS.put(device, wallet);
        }
        return wallet;
    }

    /** A wallet as the wallet page answers it: the reward list and the user's level data. */
    static JSONObject walletPage(StandInServer s, JSONObject wallet) throws Exception {
        JSONArray list = new JSONArray()
                .put(new JSONObject().put("reward_type", "rmb").put("reward_amount", wallet.getInt("rmb")))
                .put(new JSONObject().put("reward_type", "gold").put("reward_amount", wallet.getInt("gold")));
        return new JSONObject().put("reward_data_list", list).put("user_data", s.dataObject("wallet.json").getJSONObject("user_data"));
    }

    static void register(final StandInServer s) {
        DpRoutes.register(s);
        GeckoRoutes.register(s);
        // the app's settings (NounSettingsManager via AppInitFetcher): data per app id (aid), extra.ab_config.ab_params
        // carries the A/B parameters as a JSON string
        s.route("/sp/api/init/app_init_config", r -> {
            if (r.param("rap_id", "").isEmpty()) {
                return StandInServer.fail(1001, "rap_id missing");
            }
            JSONObject all = s.dataObject("app_init_config.json");
            JSONObject forApp = all.optJSONObject(r.param("aid", ""));
            JSONObject settings = forApp != null ? forApp : all.getJSONObject("default");
            JSONObject abParams = new JSONObject().put("sp_api", all.getJSONObject("ab"));
            return StandInServer.ok(settings)
                    .put("extra", new JSONObject().put("ab_config", new JSONObject().put("ab_params", abParams.toString())));
        });
        // the pendant tasks of a page (PendantManager): the widget task keys of the asked page_key
        s.route("/sp/api/init/page_settings", r -> {
            JSONArray keys = s.dataObject("page_settings.json").optJSONArray(r.param("page_key", ""));
            return StandInServer.ok(new JSONObject().put("widget_task_keys", keys == null ? new JSONArray() : keys));
        });
        // the reward SDK's settings at init (SettingsFetcher): the settings of the asked app id (aid), else the
        // default ones; a device without a rap_id is refused
        s.route("/reward/customer/init/settings", r -> {
            if (r.param("rap_id", "").isEmpty()) {
                return StandInServer.fail(1001, "rap_id missing");
            }
            JSONObject all = s.dataObject("reward_settings.json");
            JSONObject forApp = all.optJSONObject(r.param("aid", ""));
            return StandInServer.ok(forApp != null ? forApp : all.getJSONObject("default"));
        });
        // the reward SDK's events: an event needs its name
        s.route("/reward/customer/event", r -> r.param("event_name", "").isEmpty()
                ? StandInServer.fail(1002, "event_name missing") : StandInServer.ok(new JSONObject()));
        // luckycat's offline H5 resources at start (the resource query): the resources of the asked project whose
        // sdk_version_range holds the asking SDK's version
        s.route("/luckycat/open/v1/h5_resource/query_list", r -> {
            JSONObject project = s.dataObject("h5_resources.json").optJSONObject(r.param("lizard_project", ""));
            JSONObject list = new JSONObject();
            for (String type : new String[]{"media", "css", "js"}) {
                JSONArray kept = new JSONArray();
                JSONArray all = project == null ? null : project.optJSONArray(type);
                for (int i = 0; all != null && i < all.length(); i++) {
                    JSONObject range = all.getJSONObject(i).optJSONObject("sdk_version_range");
                    String v = r.param("lizard_sdk_version", "");
                    if (range == null || (v.compareTo(range.optString("min", "")) >= 0
                            && v.compareTo(range.optString("max", "\uffff")) <= 0)) {
                        kept.put(all.getJSONObject(i));
                    }
                }
                list.put(type, kept);
            }
            return StandInServer.ok(new JSONObject().put("resource_list", list));
        });
        // luckycat's messages of a scene (init_push at start): the popups of that scene
        s.route("/luckycat/open/v1/message/list", r -> {
            JSONArray popups = s.dataObject("messages.json").optJSONArray(r.param("scene", ""));
            return StandInServer.ok(new JSONObject().put("popup_list", popups == null ? new JSONArray() : popups));
        });
        // the wallet page (RewardFetchTask, WalletWithdrawManager): the asking device's balance and level
        s.route("/reward/customer/take_cash/page", r -> {
            String device = r.param("device_id", "");
            if (device.isEmpty()) {
                return StandInServer.fail(1001, "device_id missing");
            }
            return StandInServer.ok(walletPage(s, wallet(s, device)));
        });
        // the reward tasks (task_keys, split by | or ,) as data/tasks.json holds them; unknown keys are left out
        s.route("/reward/customer/tasks/detail", r -> {
            JSONObject all = s.dataObject("tasks.json");
            JSONArray tasks = new JSONArray();
            for (String key : r.param("task_keys", "").split("[|,]")) {
                if (all.has(key.trim())) {
                    tasks.put(all.getJSONObject(key.trim()));
                }
            }
            return StandInServer.ok(new JSONObject().put("tasks", tasks));
        });
        // a task's reward: the task's reward list goes into the asking device's wallet; a task marked "once" pays a
        // device once
        s.route("/reward/customer/task/get_reward", r -> {
            JSONObject task = s.dataObject("tasks.json").optJSONObject(r.param("task_key", ""));
            String device = r.param("device_id", "");
            if (task == null || device.isEmpty()) {
                return StandInServer.fail(1003, "no such task or device");
            }
            if (task.optBoolean("once")) {
                CLAIMED.putIfAbsent(device, java.util.concurrent.ConcurrentHashMap.newKeySet());
                if (!CLAIMED.get(device).add(task.getString("task_key"))) {
                    return StandInServer.fail(10012, "已经领取过了");
                }
            }
            JSONObject wallet = wallet(s, device);
            JSONArray rewards = task.getJSONObject("server_extra").getJSONArray("reward_list");
            for (int i = 0; i < rewards.length(); i++) {
                String type = rewards.getJSONObject(i).getString("type");
                wallet.put(type, wallet.optInt(type) + rewards.getJSONObject(i).getInt("amount"));
            }
            return StandInServer.ok(walletPage(s, wallet).put("reward_list", rewards));
        });
        // the task page of the task tab (TaskTabFragment, TaskTabUrlProvider) and of the reward browser
        s.route("/luckycat/open_fission_falcon/page/task", r -> taskPage(s.dataObject("task_page.json")));
        s.route("/luckycat/open_fission_falcon/page/playlet_task", r -> taskPage(s.dataObject("task_page.json")));
        // a custom task's progress (CustomTaskApi.queryOneTimeProgress/queryMultiProgress) for the asking device
        s.route("/luckycat/open/v1/custom/query_progress", r -> {
            JSONObject task = s.dataObject("custom_tasks.json").optJSONObject(r.param("task_key", ""));
            String device = r.param("device_id", "");
            if (task == null || device.isEmpty()) {
                return luckyFail(1003, "no such task or device");
            }
            return luckyOk(customProgress(task, customState(device, r.param("task_key", ""))));
        });
        // progress reported on a custom task (OneTimeReportTask, ReportTask): step_value more; the steps reached are
        // paid at the client's get_reward (at once for a task whose receive_method is "auto", CustomTaskManager)
        s.route("/luckycat/open/v1/custom/report_progress", r -> {
            JSONObject task = s.dataObject("custom_tasks.json").optJSONObject(r.param("task_key", ""));
            String device = r.param("device_id", "");
            if (task == null || device.isEmpty()) {
                return luckyFail(1003, "no such task or device");
            }
            JSONObject state = customState(device, r.param("task_key", ""));
            synchronized (Routes.class) {
                state.put("progress", state.getInt("progress") + Math.max(1, Integer.parseInt(r.param("step_value", "1"))));
            }
            return luckyOk(customProgress(task, state));
        });
        // the reward of a custom task (CustomTaskApi.getReward): the reached steps not paid yet, else reward_no 10012
        s.route("/luckycat/open/v1/custom/get_reward", r -> {
            JSONObject task = s.dataObject("custom_tasks.json").optJSONObject(r.param("task_key", ""));
            String device = r.param("device_id", "");
            if (task == null || device.isEmpty()) {
                return luckyFail(1003, "no such task or device");
            }
            JSONArray paid = payCustom(s, device, task, customState(device, r.param("task_key", "")));
            JSONObject first = paid.length() == 0 ? new JSONObject() : paid.getJSONObject(0);
            return luckyOk(walletPage(s, wallet(s, device)).put("reward_no", paid.length() == 0 ? 10012 : 0)
                    .put("reward_list", paid).put("reward_type", first.optString("reward_type"))
                    .put("reward_amount", first.optInt("reward_amount")));
        });
        // the reward video's callback (RewardTask, LuckyCatConfigManager.getExcitationCallbackUrl) for a custom task
        // watched as a reward video (custom_task_excitation...): its excitation of data/custom_tasks.json, the rit,
        // eCPM, reward type and custom_reward_type 1 (RewardVideoManager then reports the task's progress)
        s.route("/luckycat/open/v1/callback/excitation", r -> {
            JSONObject task = s.dataObject("custom_tasks.json").optJSONObject(r.param("task_key", ""));
            if (task == null || !task.has("excitation") || r.param("device_id", "").isEmpty()) {
                return luckyFail(1003, "no such task or device");
            }
            return luckyOk(task.getJSONObject("excitation"));
        });
        // the rit of a task that the settings' rit_map lacks (RitIdTask, LuckyCatConfigManager.getTaskInfoUrl): the
        // excitation rit of data/custom_tasks.json, an error for a task that has none
        s.route("/luckycat/open/v1/task/task_info", r -> {
            JSONObject task = s.dataObject("custom_tasks.json").optJSONObject(r.param("task_key", ""));
            if (task == null || !task.has("excitation")) {
                return luckyFail(1003, "no such task or no rit");
            }
            return luckyOk(new JSONObject().put("rit", Long.parseLong(task.getJSONObject("excitation").getString("rit"))));
        });
        // the notices (NoticeInfoRequest): the messages of the "notice" scene
        s.route("/luckycat/open/v1/notice/info", r -> {
            JSONArray notices = s.dataObject("messages.json").optJSONArray("notice");
            return luckyOk(new JSONObject().put("notice_list", notices == null ? new JSONArray() : notices));
        });
        // a message read (PopupApi.markMessageRead)
        s.route("/luckycat/open/v1/message/read", r -> r.param("key", "").isEmpty()
                ? luckyFail(1002, "key missing") : luckyOk(new JSONObject()));
        // the ohayoo game SDK's distribution config (AppConfigInitItem): the config of the asked app id (ac), else
        // the default one, with the server's time
        s.route("/game_sdk/light_game/distribution/config", r -> {
            JSONObject answer = new JSONObject().put("server_timestamp", System.currentTimeMillis() / 1000);
            if (r.param("device_id", "").isEmpty()) {
                return answer.put("message", "error").put("data", new JSONObject().put("error_code", 1001)
                        .put("error_msg", "device_id missing").put("logid", java.util.UUID.randomUUID().toString()));
            }
            JSONObject all = s.dataObject("distribution_config.json");
            JSONObject forApp = all.optJSONObject(r.param("ac", ""));
            return answer.put("message", "success").put("data", forApp != null ? forApp : all.getJSONObject("default"));
        });
        WalletRoutes.register(s);
        TaskRoutes.register(s, Routes::wallet);
        UnionRoutes.register(s);
        NewsRoutes.register(s);
    }
    /** luckycat's envelope (err_no, err_tips) around the standard one. */
    private static JSONObject luckyOk(Object data) throws Exception {
        return StandInServer.ok(data).put("err_tips", "");
    }

    private static JSONObject luckyFail(int code, String tips) throws Exception {
        return StandInServer.fail(code, tips).put("err_tips", tips);
    }

    /** The device's state of a custom task: its progress and the steps paid. */
    private static synchronized JSONObject customState(String device, String taskKey) throws Exception {
        java.util.Map<String, JSONObject> tasks = CUSTOM.get(device);
        if (tasks == null) {
            tasks = new java.util.concurrent.ConcurrentHashMap<>();
            CUSTOM.put(device, tasks);
        }
        JSONObject state = tasks.get(taskKey);
        if (state == null) {
            state = new JSONObject().put("progress", 0).put("paid", new JSONArray());
            tasks.put(taskKey, state);
        }
        return state;
    }

    /** A custom task's progress as luckycat parses it: each step 0 (not reached), 1 (to claim) or 2 (paid). */
    private static JSONObject customProgress(JSONObject task, JSONObject state) throws Exception {
        JSONArray steps = new JSONArray();
        JSONArray all = task.getJSONArray("reward_steps");
        JSONArray paid = state.getJSONArray("paid");
        for (int i = 0; i < all.length(); i++) {
            JSONObject step = new JSONObject(all.getJSONObject(i).toString());
            boolean isPaid = false;
            for (int j = 0; j < paid.length(); j++) {
                isPaid |= paid.getInt(j) == step.getInt("step_value");
            }
            step.put("step_status", isPaid ? 2 : state.getInt("progress") >= step.getInt("step_value") ? 1 : 0);
            steps.put(step);
        }
        return new JSONObject().put("step_value", state.getInt("progress"))
                .put("target_value", task.optInt("target_value"))
                .put("receive_method", task.optString("receive_method"))
                .put("reward_steps", steps);
    }

    /** Pays the reached and unpaid steps of a custom task into the device's wallet; the rewards paid. */
    private static synchronized JSONArray payCustom(StandInServer s, String device, JSONObject task, JSONObject state)
            throws Exception {
        JSONArray rewards = new JSONArray();
        JSONArray all = task.getJSONArray("reward_steps");
        JSONArray paid = state.getJSONArray("paid");
        JSONObject wallet = wallet(s, device);
        for (int i = 0; i < all.length(); i++) {
            JSONObject step = all.getJSONObject(i);
            boolean isPaid = false;
            for (int j = 0; j < paid.length(); j++) {
                isPaid |= paid.getInt(j) == step.getInt("step_value");
            }
            if (isPaid || state.getInt("progress") < step.getInt("step_value")) {
                continue;
            }
            paid.put(step.getInt("step_value"));
            JSONArray list = step.getJSONArray("reward_list");
            for (int k = 0; k < list.length(); k++) {
                String type = list.getJSONObject(k).getString("reward_type");
                wallet.put(type, wallet.optInt(type) + list.getJSONObject(k).getInt("reward_amount"));
                rewards.put(list.getJSONObject(k));
            }
        }
        return rewards;
    }

    /** The script half of the stand-in's pages that talks to the reward bridge: call(name, params, done) sends a
     * message to JS2NativeBridge, and the app's callback answers done with its data. */
    static final String BRIDGE_JS = "var callbacks = {}, next = 0;\n"
            + "window.Native2JSBridge = {_handleMessageFromApp: function (text) {\n"
            + "  var m = JSON.parse(text);\n"
            + "  if (m.type === 'callback' && callbacks[m.callbackId]) { callbacks[m.callbackId](m.data); delete callbacks[m.callbackId]; }\n"
            + "}};\n"
            + "function call(name, params, done) {\n"
            + "  var id = 'cb' + (next++);\n"
            + "  if (done) callbacks[id] = done;\n"
            + "  window.JS2NativeBridge.call(JSON.stringify({name: name, params: params, callbackId: id}));\n"
            + "}\n";

    /** The task page (page/task, page/playlet_task) with the tasks of data/task_page.json (and the meal task's page):
     * a plain page whose buttons call the reward bridge (luckycatRequest to claim, then awardToast). */
    static String taskPage(JSONObject page) throws Exception {
        StringBuilder items = new StringBuilder();
        JSONArray tasks = page.getJSONArray("tasks");
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject t = tasks.getJSONObject(i);
            items.append("<li><span>").append(t.getString("title")).append("</span> <button onclick=\"claim('")
                    .append(t.getString("task_key")).append("')\">").append(t.getString("button")).append("</button></li>\n");
        }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + page.getString("title") + "</title></head>\n"
                + "<body><h1>" + page.getString("title") + "</h1>\n<ul>\n" + items + "</ul>\n<script>\n"
                + BRIDGE_JS
                + "function claim(taskKey) {\n"
                + "  call('luckycatRequest', {url: location.origin + '/reward/customer/task/get_reward', method: 'post',\n"
                + "      bodyType: 'json', params: {task_key: taskKey}}, function (result) {\n"
                + "    var answer = JSON.parse(result.data.response);\n"
                + "    if (answer.err_no !== 0) { call('luckycatToast', {text: answer.message}); return; }\n"
                + "    var list = answer.data.reward_list, text = '';\n"
                + "    for (var i = 0; i < list.length; i++) text += (list[i].type === 'gold' ? '金币+' : '现金+') + list[i].amount;\n"
                + "    call('awardToast', {text: text});\n"
                + "  });\n"
                + "}\n"
                + "</script></body></html>\n";
    }
}
