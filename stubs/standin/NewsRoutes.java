/*
 * Part of the stand-in server (see StandInServer): the drama SDK's news tabs (DPNewsTabsFragment / DPNewsOneTabFragment)
 * and pushed news, answered from data/news.json. The settings answer gains the news channels; a news channel's feed
 * hands each device the items it has not been given yet (a page at a time, from the start on "open"), leaving out the
 * items it disliked; a feed request with push_group_id answers that item. Other requests go on to the routes
 * registered before.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class NewsRoutes {
    /** access token + category → how many of the channel's items it was given */
    private final Map<String, Integer> served = new ConcurrentHashMap<>();
    /** access token → the news disliked */
    private final Map<String, Set<Long>> disliked = new ConcurrentHashMap<>();
    private final StandInServer s;

    private NewsRoutes(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        final NewsRoutes n = new NewsRoutes(s);
        final StandInServer.Route settings = s.route("/dpsdk/v1/settings/");
        s.route("/dpsdk/v1/settings/", r -> n.settings((JSONObject) settings.answer(r)));
        final StandInServer.Route feed = s.route("/dpsdk/v1/feed/");
        s.route("/dpsdk/v1/feed/", r -> !r.param("push_group_id", "").isEmpty() ? n.push(r)
                : n.isNews(r) ? n.feed(r) : feed.answer(r));
        final StandInServer.Route action = s.route("/dpsdk/v1/user/action/");
        s.route("/dpsdk/v1/user/action/", r -> n.action(r, action.answer(r)));
    }

    private JSONObject data() throws Exception {
        return s.dataObject("news.json");
    }

    private Object settings(JSONObject answer) throws Exception {
        JSONObject data = answer.optJSONObject("data");
        if (data != null) {
            data.put("news_channels", data().getJSONArray("channels"));
        }
        return answer;
    }

    private boolean isNews(StandInServer.Request r) throws Exception {
        if ("sdk_api".equals(r.param("scene", ""))) {
            return false;
        }
        JSONArray channels = data().getJSONArray("channels");
        for (int i = 0; i < channels.length(); i++) {
            if (channels.getJSONObject(i).getString("category").equals(r.param("category", ""))) {
                return true;
            }
        }
        return false;
    }

    private boolean authorised(StandInServer.Request r) throws Exception {
        return ((JSONObject) s.route("/dpsdk/v1/settings/").answer(r)).optInt("ret") == 0;
    }

    private JSONObject item(JSONObject n) throws Exception {
        long gid = n.getLong("group_id");
        JSONArray covers = new JSONArray();
        for (int i = 0; i < n.optInt("images"); i++) {
            covers.put(new JSONObject().put("url", s.baseUrl() + "/cover/" + gid + "_" + i + ".png").put("width", 640).put("height", 360));
        }
        JSONObject item = new JSONObject().put("group_id", gid).put("item_id", gid).put("cell_type", 0)
                .put("title", n.getString("title")).put("source", n.getString("source"))
                .put("comment_count", n.getInt("comment_count")).put("is_stick", n.optBoolean("is_stick"))
                .put("cover_mode", n.optInt("cover_mode", 1)).put("cover_list", covers)
                .put("category_name", n.getString("category")).put("filter_words", data().getJSONArray("filter_words"))
                .put("article_url", s.baseUrl() + "/dpsdk/v1/news/article/" + gid + "/")
                .put("user_info", new JSONObject().put("user_id", String.valueOf(gid % 1000)).put("name", n.getString("source")));
        JSONObject video = n.optJSONObject("video");
        item.put("has_video", video != null);
        if (video != null) {
            item.put("video_id", "n" + gid).put("video_duration", video.getInt("duration"))
                    .put("video_model", new JSONObject().put("video_id", "n" + gid).put("width", video.getInt("width"))
                            .put("height", video.getInt("height")).put("duration", video.getInt("duration")));
        }
        return item;
    }

    /** The next page of the channel for this device: from the start on "open", the items not given yet after. */
    private Object feed(StandInServer.Request r) throws Exception {
        if (!authorised(r)) {
            return DpRoutes.denied();
        }
        String token = r.param("access_token", "");
        String category = r.param("category", "");
        String key = token + "/" + category;
        int from = "open".equals(r.param("request_type", "open")) ? 0 : served.getOrDefault(key, 0);
        Set<Long> gone = disliked.getOrDefault(token, ConcurrentHashMap.newKeySet());
        JSONArray news = data().getJSONArray("news");
        JSONArray page = new JSONArray();
        int index = 0;
        int size = data().getInt("page_size");
        for (int i = 0; i < news.length(); i++) {
            JSONObject n = news.getJSONObject(i);
            if (!n.getString("category").equals(category)) {
                continue;
            }
            if (index++ >= from && page.length() < size && !gone.contains(n.getLong("group_id"))) {
                page.put(item(n));
            }
        }
        int to = Math.min(index, from + size);
        served.put(key, to);
        return DpRoutes.ret(0).put("has_more", to < index).put("data", page);
    }

    /** The pushed news item, alone. */
    private Object push(StandInServer.Request r) throws Exception {
        if (!authorised(r)) {
            return DpRoutes.denied();
        }
        JSONArray news = data().getJSONArray("news");
        JSONArray data = new JSONArray();
        for (int i = 0; i < news.length(); i++) {
            if (String.valueOf(news.getJSONObject(i).getLong("group_id")).equals(r.param("push_group_id", ""))) {
                data.put(item(news.getJSONObject(i)));
            }
        }
        return DpRoutes.ret(data.length() == 0 ? 4004 : 0).put("data", data);
    }

    /** A dislike accepted by the routes before also leaves the news item out of this device's news feed. */
    private Object action(StandInServer.Request r, Object answer) throws Exception {
        if (answer instanceof JSONObject && ((JSONObject) answer).optInt("ret", -1) == 0 && "dislike".equals(r.param("action", ""))) {
            disliked.computeIfAbsent(r.param("access_token", ""), t -> ConcurrentHashMap.newKeySet())
                    .add(Long.parseLong(r.param("item_id", "0")));
        }
        return answer;
    }
}
