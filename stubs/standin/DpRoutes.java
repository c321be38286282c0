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
    /** access token → the authors followed, newest first */
    private final Map<String, List<Long>> follows = new ConcurrentHashMap<>();
    /** access token → the favourite videos (feed items), newest first */
    private final Map<String, List<JSONObject>> favourites = new ConcurrentHashMap<>();
    /** access token → the authors blocked */
    private final Map<String, Set<Long>> blocks = new ConcurrentHashMap<>();
    /** access token → the videos liked */
    private final Map<String, Set<Long>> likes = new ConcurrentHashMap<>();
    /** access token → the videos disliked (left out of the feed) */
    private final Map<String, Set<Long>> dislikes = new ConcurrentHashMap<>();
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
        s.route("/dpsdk/v1/user/profile/", dp::profile);
        s.route("/dpsdk/v1/user/follow/", r -> dp.follow(r, true));
        s.route("/dpsdk/v1/user/unfollow/", r -> dp.follow(r, false));
        s.route("/dpsdk/v1/user/following/list/", dp::following);
        s.route("/dpsdk/v1/user/favorite/list/", dp::favouriteList);
        s.route("/dpsdk/v1/user/favorite/clear_invalid/", dp::clearInvalid);
        s.route("/dpsdk/v1/feed/", r -> "4".equals(r.param("draw_content_type", "")) ? dp.dramaFeed(r)
                : "saas_live_square_sati".equals(r.param("category", "")) ? dp.liveFeed(r) : dp.feed(r));
        s.route("/dpsdk/v1/video/model/", dp::videoModel);
        s.route("/dpsdk/v1/user/relation/", dp::relation);
        s.route("/dpsdk/v1/action/digg/", dp::digg);
        s.route("/dpsdk/v1/user/action/", dp::userAction);
        s.route("/dpsdk/v1/report/", r -> dp.authorised(r) == null ? dp.denied() : r.param("group_id", r.param("item_id", "")).isEmpty()
                ? dp.ret(4000).put("msg", "what is reported?") : dp.ret(0));
        s.route("/dpsdk/v1/mix/list/", dp::mix);
        s.route("/dpsdk/v1/share/shorten_url/", dp::shorten);
        s.route("/s/*", r -> new JSONObject().put("target", dp.shortLinks.get(r.path.substring(3))));
        s.route("/dpsdk/v1/skit/log/", dp::log);
        s.route("/cover/*", r -> Png.blank());
        CommentRoutes.register(s, dp.tokens);
    }

    static JSONObject ret(int code) throws Exception {
        return new JSONObject().put("ret", code).put("msg", code == 0 ? "success" : "error")
                .put("req_id", UUID.randomUUID().toString());
    }

    static JSONObject denied() throws Exception {
        return ret(4001).put("code", 4001).put("msg", "invalid access token");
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

    /** The user's home page header: the data file's name and pictures, the counts computed from what the user did. */
    private Object profile(StandInServer.Request r) throws Exception {
        String token = r.param("access_token", "");
        if (authorised(r) == null) {
            return denied();
        }
        JSONObject profile = s.dataObject("authors.json").getJSONObject("profile");
        return ret(0).put("name", profile.getString("name")).put("avator", profile.getString("avator"))
                .put("bg_pic", profile.getString("bg_pic"))
                .put("total_digg_count", favourites.getOrDefault(token, new ArrayList<>()).size())
                .put("total_following_count", follows.getOrDefault(token, new ArrayList<>()).size())
                .put("epi_read_count", history.getOrDefault(token, new ArrayList<>()).size());
    }

    private JSONObject author(long userId) throws Exception {
        JSONArray authors = s.dataObject("authors.json").getJSONArray("authors");
        for (int i = 0; i < authors.length(); i++) {
            if (authors.getJSONObject(i).getLong("user_id") == userId) {
                return authors.getJSONObject(i);
            }
        }
        return null;
    }

    /** Follow or unfollow an author of the data file. */
    private Object follow(StandInServer.Request r, boolean add) throws Exception {
        String token = r.param("access_token", "");
        if (authorised(r) == null) {
            return denied();
        }
        long userId = Long.parseLong(r.param("user_id", "0"));
        JSONObject author = author(userId);
        if (author == null) {
            return ret(4000).put("code", 4000).put("msg", "no such user");
        }
        List<Long> followed = follows.computeIfAbsent(token, t -> new java.util.concurrent.CopyOnWriteArrayList<>());
        boolean changed = add ? !followed.contains(userId) : followed.contains(userId);
        followed.remove(userId);
        if (add) {
            followed.add(0, userId);
        }
        JSONObject info = new JSONObject(author.toString()).put("is_follow", add);
        return ret(0).put("code", 0).put("data", new JSONObject().put("user_id", String.valueOf(userId))
                .put("create", add && changed).put("description", author.getString("description")).put("user_info", info));
    }

    /** The followed authors, a page from the cursor (an offset). */
    private Object following(StandInServer.Request r) throws Exception {
        String token = r.param("access_token", "");
        if (authorised(r) == null) {
            return denied();
        }
        List<Long> followed = follows.getOrDefault(token, new ArrayList<>());
        int cursor = Math.max(0, Integer.parseInt(r.param("cursor", "0")));
        int count = Math.max(1, Integer.parseInt(r.param("count", "20")));
        int to = Math.min(followed.size(), cursor + count);
        JSONArray data = new JSONArray();
        for (int i = Math.min(cursor, to); i < to; i++) {
            data.put(new JSONObject(author(followed.get(i)).toString()).put("is_follow", true));
        }
        return ret(0).put("total", followed.size()).put("cursor", to).put("has_more", to < followed.size()).put("data", data);
    }

    /** The favourite videos, a page from the offset. */
    private Object favouriteList(StandInServer.Request r) throws Exception {
        String token = r.param("access_token", "");
        if (authorised(r) == null) {
            return denied();
        }
        List<JSONObject> all = favourites.getOrDefault(token, new ArrayList<>());
        int offset = Math.max(0, Integer.parseInt(r.param("offset", "0")));
        int count = Math.max(1, Integer.parseInt(r.param("count", "20")));
        int to = Math.min(all.size(), offset + count);
        return ret(0).put("has_more", to < all.size()).put("offset", to)
                .put("data", new JSONArray(all.subList(Math.min(offset, to), to)));
    }

    /** Drops the asked favourites that are deleted. */
    private Object clearInvalid(StandInServer.Request r) throws Exception {
        String token = r.param("access_token", "");
        if (authorised(r) == null) {
            return denied();
        }
        JSONArray ids = new JSONArray(r.param("group_ids", "[]"));
        List<JSONObject> all = favourites.getOrDefault(token, new ArrayList<>());
        int cleaned = 0;
        JSONArray failed = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            long id = ids.getLong(i);
            boolean removed = all.removeIf(f -> f.optLong("group_id") == id && f.optBoolean("is_delete"));
            if (removed) {
                cleaned++;
            } else {
                failed.put(id);
            }
        }
        return ret(0).put("data", new JSONObject().put("clean_count", cleaned).put("fail_count", failed.length())
                .put("fail_group_ids", failed));
    }

    private List<JSONObject> videos() throws Exception {
        JSONArray arr = s.dataObject("videos.json").getJSONArray("videos");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            list.add(arr.getJSONObject(i));
        }
        return list;
    }

    private JSONObject mixOf(long mixId) throws Exception {
        JSONArray mixes = s.dataObject("videos.json").getJSONArray("mixes");
        for (int i = 0; i < mixes.length(); i++) {
            if (mixes.getJSONObject(i).getLong("mix_id") == mixId) {
                return mixes.getJSONObject(i);
            }
        }
        return null;
    }

    /** A video of the data file as a feed item, with what this token did to it. */
    private JSONObject feedItem(String token, JSONObject v) throws Exception {
        long gid = v.getLong("group_id");
        boolean liked = likes.getOrDefault(token, new java.util.HashSet<>()).contains(gid);
        JSONObject user = new JSONObject(author(v.getLong("author")).toString())
                .put("is_follow", follows.getOrDefault(token, new ArrayList<>()).contains(v.getLong("author")))
                .put("is_block", blocks.getOrDefault(token, new java.util.HashSet<>()).contains(v.getLong("author")));
        JSONObject item = new JSONObject().put("group_id", gid).put("item_id", gid).put("cell_type", 49)
                .put("title", v.getString("title")).put("has_video", true).put("video_id", "v" + gid)
                .put("video_duration", v.getInt("duration")).put("digg_count", v.getInt("digg_count") + (liked ? 1 : 0))
                .put("is_like", liked).put("comment_count", v.getInt("comment_count")).put("share_count", v.getInt("share_count"))
                .put("user_info", user).put("category_name", "hotsoon_video")
                .put("article_url", s.baseUrl() + "/video/" + gid + "/")
                .put("cover_list", new JSONArray().put(new JSONObject().put("url", s.baseUrl() + "/cover/" + gid + ".png")
                        .put("width", v.getInt("width")).put("height", v.getInt("height"))))
                .put("video_model", new JSONObject().put("video_id", "v" + gid).put("width", v.getInt("width"))
                        .put("height", v.getInt("height")).put("duration", v.getInt("duration")));
        if (v.has("mix_id")) {
            JSONObject mix = mixOf(v.getLong("mix_id"));
            int total = 0;
            for (JSONObject o : videos()) {
                total += o.optLong("mix_id") == v.getLong("mix_id") ? 1 : 0;
            }
            item.put("aweme_mix_info", new JSONObject().put("mix_id", mix.getLong("mix_id")).put("mix_name", mix.getString("mix_name"))
                    .put("total", total).put("user_id", mix.getLong("user_id")));
        }
        return item;
    }

    /** The video feed: a page of the videos not disliked (an author's only, when asked), newest page on refresh. */
    private Object feed(StandInServer.Request r) throws Exception {
        String token = r.param("access_token", "");
        if (authorised(r) == null) {
            return denied();
        }
        String authorId = r.param("author_id", "");
        Set<Long> disliked = dislikes.getOrDefault(token, new java.util.HashSet<>());
        List<JSONObject> picked = new ArrayList<>();
        for (JSONObject v : videos()) {
            if (!disliked.contains(v.getLong("group_id")) && (authorId.isEmpty() || authorId.equals(v.getString("author")))) {
                picked.add(v);
            }
        }
        int page = "loadmore".equals(r.param("request_type", "open")) ? Math.max(1, Integer.parseInt(r.param("refresh_count", "1"))) : 0;
        int count = 4;
        int from = Math.min(picked.size(), page * count);
        int to = Math.min(picked.size(), from + count);
        JSONArray data = new JSONArray();
        for (JSONObject v : picked.subList(from, to)) {
            data.put(feedItem(token, v));
        }
        return ret(0).put("has_more", to < picked.size()).put("works_count", picked.size()).put("data", data);
    }

    /** The live square: the rooms of the data file as live items (cell type 1870), all on the first page. */
    private Object liveFeed(StandInServer.Request r) throws Exception {
        if (authorised(r) == null) {
            return denied();
        }
        JSONArray rooms = s.dataObject("dp_live.json").getJSONArray("rooms");
        JSONArray data = new JSONArray();
        if (!"loadmore".equals(r.param("request_type", "open"))) {
            for (int i = 0; i < rooms.length(); i++) {
                JSONObject room = rooms.getJSONObject(i);
                data.put(new JSONObject().put("group_id", room.getLong("room_id")).put("cell_type", 1870)
                        .put("title", room.getString("title")).put("category_name", "saas_live_square_sati")
                        .put("live_room", new JSONObject(room.toString()).put("request_id", "live-" + room.getLong("room_id"))));
            }
        }
        return ret(0).put("has_more", false).put("data", data);
    }

    /** An episode of a drama as a draw feed item: the drama card with the episode's play model and poster. */
    private JSONObject dramaItem(JSONObject d, int index) throws Exception {
        long id = d.getLong("id");
        JSONObject drama = new JSONObject();
        for (String key : new String[]{"id", "title", "status", "total", "desc", "type"}) {
            drama.put(key, d.get(key));
        }
        drama.put("cover_image", s.baseUrl() + "/cover/" + id + ".png").put("index", index);
        long gid = id * 1000 + index;
        return new JSONObject().put("group_id", gid).put("item_id", gid).put("cell_type", 50)
                .put("title", d.getString("title")).put("has_video", true).put("video_id", "d" + id + "_" + index)
                .put("video_duration", EPISODE_SECONDS).put("category_name", "skit")
                .put("drama", drama)
                .put("video", new JSONObject().put("poster_url", s.baseUrl() + "/cover/" + id + ".png")
                        .put("width", 720).put("height", 1280))
                .put("video_model", new JSONObject().put("video_id", "d" + id + "_" + index).put("width", 720)
                        .put("height", 1280).put("duration", EPISODE_SECONDS));
    }

    private static final int EPISODE_SECONDS = 30;

    /**
     * The drama feed (draw_content_type=4): with top_drama_id, that drama's episode top_drama_index alone (the
     * drama page plays one episode at a time); else a page of dramas (at the episode last watched) between videos.
     */
    private Object dramaFeed(StandInServer.Request r) throws Exception {
        String token = r.param("access_token", "");
        if (authorised(r) == null) {
            return denied();
        }
        long topId = Long.parseLong(r.param("top_drama_id", "0"));
        JSONArray data = new JSONArray();
        if (topId > 0) {
            int index = Math.max(1, Integer.parseInt(r.param("top_drama_index", "1")));
            for (JSONObject d : dramas()) {
                if (d.getLong("id") == topId && index <= d.getInt("total")) {
                    data.put(dramaItem(d, index));
                }
            }
            return ret(0).put("has_more", false).put("works_count", data.length()).put("data", data);
        }
        Set<Long> disliked = dislikes.getOrDefault(token, new java.util.HashSet<>());
        List<JSONObject> videos = new ArrayList<>();
        for (JSONObject v : videos()) {
            if (!disliked.contains(v.getLong("group_id"))) {
                videos.add(v);
            }
        }
        List<JSONObject> dramas = dramas();
        int page = "loadmore".equals(r.param("request_type", "open")) ? Math.max(1, Integer.parseInt(r.param("refresh_count", "1"))) : 0;
        int count = 2;
        for (int i = page * count; i < (page + 1) * count; i++) {
            if (i < videos.size()) {
                data.put(feedItem(token, videos.get(i)));
            }
            if (i < dramas.size()) {
                int index = 1;
                for (JSONObject w : history.getOrDefault(token, new ArrayList<>())) {
                    index = w.getLong("id") == dramas.get(i).getLong("id") ? w.getInt("index") : index;
                }
                data.put(dramaItem(dramas.get(i), index));
            }
        }
        boolean more = (page + 1) * count < Math.max(videos.size(), dramas.size());
        return ret(0).put("has_more", more).put("works_count", videos.size() + dramas.size()).put("data", data);
    }

    /** A video's play model again (a feed video "v<group_id>" or a drama episode "d<drama id>_<index>"). */
    private Object videoModel(StandInServer.Request r) throws Exception {
        if (authorised(r) == null) {
            return denied();
        }
        String videoId = r.param("video_id", "");
        for (JSONObject v : videos()) {
            if (videoId.equals("v" + v.getLong("group_id"))) {
                return ret(0).put("data", new JSONObject().put("video_id", videoId).put("width", v.getInt("width"))
                        .put("height", v.getInt("height")).put("duration", v.getInt("duration")));
            }
        }
        for (JSONObject d : dramas()) {
            String prefix = "d" + d.getLong("id") + "_";
            if (videoId.startsWith(prefix)) {
                int index = Integer.parseInt(videoId.substring(prefix.length()));
                if (index >= 1 && index <= d.getInt("total")) {
                    return ret(0).put("data", new JSONObject().put("video_id", videoId).put("width", 720)
                            .put("height", 1280).put("duration", EPISODE_SECONDS));
                }
            }
        }
        return ret(4000).put("msg", "no such video");
    }

    /** Block or unblock an author of the data file. */
    private Object relation(StandInServer.Request r) throws Exception {
        String token = r.param("access_token", "");
        if (authorised(r) == null) {
            return denied();
        }
        long userId = Long.parseLong(r.param("user_id", "0"));
        String action = r.param("action", "");
        if (author(userId) == null || !(action.equals("block") || action.equals("unblock"))) {
            return ret(4000).put("msg", "no such user or action");
        }
        Set<Long> blocked = blocks.computeIfAbsent(token, t -> ConcurrentHashMap.newKeySet());
        boolean changed = action.equals("block") ? blocked.add(userId) : blocked.remove(userId);
        return ret(0).put("data", new JSONObject().put("user_id", String.valueOf(userId))
                .put("block", blocked.contains(userId)).put("create", changed).put("desc", action));
    }

    /** Like (digg) or take it back: the count moves once per token. */
    private Object digg(StandInServer.Request r) throws Exception {
        String token = r.param("access_token", "");
        if (authorised(r) == null) {
            return denied();
        }
        long gid = Long.parseLong(r.param("group_id", "0"));
        JSONObject video = null;
        for (JSONObject v : videos()) {
            video = v.getLong("group_id") == gid ? v : video;
        }
        if (video == null) {
            return ret(4000).put("msg", "no such video");
        }
        Set<Long> liked = likes.computeIfAbsent(token, t -> ConcurrentHashMap.newKeySet());
        boolean existed = "digg".equals(r.param("action", "")) ? !liked.add(gid) : !liked.remove(gid);
        List<JSONObject> favourite = favourites.computeIfAbsent(token, t -> new java.util.concurrent.CopyOnWriteArrayList<>());
        favourite.removeIf(f -> f.optLong("group_id") == gid);
        if (liked.contains(gid)) {
            favourite.add(0, feedItem(token, video));
        }
        return ret(0).put("action_exist", existed).put("digg_count", video.getInt("digg_count") + (liked.contains(gid) ? 1 : 0))
                .put("bury_count", 0);
    }

    /** A user action on an item: a dislike leaves the item out of this token's feed. */
    private Object userAction(StandInServer.Request r) throws Exception {
        String token = r.param("access_token", "");
        if (authorised(r) == null) {
            return denied();
        }
        if (!"dislike".equals(r.param("action", ""))) {
            return ret(4000).put("msg", "unknown action");
        }
        dislikes.computeIfAbsent(token, t -> ConcurrentHashMap.newKeySet()).add(Long.parseLong(r.param("item_id", "0")));
        return ret(0);
    }

    /** An author's mixes (platform_source 1) or the videos of one mix (2). */
    private Object mix(StandInServer.Request r) throws Exception {
        String token = r.param("access_token", "");
        if (authorised(r) == null) {
            return denied();
        }
        JSONArray data = new JSONArray();
        if ("1".equals(r.param("platform_source", "1"))) {
            JSONArray mixes = s.dataObject("videos.json").getJSONArray("mixes");
            for (int i = 0; i < mixes.length(); i++) {
                JSONObject m = mixes.getJSONObject(i);
                if (r.param("user_id", "").equals(m.getString("user_id"))) {
                    int total = 0;
                    for (JSONObject v : videos()) {
                        total += v.optLong("mix_id") == m.getLong("mix_id") ? 1 : 0;
                    }
                    data.put(new JSONObject().put("mix_id", m.getLong("mix_id")).put("mix_name", m.getString("mix_name")).put("total", total));
                }
            }
        } else {
            for (JSONObject v : videos()) {
                if (r.param("mix_id", "").equals(v.optString("mix_id"))) {
                    data.put(feedItem(token, v));
                }
            }
        }
        return ret(0).put("total", data.length()).put("cursor", data.length()).put("has_more", false).put("data", data);
    }

    /** short code → the link it stands for */
    private final Map<String, String> shortLinks = new ConcurrentHashMap<>();

    /** Short links for the asked targets (a JSON array or one link), each answered by /s/{code}. */
    private Object shorten(StandInServer.Request r) throws Exception {
        String raw = r.param("targets", "");
        JSONArray targets = raw.trim().startsWith("[") ? new JSONArray(raw) : new JSONArray().put(raw);
        JSONArray data = new JSONArray();
        for (int i = 0; i < targets.length(); i++) {
            String target = targets.getString(i);
            String code = Integer.toHexString(target.hashCode());
            shortLinks.put(code, target);
            data.put(new JSONObject().put("target", target).put("short_url", s.baseUrl() + "/s/" + code)
                    .put("status", target.isEmpty() ? 1 : 0));
        }
        return new JSONObject().put("code", targets.length() == 0 ? 1 : 0).put("message", "success")
                .put("now", System.currentTimeMillis() / 1000).put("data", data);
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
