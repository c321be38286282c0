/*
 * Part of the stand-in server (see StandInServer): the drama SDK's news detail and native data, answered from
 * data/news_detail.json: the host-rendered news list (feed scene "sdk_api"), related news, the article pages, the
 * video model of a news video and the CPS product search. A device needs DpRoutes' access token.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

final class NewsDetailRoutes {
    private final StandInServer s;

    private NewsDetailRoutes(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        final NewsDetailRoutes n = new NewsDetailRoutes(s);
        final StandInServer.Route feed = s.route("/dpsdk/v1/feed/");
        s.route("/dpsdk/v1/feed/", r -> "sdk_api".equals(r.param("scene", "")) ? n.newsFeed(r) : feed.answer(r));
        final StandInServer.Route model = s.route("/dpsdk/v1/video/model/");
        s.route("/dpsdk/v1/video/model/", r -> r.param("video_id", "").startsWith("n") ? n.videoModel(r) : model.answer(r));
        s.route("/dpsdk/v1/news/related/*", n::related);
        s.route("/dpsdk/v1/news/article/*", n::article);
        s.route("/dpsdk/v1/ecom/product/search/", n::products);
    }

    private static JSONObject ret(int code) throws Exception {
        return new JSONObject().put("ret", code).put("msg", code == 0 ? "success" : "error")
                .put("req_id", UUID.randomUUID().toString());
    }

    /** DpRoutes' answer to a request without a registered access token, else null. */
    private JSONObject denied(StandInServer.Request r) throws Exception {
        JSONObject settings = (JSONObject) s.route("/dpsdk/v1/settings/").answer(r);
        return settings.optInt("ret") == 0 ? null : settings;
    }

    private JSONArray news() throws Exception {
        return s.dataObject("news_detail.json").getJSONArray("news");
    }

    private JSONObject item(JSONObject n, String category) throws Exception {
        long gid = n.getLong("group_id");
        JSONObject item = new JSONObject().put("group_id", gid).put("item_id", gid).put("cell_type", 0)
                .put("title", n.getString("title")).put("source", n.getString("source"))
                .put("comment_count", n.getInt("comment_count")).put("publish_time", n.getLong("publish_time"))
                .put("category_name", category).put("article_url", s.baseUrl() + "/dpsdk/v1/news/article/" + gid + "/")
                .put("user_info", new JSONObject().put("user_id", String.valueOf(gid % 1000)).put("name", n.getString("source")))
                .put("cover_list", new JSONArray().put(new JSONObject().put("url", s.baseUrl() + "/cover/" + gid + ".png")
                        .put("width", 640).put("height", 360)));
        JSONObject video = n.optJSONObject("video");
        item.put("has_video", video != null);
        if (video != null) {
            item.put("video_id", "n" + gid).put("video_duration", video.getInt("duration"))
                    .put("video_model", new JSONObject().put("video_id", "n" + gid).put("width", video.getInt("width"))
                            .put("height", video.getInt("height")).put("duration", video.getInt("duration")));
        }
        return item;
    }

    /** The news list: every item on the first page, none after. */
    private Object newsFeed(StandInServer.Request r) throws Exception {
        JSONObject denied = denied(r);
        if (denied != null) {
            return denied;
        }
        JSONArray data = new JSONArray();
        if (!"loadmore".equals(r.param("request_type", "open"))) {
            JSONArray news = news();
            for (int i = 0; i < news.length(); i++) {
                data.put(item(news.getJSONObject(i), r.param("category", "__all__")));
            }
        }
        return ret(0).put("has_more", false).put("data", data);
    }

    /** Related news of /news/related/{group id}/{item id}/: the other items, at most "count". */
    private Object related(StandInServer.Request r) throws Exception {
        JSONObject denied = denied(r);
        if (denied != null) {
            return denied;
        }
        String[] parts = r.path.split("/");
        long gid = Long.parseLong(parts[5]);
        int count = Integer.parseInt(r.param("count", "10"));
        JSONArray news = news();
        JSONArray data = new JSONArray();
        for (int i = 0; i < news.length() && data.length() < count; i++) {
            if (news.getJSONObject(i).getLong("group_id") != gid) {
                data.put(item(news.getJSONObject(i), r.param("category", "__all__")));
            }
        }
        return ret(0).put("data", data);
    }

    /** The article page of /news/article/{group id}/. */
    private Object article(StandInServer.Request r) throws Exception {
        long gid = Long.parseLong(r.path.split("/")[5]);
        JSONArray news = news();
        for (int i = 0; i < news.length(); i++) {
            JSONObject n = news.getJSONObject(i);
            if (n.getLong("group_id") == gid) {
                return "<html><body><h1>" + n.getString("title") + "</h1>" + n.optString("content") + "</body></html>";
            }
        }
        return "<html><body>404</body></html>";
    }

    private Object videoModel(StandInServer.Request r) throws Exception {
        JSONObject denied = denied(r);
        if (denied != null) {
            return denied;
        }
        JSONArray news = news();
        for (int i = 0; i < news.length(); i++) {
            JSONObject n = news.getJSONObject(i);
            if (r.param("video_id", "").equals("n" + n.getLong("group_id")) && n.has("video")) {
                return ret(0).put("data", item(n, "").getJSONObject("video_model"));
            }
        }
        return ret(4000).put("msg", "no such video");
    }

    /** The products whose title holds "keyword" (all without one). */
    private Object products(StandInServer.Request r) throws Exception {
        JSONObject denied = denied(r);
        if (denied != null) {
            return denied;
        }
        String keyword = r.param("keyword", "");
        JSONArray all = s.dataObject("news_detail.json").getJSONArray("products");
        JSONArray picked = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("title").contains(keyword)) {
                picked.put(all.getJSONObject(i));
            }
        }
        return ret(0).put("data", new JSONObject().put("total", picked.length()).put("products", picked));
    }
}
