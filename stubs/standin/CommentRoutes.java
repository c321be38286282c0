/*
 * Part of the stand-in server (see StandInServer): the drama SDK's comments. Each video's comments are kept in
 * memory, seeded from data/comments.json; the comment page (H5) lists them, a signed-in device (a registered access
 * token) writes comments and deletes its own.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class CommentRoutes {
    private static final int MAX_TEXT = 500;

    private final StandInServer s;
    /** access token → the device's uuid (DpRoutes' registrations) */
    private final Map<String, String> tokens;
    /** group id → its comments, newest first */
    private final Map<Long, List<JSONObject>> comments = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(7100000000L);

    private CommentRoutes(StandInServer s, Map<String, String> tokens) {
        this.s = s;
        this.tokens = tokens;
    }

    static void register(StandInServer s, Map<String, String> tokens) {
        CommentRoutes c = new CommentRoutes(s, tokens);
        s.route("/dpsdk/v1/comment/h5/", c::page);
        s.route("/dpsdk/v1/comment/add/", c::add);
        s.route("/dpsdk/v1/comment/delete/", c::delete);
    }

    private static JSONObject ret(int code, String msg) throws Exception {
        return new JSONObject().put("ret", code).put("msg", msg).put("req_id", UUID.randomUUID().toString());
    }

    private static String userName(String uuid) {
        return "用户" + Integer.toHexString(uuid.hashCode() & 0xffff);
    }

    /** The video's comments, seeded from the data file the first time. */
    private synchronized List<JSONObject> of(long groupId) throws Exception {
        List<JSONObject> list = comments.get(groupId);
        if (list == null) {
            list = new ArrayList<>();
            JSONArray seed = s.dataObject("comments.json").getJSONObject("comments").optJSONArray(String.valueOf(groupId));
            for (int i = 0; seed != null && i < seed.length(); i++) {
                JSONObject c = seed.getJSONObject(i);
                list.add(new JSONObject().put("comment_id", String.valueOf(nextId.incrementAndGet()))
                        .put("comment_text", c.getString("text")).put("user_name", c.getString("user_name"))
                        .put("create_time", c.getLong("create_time")).put("digg_count", c.optInt("digg_count"))
                        .put("owner", ""));
            }
            comments.put(groupId, list);
        }
        return list;
    }

    /** The comment page: the video's comments, the reader's own ones deletable. */
    private Object page(StandInServer.Request r) throws Exception {
        long groupId = Long.parseLong(r.param("group_id", "0"));
        String uuid = tokens.get(r.param("access_token", ""));
        JSONArray list = new JSONArray();
        synchronized (this) {
            for (JSONObject c : of(groupId)) {
                list.put(new JSONObject().put("comment_id", c.getString("comment_id"))
                        .put("comment_text", c.getString("comment_text")).put("user_name", c.getString("user_name"))
                        .put("create_time", c.getLong("create_time")).put("digg_count", c.getInt("digg_count"))
                        .put("is_owner", uuid != null && uuid.equals(c.getString("owner"))));
            }
        }
        return PAGE.replace("{{group_id}}", String.valueOf(groupId)).replace("{{comments}}", list.toString());
    }

    private Object add(StandInServer.Request r) throws Exception {
        String uuid = tokens.get(r.param("access_token", ""));
        if (uuid == null) {
            return ret(4001, "invalid access token");
        }
        long groupId = Long.parseLong(r.param("group_id", "0"));
        String text = r.param("text", "").trim();
        if (groupId <= 0 || text.isEmpty() || text.length() > MAX_TEXT) {
            return ret(4000, "a video and a text of 1 to " + MAX_TEXT + " characters are required");
        }
        JSONObject c = new JSONObject().put("comment_id", String.valueOf(nextId.incrementAndGet()))
                .put("comment_text", text).put("user_name", userName(uuid))
                .put("create_time", System.currentTimeMillis() / 1000).put("digg_count", 0).put("owner", uuid);
        synchronized (this) {
            of(groupId).add(0, c);
        }
        return ret(0, "success").put("data", answer(c).put("group_id", groupId));
    }

    private Object delete(StandInServer.Request r) throws Exception {
        String uuid = tokens.get(r.param("access_token", ""));
        if (uuid == null) {
            return ret(4001, "invalid access token");
        }
        String id = r.param("comment_id", "");
        synchronized (this) {
            for (List<JSONObject> list : comments.values()) {
                for (Iterator<JSONObject> it = list.iterator(); it.hasNext(); ) {
                    JSONObject c = it.next();
                    if (c.getString("comment_id").equals(id)) {
                        if (!uuid.equals(c.getString("owner"))) {
                            return ret(4003, "only its author may delete a comment");
                        }
                        it.remove();
                        return ret(0, "success").put("data", answer(c));
                    }
                }
            }
        }
        return ret(4004, "no such comment");
    }

    private static JSONObject answer(JSONObject c) throws Exception {
        return new JSONObject().put("comment_id", c.getString("comment_id"))
                .put("comment_text", c.getString("comment_text")).put("create_time", c.getLong("create_time"));
    }

    /** The comment page: lists the comments and talks to the app through window.DPJSBridge. */
    private static final String PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><style>"
            + "body{margin:0;font:14px sans-serif;color:#333}.c{padding:12px 16px;border-bottom:1px solid #f2f2f2}"
            + ".c b{color:#888;font-weight:normal}.c p{margin:6px 0}.c span{color:#999;margin-right:16px;font-size:12px}"
            + ".c .on{color:#fe2c55}#empty{padding:48px;text-align:center;color:#999;display:none}</style></head><body>"
            + "<div id=\"list\"></div><div id=\"empty\">还没有评论，来抢沙发吧</div><script>\n"
            + "var gid = '{{group_id}}', comments = {{comments}}, cbs = {}, seq = 0, liked = {};\n"
            + "var list = document.getElementById('list'), empty = document.getElementById('empty');\n"
            + "function call(func, params, cb) { var id = ''; if (cb) { id = 'cb' + (++seq); cbs[id] = cb; }\n"
            + "  if (window.DPJSBridge) DPJSBridge.invoke(JSON.stringify({func: func, params: params || {}, __callback_id: id})); }\n"
            + "window.DPJSBridgeCallback = function (m) {\n"
            + "  if (m.__msg_type === 'callback') { var cb = cbs[m.__callback_id]; delete cbs[m.__callback_id]; if (cb) cb(m.__params || {}); }\n"
            + "  else if (m.__msg_type === 'event' && m.__event_id === 'addComment') { show(m.__params, true, true); } };\n"
            + "function esc(t) { var d = document.createElement('div'); d.textContent = t == null ? '' : String(t); return d.innerHTML; }\n"
            + "function show(c, own, first) { var e = document.createElement('div'); e.className = 'c'; e.id = 'c' + c.comment_id;\n"
            + "  e.innerHTML = '<b>' + esc(c.user_name || '我') + '</b><p>' + esc(c.comment_text) + '</p>'\n"
            + "    + '<span class=\"like\" onclick=\"like(\\'' + c.comment_id + '\\')\">赞 ' + (c.digg_count || 0) + '</span>'\n"
            + "    + (own ? '<span onclick=\"del(\\'' + c.comment_id + '\\')\">删除</span>' : '');\n"
            + "  if (first) list.insertBefore(e, list.firstChild); else list.appendChild(e); refresh(); }\n"
            + "function refresh() { empty.style.display = list.children.length ? 'none' : 'block'; call('refreshWebviewHeight', {height: document.body.scrollHeight}); }\n"
            + "function del(id) { call('deleteComment', {commentId: id}, function (p) { var e = document.getElementById('c' + p.comment_id); if (e) e.remove(); refresh(); }); }\n"
            + "function mark(id) { var e = document.querySelector('#c' + id + ' .like'); if (e) e.className = liked[id] ? 'like on' : 'like'; }\n"
            + "function like(id) { liked[id] = !liked[id]; mark(id); var o = {}; o[id] = liked[id]; call('commentUpdateStatus', o); }\n"
            + "comments.forEach(function (c) { show(c, c.is_owner, false); });\n"
            + "call('getDiggedCommentListFor', {gid: gid}, function (p) { (p.diggedCommentList || []).forEach(function (id) { liked[id] = true; mark(id); }); });\n"
            + "call('trackEvent', {event: 'comment_list_show', params: {group_id: gid, comment_count: comments.length}});\n"
            + "</script></body></html>\n";
}
