/*
 * Part of the stand-in server (see StandInServer): the reward SDK's tasks (the new-user red packet, sign-in, treasure
 * box, meal allowance, cross-app zlink task, the float pendant's read task, the timer / exp / WX pendants), answered
 * from data/reward_tasks.json and each device's task state, so that a task done once stays done. Rewards go into the
 * device's wallet (Routes' wallets). Task keys that data/reward_tasks.json does not hold go on to the routes that
 * were there before.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TaskRoutes {

    /** A device's wallet, {rmb (cents), gold}. */
    interface Wallets {
        JSONObject of(StandInServer s, String device) throws Exception;
    }

    /** device id → its task state: redpack, sign_days, sign_date, treasure_next, read_times, timer_times, ... */
    private static final Map<String, JSONObject> STATES = new ConcurrentHashMap<>();

    private TaskRoutes() {
    }

    private static synchronized JSONObject state(String device) {
        return STATES.computeIfAbsent(device, d -> new JSONObject());
    }

    private static String device(StandInServer.Request r) {
        return r.param("device_id", "");
    }

    private static String today(long offsetDays) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offsetDays * 86400000L));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The luckycat envelope (err_no, err_tips) with the data. */
    private static JSONObject luckyOk(Object data) throws Exception {
        return StandInServer.ok(data).put("err_tips", "");
    }

    private static JSONObject luckyFail(int code, String tips) throws Exception {
        return StandInServer.fail(code, tips).put("err_tips", tips);
    }

    /** Pays [amount] of [type] (rmb, gold) into the device's wallet; answers the wallet as the wallet page does. */
    private static JSONObject pay(StandInServer s, Wallets wallets, String device, String type, int amount) throws Exception {
        JSONObject wallet = wallets.of(s, device);
        synchronized (wallet) {
            if (wallet.has(type)) {
                wallet.put(type, wallet.getInt(type) + amount);
            }
        }
        JSONArray list = new JSONArray()
                .put(new JSONObject().put("reward_type", "rmb").put("reward_amount", wallet.getInt("rmb")))
                .put(new JSONObject().put("reward_type", "gold").put("reward_amount", wallet.getInt("gold")));
        return new JSONObject().put("reward_data_list", list)
                .put("user_data", s.dataObject("wallet.json").getJSONObject("user_data"))
                .put("reward_type", type).put("reward_amount", amount);
    }

    /** The meal whose hours (the meal task's [from, to) hours) hold now, as "date:index"; null between meals. */
    private static String meal(JSONObject conf) throws Exception {
        JSONArray hours = conf.getJSONArray("hours");
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        for (int i = 0; i < hours.length(); i++) {
            JSONArray h = hours.getJSONArray(i);
            if (hour >= h.getInt(0) && hour < h.getInt(1)) {
                return today(0) + ":" + i;
            }
        }
        return null;
    }

    /** When the asking device's next treasure box may open: its last opening plus the box's interval, now at the
     * earliest. */
    private static long nextTreasure(StandInServer.Request r) {
        return Math.max(now(), state(device(r)).optLong("treasure_next"));
    }

    /** The sign-in day that today counts as: the next one of an unbroken run (1 to 7, then 1 again). */
    public static int signDay(int days, String lastDate, String today, String yesterday) {
        if (today.equals(lastDate)) {
            return days;
        }
        return yesterday.equals(lastDate) ? days % 7 + 1 : 1;
    }

    private static JSONObject signInDetail(JSONObject conf, JSONObject st) throws Exception {
        boolean done = today(0).equals(st.optString("sign_date"));
        int day = signDay(st.optInt("sign_days"), st.optString("sign_date"), today(0), today(-1));
        return new JSONObject().put("today_day", day).put("is_today_completed", done)
                .put("day_rewards", conf.getJSONArray("day_rewards"));
    }

    private static JSONObject task(String key, JSONObject conf, JSONObject st) throws Exception {
        JSONObject task = new JSONObject().put("task_key", key);
        JSONObject extra = new JSONObject();
        switch (key) {
            case "sign_in":
                extra.put("sign_in_detail", signInDetail(conf, st)).put("task_done_popup", conf.get("task_done_popup"))
                        .put("task_strategy", conf.get("task_strategy"));
                task.put("task_play_conf", conf.get("task_play_conf")).put("task_show_conf", conf.get("task_show_conf"));
                break;
            case "timer_redpack":
                extra.put("interval", conf.getInt("interval")).put("action_times", conf.getInt("action_times"))
                        .put("times", st.optInt("timer_times")).put("reward_list", conf.get("reward_list"));
                task.put("task_play_conf", new JSONObject().put("rit", conf.getInt("rit")));
                break;
            case "exp_video_total":
            case "wx_video_total":
                int times = st.optInt(key + "_times");
                JSONObject process = new JSONObject().put("limits", conf.getInt("limits"))
                        .put("action_times", conf.getInt("limits")).put("times", times % conf.getInt("limits"))
                        .put("daily_times", conf.getInt("daily_times"))
                        .put("complete_status", times % conf.getInt("limits") == 0 && times > 0 ? 1 : 0);
                extra.put("process_info", process);
                if (conf.has("wx_lucky_draw_nodes")) {
                    extra.put("wx_lucky_draw_nodes", conf.get("wx_lucky_draw_nodes"));
                }
                task.put("task_play_conf", new JSONObject().put("rit_conf",
                        new JSONArray().put(new JSONObject().put("id", conf.getInt("rit")))));
                break;
            default:
                return null;
        }
        return task.put("server_extra", extra);
    }

    static void register(final StandInServer s, final Wallets wallets) {
        final StandInServer.Route tasksDetail = s.route("/reward/customer/tasks/detail");
        final StandInServer.Route getReward = s.route("/reward/customer/task/get_reward");

        // the new-user red packet's popup (PopupApi.fetchPopupList): it pops until the device opened it
        s.route("/reward/customer/popup/list", r -> {
            JSONObject info = new JSONObject(s.dataObject("reward_tasks.json").getJSONObject("newbie_redpack")
                    .getJSONObject("popup").toString());
            info.put("is_pop", !state(device(r)).optBoolean("redpack"));
            JSONObject popup = new JSONObject().put("type", "newUserRedpack").put("info", info.toString());
            return StandInServer.ok(new JSONObject().put("popup_list", new JSONArray().put(popup)));
        });

        // the tasks' details (sign-in, timer / exp / WX pendants) with the device's progress; task_keys split by | or
        // , or a JSON array (TimerTaskFetcher, which reads the code RC0000)
        s.route("/reward/customer/tasks/detail", r -> {
            JSONObject all = s.dataObject("reward_tasks.json");
            Object asked = r.json.opt("task_keys");
            String[] keys = asked instanceof JSONArray
                    ? ((JSONArray) asked).join(",").replace("\"", "").split(",")
                    : r.param("task_keys", "").split("[|,]");
            JSONArray tasks = new JSONArray();
            for (String key : keys) {
                JSONObject conf = all.optJSONObject(key.trim());
                if (conf == null) {
                    return tasksDetail.answer(r);
                }
                tasks.put(task(key.trim(), conf, state(device(r))));
            }
            JSONObject answer = StandInServer.ok(new JSONObject().put("tasks", tasks));
            return asked instanceof JSONArray ? answer.put("code", "RC0000") : answer;
        });

        // a task's reward: the red packet once, the sign-in once a day (a run of days counts up), the pendants' video
        // tasks and the ad tasks (watch a video for more) each time
        s.route("/reward/customer/task/get_reward", r -> {
            JSONObject all = s.dataObject("reward_tasks.json");
            String key = r.param("task_key", "");
            String device = device(r);
            JSONObject st = state(device);
            JSONObject ad = all.getJSONObject("ad_tasks").optJSONObject(key);
            synchronized (st) {
                if (ad != null) {
                    return StandInServer.ok(pay(s, wallets, device, ad.getString("type"), ad.getInt("amount")));
                }
                if ("newbie_redpack".equals(key)) {
                    if (st.optBoolean("redpack")) {
                        return StandInServer.fail(10009, "已经领取过了");
                    }
                    JSONObject conf = all.getJSONObject(key);
                    JSONObject reward = conf.getJSONObject("reward");
                    st.put("redpack", true);
                    return StandInServer.ok(pay(s, wallets, device, reward.getString("type"), reward.getInt("amount"))
                            .put("reward", reward).put("task_done_popup", conf.get("task_done_popup"))
                            .put("redpack", conf.get("redpack")));
                }
                if ("meal".equals(key)) {
                    JSONObject conf = all.getJSONObject(key);
                    String meal = meal(conf);
                    if (meal == null || meal.equals(st.optString("meal_taken"))) {
                        return StandInServer.fail(10009, meal == null ? "还没到饭点" : "这顿的饭补已经领过了");
                    }
                    st.put("meal_taken", meal);
                    JSONObject reward = new JSONObject().put("type", conf.getString("reward_type")).put("amount", conf.getInt("reward_amount"));
                    return StandInServer.ok(pay(s, wallets, device, reward.getString("type"), reward.getInt("amount"))
                            .put("reward_list", new JSONArray().put(reward)));
                }
                if ("sign_in".equals(key)) {
                    if (today(0).equals(st.optString("sign_date"))) {
                        return StandInServer.fail(10009, "今天已经签到过了");
                    }
                    JSONObject conf = all.getJSONObject(key);
                    int day = signDay(st.optInt("sign_days"), st.optString("sign_date"), today(0), today(-1));
                    st.put("sign_days", day).put("sign_date", today(0));
                    JSONObject reward = conf.getJSONArray("day_rewards").getJSONObject(day - 1);
                    return StandInServer.ok(pay(s, wallets, device, reward.getString("reward_type"),
                            reward.getInt("reward_amount")).put("sign_in_detail", signInDetail(conf, st))
                            .put("task_done_popup", conf.get("task_done_popup")).put("task_strategy", conf.get("task_strategy")));
                }
                if ("timer_redpack".equals(key) || "exp_video_total".equals(key) || "wx_video_total".equals(key)) {
                    JSONObject conf = all.getJSONObject(key);
                    st.put(key + "_times", st.optInt(key + "_times") + 1);
                    JSONObject reward = key.equals("timer_redpack") ? conf.getJSONArray("reward_list").getJSONObject(0)
                            : conf.has("reward_type") ? new JSONObject().put("type", conf.getString("reward_type"))
                            .put("amount", conf.getInt("reward_amount"))
                            : new JSONObject().put("type", "gold").put("amount", 0);
                    return StandInServer.ok(pay(s, wallets, device, reward.getString("type"), reward.getInt("amount"))
                            .put("reward_list", key.equals("timer_redpack") ? conf.get("reward_list") : new JSONArray().put(reward))
                            .put("process_info", task(key, conf, st).getJSONObject("server_extra").opt("process_info")));
                }
            }
            return getReward.answer(r);
        });

        // the treasure box (TreasureRequester): open once its time came, then the next one a while later
        s.route("/luckycat/open/v1/task/done/treasure_task", r -> {
            JSONObject conf = s.dataObject("reward_tasks.json").getJSONObject("treasure");
            JSONObject st = state(device(r));
            synchronized (st) {
                long now = now();
                if (now < st.optLong("treasure_next")) {
                    return luckyFail(10009, "宝箱还没到开启时间");
                }
                st.put("treasure_next", now + conf.getInt("interval"));
                JSONObject data = pay(s, wallets, device(r), conf.getString("reward_type"), conf.getInt("reward_amount"));
                return luckyOk(data.put("is_ad", conf.getBoolean("is_ad")).put("ad", conf.get("ad"))
                        .put("display_title_first", conf.getString("display_title_first"))
                        .put("display_title_second", conf.getString("display_title_second"))
                        .put("treasure_detail", new JSONObject().put("CurTime", now).put("NextTime", st.getLong("treasure_next"))));
            }
        });
        s.route("/luckycat/open/v1/task/treasure_detail", r -> luckyOk(new JSONObject().put("treasure_detail",
                new JSONObject().put("CurTime", now()).put("NextTime", nextTreasure(r)))));
        // the data sync of luckycat (DataRequestTask: TimeSyncManager, the treasure box's check): the server's time and
        // the device's next box, its last opening's time and the box's interval (now when it may open)
        s.route("/luckycat/open/v1/widget/entry", r -> luckyOk(new JSONObject().put("cur_time", now()).put("next_time", nextTreasure(r))));

        // the meal allowance (TaskMealFetcher): ready in a meal's hours until the device took that meal's, else not_ready
        s.route("/luckycat/open/v1/task/meal/page", r -> {
            String meal = meal(s.dataObject("reward_tasks.json").getJSONObject("meal"));
            boolean ready = meal != null && !meal.equals(state(device(r)).optString("meal_taken"));
            return luckyOk(new JSONObject().put("status", ready ? "ready" : "not_ready"));
        });
        // the meal task's page (MealAllowanceTaskEntrance opens page/task_meal in the reward browser): the task page
        // with the meal task, whose button claims it through the bridge (luckycatRequest to task/get_reward)
        s.route("/luckycat/open_fission_falcon/page/task_meal", r -> {
            JSONObject conf = s.dataObject("reward_tasks.json").getJSONObject("meal");
            return Routes.taskPage(new JSONObject().put("title", conf.getString("title")).put("tasks", new JSONArray()
                    .put(new JSONObject().put("title", conf.getString("desc")).put("task_key", "meal")
                            .put("button", conf.getString("button")))));
        });

        // the cross-app task's detail (TaskDetailManager) and a task done (CommonDoneTask: the zlink task once)
        s.route("/luckycat/open/v1/task/detail", r -> {
            JSONObject conf = s.dataObject("reward_tasks.json").getJSONObject("crosszone_zlink");
            return luckyOk(new JSONObject().put("task_key", r.param("task_key", "")).put("task_url", conf.getString("task_url"))
                    .put("completed", state(device(r)).optBoolean("zlink:" + r.param("task_key", ""))));
        });
        s.route("/luckycat/open/v1/task/done/common", r -> {
            String key = r.param("task_key", "");
            JSONObject conf = s.dataObject("reward_tasks.json").getJSONObject("crosszone_zlink");
            JSONObject st = state(device(r));
            synchronized (st) {
                if (!key.contains("crosszone_zlink")) {
                    return luckyFail(1003, "no such task");
                }
                if (st.optBoolean("zlink:" + key)) {
                    return luckyOk(new JSONObject().put("reward_no", 10009).put("reward_tips", "已经领取过了"));
                }
                st.put("zlink:" + key, true);
                return luckyOk(pay(s, wallets, device(r), conf.getString("reward_type"), conf.getInt("reward_amount"))
                        .put("reward_no", 0).put("reward_tips", ""));
            }
        });

        // the float pendant's read task: its settings (ProcessBarTask) and a loop read (ReadDoneTask), a few a day
        s.route("/luckycat/open/v1/widget/process_bar", r -> {
            JSONObject conf = s.dataObject("reward_tasks.json").getJSONObject("read");
            JSONObject st = state(device(r));
            boolean completed = today(0).equals(st.optString("read_date")) && st.optInt("read_times") >= conf.getInt("daily_limit");
            return luckyOk(new JSONObject().put("read_task_duration", conf.getInt("read_task_duration"))
                    .put("read_completed", completed).put("profit_page_url", conf.getString("profit_page_url"))
                    .put("article_notify_duration", conf.getInt("article_notify_duration"))
                    .put("video_notify_duration", conf.getInt("video_notify_duration")));
        });
        s.route("/luckycat/open/v1/task/done/read", r -> {
            JSONObject conf = s.dataObject("reward_tasks.json").getJSONObject("read");
            JSONObject st = state(device(r));
            synchronized (st) {
                if (!today(0).equals(st.optString("read_date"))) {
                    st.put("read_date", today(0)).put("read_times", 0);
                }
                if (st.optInt("read_times") >= conf.getInt("daily_limit")) {
                    return luckyOk(new JSONObject().put("reward_no", 10009).put("reward_tips", "今天的阅读奖励领完了")
                            .put("today_completed", true));
                }
                st.put("read_times", st.optInt("read_times") + 1);
                return luckyOk(pay(s, wallets, device(r), conf.getString("reward_type"), conf.getInt("reward_amount"))
                        .put("today_completed", st.getInt("read_times") >= conf.getInt("daily_limit"))
                        .put("next_loop_duration", conf.getInt("read_task_duration")));
            }
        });
    }
}
