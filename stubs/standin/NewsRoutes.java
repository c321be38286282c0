/*
 * Part of the stand-in server (see StandInServer): the drama SDK's news, answered from data/news.json. The news tabs
 * (DPNewsTabsFragment / DPNewsOneTabFragment) and pushed news: the settings answer gains the news channels; a news
 * channel's feed hands each device the items it has not been given yet (a page at a time, from the start on "open"),
 * leaving out the items it disliked; a feed request with push_group_id answers that item. News detail and native
 * data: the host-rendered news list (feed scene "sdk_api", the articles), related news, the article pages, the video
 * model of a news video and the CPS product search. Other requests go on to the routes registered before.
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
                : "sdk_api".equals(r.param("scene", "")) ? n.nativeFeed(r) : n.isNews(r) ? n.feed(r) : feed.answer(r));
        final StandInServer.Route action = s.route("/dpsdk/v1/user/action/");
        s.route("/dpsdk/v1/user/action/", r -> n.action(r, action.answer(r)));
        final StandInServer.Route model = s.route("/dpsdk/v1/video/model/");
        s.route("/dpsdk/v1/video/model/", r -> r.param("video_id", "").startsWith("n") ? n.videoModel(r) : model.answer(r));
        s.route("/dpsdk/v1/news/related/*", n::related);
        s.route("/dpsdk/v1/news/article/*", n::article);
        s.route("/dpsdk/v1/ecom/product/search/", n::products);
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

    /** The news and the articles, in one list. */
    private JSONArray all() throws Exception {
        JSONArray all = new JSONArray();
        for (String list : new String[]{"news", "articles"}) {
            JSONArray items = data().getJSONArray(list);
            for (int i = 0; i < items.length(); i++) {
                all.put(items.getJSONObject(i));
            }
        }
        return all;
    }

    private JSONObject item(JSONObject n) throws Exception {
        return item(n, n.getString("category"));
    }

    private JSONObject item(JSONObject n, String category) throws Exception {
        long gid = n.getLong("group_id");
        JSONArray covers = new JSONArray();
        for (int i = 0; i < n.optInt("images", 1); i++) {
            covers.put(new JSONObject().put("url", s.baseUrl() + "/cover/" + gid + "_" + i + ".png").put("width", 640).put("height", 360));
        }
        JSONObject item = new JSONObject().put("group_id", gid).put("item_id", gid).put("cell_type", 0)
                .put("title", n.getString("title")).put("source", n.getString("source"))
                .put("comment_count", n.getInt("comment_count")).put("is_stick", n.optBoolean("is_stick"))
                .put("cover_mode", n.optInt("cover_mode", 1)).put("cover_list", covers)
                .put("publish_time", n.opt("publish_time"))
                .put("category_name", n.optString("category", category)).put("filter_words", data().getJSONArray("filter_words"))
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

    /** The news list of the host-rendered news: every article on the first page, none after. */
    private Object nativeFeed(StandInServer.Request r) throws Exception {
        if (!authorised(r)) {
            return DpRoutes.denied();
        }
        JSONArray data = new JSONArray();
        if (!"loadmore".equals(r.param("request_type", "open"))) {
            JSONArray articles = data().getJSONArray("articles");
            for (int i = 0; i < articles.length(); i++) {
                data.put(item(articles.getJSONObject(i), r.param("category", "__all__")));
            }
        }
        return DpRoutes.ret(0).put("has_more", false).put("data", data);
    }

    /** Related news of /news/related/{group id}/{item id}/: the other articles, at most "count". */
    private Object related(StandInServer.Request r) throws Exception {
        if (!authorised(r)) {
            return DpRoutes.denied();
        }
        long gid = Long.parseLong(r.path.split("/")[5]);
        int count = Integer.parseInt(r.param("count", "10"));
        JSONArray articles = data().getJSONArray("articles");
        JSONArray data = new JSONArray();
        for (int i = 0; i < articles.length() && data.length() < count; i++) {
            if (articles.getJSONObject(i).getLong("group_id") != gid) {
                data.put(item(articles.getJSONObject(i), r.param("category", "__all__")));
            }
        }
        return DpRoutes.ret(0).put("data", data);
    }

    /** The news item of this group id, or null. */
    private JSONObject find(String gid) throws Exception {
        JSONArray all = all();
        for (int i = 0; i < all.length(); i++) {
            if (String.valueOf(all.getJSONObject(i).getLong("group_id")).equals(gid)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** The article page of /news/article/{group id}/. */
    private Object article(StandInServer.Request r) throws Exception {
        JSONObject n = find(r.path.split("/")[5]);
        return n == null ? "<html><body>404</body></html>"
                : "<html><body><h1>" + n.getString("title") + "</h1>" + n.optString("content") + "</body></html>";
    }

    private Object videoModel(StandInServer.Request r) throws Exception {
        if (!authorised(r)) {
            return DpRoutes.denied();
        }
        JSONObject n = find(r.param("video_id", "").substring(1));
        return n != null && n.has("video") ? DpRoutes.ret(0).put("data", item(n, "").getJSONObject("video_model"))
                : DpRoutes.ret(4000).put("msg", "no such video");
    }

    /** The products whose title holds "keyword" (all without one). */
    private Object products(StandInServer.Request r) throws Exception {
        if (!authorised(r)) {
            return DpRoutes.denied();
        }
        String keyword = r.param("keyword", "");
        JSONArray products = data().getJSONArray("products");
        JSONArray picked = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("title").contains(keyword)) {
                picked.put(products.getJSONObject(i));
            }
        }
        return DpRoutes.ret(0).put("data", new JSONObject().put("total", picked.length()).put("products", picked));
    }
}
