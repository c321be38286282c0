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

    private Routes() {
    }

    /** The device's wallet, opened with the new-user amounts. */
    private static synchronized JSONObject wallet(StandInServer s, String device) throws Exception {
        JSONObject wallet = WALLETS.get(device);
        if (wallet == null) {
            wallet = new JSONObject(s.dataObject("wallet.json").getJSONObject("new_user").toString());
            WALLETS.put(device, wallet);
        }
        return wallet;
    }

    /** A wallet as the wallet page answers it: the reward list and the user's level data. */
    private static JSONObject walletPage(StandInServer s, JSONObject wallet) throws Exception {
        JSONArray list = new JSONArray()
                .put(new JSONObject().put("reward_type", "rmb").put("reward_amount", wallet.getInt("rmb")))
                .put(new JSONObject().put("reward_type", "gold").put("reward_amount", wallet.getInt("gold")));
        return new JSONObject().put("reward_data_list", list).put("user_data", s.dataObject("wallet.json").getJSONObject("user_data"));
    }

    static void register(final StandInServer s) {
        DpRoutes.register(s);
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
        // a task's reward: the task's reward list goes into the asking device's wallet
        s.route("/reward/customer/task/get_reward", r -> {
            JSONObject task = s.dataObject("tasks.json").optJSONObject(r.param("task_key", ""));
            String device = r.param("device_id", "");
            if (task == null || device.isEmpty()) {
                return StandInServer.fail(1003, "no such task or device");
            }
            JSONObject wallet = wallet(s, device);
            JSONArray rewards = task.getJSONObject("server_extra").getJSONArray("reward_list");
            for (int i = 0; i < rewards.length(); i++) {
                String type = rewards.getJSONObject(i).getString("type");
                wallet.put(type, wallet.optInt(type) + rewards.getJSONObject(i).getInt("amount"));
            }
            return StandInServer.ok(walletPage(s, wallet).put("reward_list", rewards));
        });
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
    }
}
