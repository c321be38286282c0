/*
 * Part of the stand-in server (see StandInServer): the drama content API that the drama SDK (com.bytedance.sdk.dp)
 * calls, answered from data/dramas.json and data/dp_settings.json, with each device's token and watch history kept
 * in memory.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class DpRoutes {
    /** access token → the device's uuid */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** access token → the dramas watched, newest first, as {id, index} */
    private final Map<String, List<JSONObject>> history = new ConcurrentHashMap<>();
    private final StandInServer s;

    private DpRoutes(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        final DpRoutes dp = new DpRoutes(s);
        s.route("/access_token/register/wap/v4/", dp::register);
        s.route("/dpsdk/v1/settings/", r -> dp.authorised(r) == null ? dp.denied()
                : dp.ret(0).put("data", s.dataObject("dp_settings.json")));
        s.route("/dpsdk/v1/skit/category/list/", dp::categories);
        s.route("/dpsdk/v1/skit/list/", r -> dp.list(r, "category"));
        s.route("/dpsdk/v1/skit/recommend/", r -> dp.list(r, "score"));
        s.route("/dpsdk/v1/skit/hot/", r -> dp.list(r, "hot"));
        s.route("/dpsdk/v1/skit/history/", r -> dp.list(r, "history"));
        s.route("/dpsdk/v1/skit/search/", r -> dp.list(r, "search"));
        s.route("/dpsdk/v1/skit/history/record/", dp::record);
        s.route("/dpsdk/v1/skit/log/", dp::log);
        s.route("/cover/*", r -> Png.blank());
    }

    private JSONObject ret(int code) throws Exception {
        return new JSONObject().put("ret", code).put("msg", code == 0 ? "success" : "error")
                .put("req_id", UUID.randomUUID().toString());
    }

    private JSONObject denied() throws Exception {
        return ret(4001).put("msg", "invalid access token");
    }

    private String authorised(StandInServer.Request r) {
        return tokens.get(r.param("access_token", ""));
    }

    private Object register(StandInServer.Request r) throws Exception {
        String uuid = r.param("uuid", "");
        if (uuid.isEmpty() || r.param("partner", "").isEmpty()) {
            return ret(4000).put("msg", "uuid and partner are required");
        }
        String token = "tok_" + UUID.nameUUIDFromBytes((r.param("partner", "") + "/" + uuid).getBytes("UTF-8"));
        tokens.put(token, uuid);
        return ret(0).put("data", new JSONObject().put("access_token", token).put("expires_in", 7200)
                .put("user_id", Math.abs((long) uuid.hashCode())).put("user_type", 1));
    }

    private List<JSONObject> dramas() throws Exception {
        JSONArray arr = s.dataObject("dramas.json").getJSONArray("dramas");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            list.add(arr.getJSONObject(i));
        }
        return list;
    }

    private Object categories(StandInServer.Request r) throws Exception {
        if (authorised(r) == null) {
            return denied();
        }
        Set<String> names = new LinkedHashSet<>();
        for (JSONObject d : dramas()) {
            names.add(d.getString("category"));
        }
        return ret(0).put("data", new JSONArray(names));
    }

    /** A page of dramas: of one category, by a score field (descending), or the token's history. */
    private Object list(StandInServer.Request r, String by) throws Exception {
        String token = r.param("access_token", "");
        if (authorised(r) == null) {
            return denied();
        }
        List<JSONObject> all = dramas();
        List<JSONObject> picked = new ArrayList<>();
        if ("category".equals(by)) {
            String category = r.param("category", "");
            for (JSONObject d : all) {
                if (d.getString("category").equals(category)) {
                    picked.add(d);
                }
            }
        } else if ("search".equals(by)) {
            String query = r.param("query", "").trim();
            boolean fuzzy = "1".equals(r.param("fuzzy", "0"));
            for (JSONObject d : all) {
                if (!query.isEmpty() && (fuzzy ? inOrder(query, d.getString("title") + d.getString("category"))
                        : d.getString("title").contains(query))) {
                    picked.add(d);
                }
            }
        } else if ("history".equals(by)) {
            List<JSONObject> watched = history.get(token);
            if (watched != null) {
                for (JSONObject w : watched) {
                    for (JSONObject d : all) {
                        if (d.getLong("id") == w.getLong("id")) {
                            picked.add(new JSONObject(d.toString()).put("index", w.getInt("index")));
                        }
                    }
                }
            }
        } else {
            picked.addAll(all);
            picked.sort(Comparator.comparingInt((JSONObject d) -> d.optInt(by)).reversed());
        }
        int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
        int count = Math.max(1, Integer.parseInt(r.param("count", "20")));
        int from = Math.min(picked.size(), (page - 1) * count);
        int to = Math.min(picked.size(), from + count);
        JSONArray data = new JSONArray();
        for (JSONObject d : picked.subList(from, to)) {
            JSONObject item = new JSONObject();
            for (String key : new String[]{"id", "title", "status", "total", "desc", "type"}) {
                item.put(key, d.get(key));
            }
            item.put("cover_image", s.baseUrl() + "/cover/" + d.getLong("id") + ".png");
            item.put("index", d.optInt("index", 1));
            data.put(item);
        }
        return ret(0).put("has_more", to < picked.size()).put("total", picked.size()).put("data", data);
    }

    /** An episode watched: the drama moves to the top of the token's history with that episode. */
    private Object record(StandInServer.Request r) throws Exception {
        String token = r.param("access_token", "");
        if (authorised(r) == null) {
            return denied();
        }
        long id = Long.parseLong(r.param("skit_id", "0"));
        int index = Integer.parseInt(r.param("index", "1"));
        boolean known = false;
        for (JSONObject d : dramas()) {
            known |= d.getLong("id") == id;
        }
        if (!known || index < 1) {
            return ret(4000).put("msg", "no such drama or episode");
        }
        List<JSONObject> watched = history.computeIfAbsent(token, t -> new java.util.concurrent.CopyOnWriteArrayList<>());
        watched.removeIf(w -> w.optLong("id") == id);
        watched.add(0, new JSONObject().put("id", id).put("index", index));
        return ret(0);
    }

    /** Whether each character of [query] stands in [text], in that order (the fuzzy search). */
    private static boolean inOrder(String query, String text) {
        int at = 0;
        for (char c : query.toCharArray()) {
            at = text.indexOf(c, at) + 1;
            if (at == 0) {
                return false;
            }
        }
        return true;
    }

    /** The drama log (client_show, enter_category, stay_category, app_activate): kept in the server's request log. */
    private Object log(StandInServer.Request r) throws Exception {
        if (authorised(r) == null) {
            return denied();
        }
        if (r.param("event", "").isEmpty()) {
            return ret(4000).put("msg", "event is required");
        }
        return ret(0);
    }
}
