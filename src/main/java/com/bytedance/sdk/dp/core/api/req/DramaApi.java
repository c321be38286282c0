package com.bytedance.sdk.dp.core.api.req;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPDramaLog;
import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.api.rsp.DramaCategoryRsp;
import com.bytedance.sdk.dp.core.api.rsp.DramaRsp;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.model.Drama;
import com.bytedance.sdk.dp.net.NetClient;
import com.bytedance.sdk.dp.net.api.BaseRsp;
import com.bytedance.sdk.dp.net.api.ErrCode;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.net.cb.NetCallback;
import com.bytedance.sdk.dp.net.req.NetBuilder;
import com.bytedance.sdk.dp.net.req.NetResponse;
import com.bytedance.sdk.dp.utils.Encrypt;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The drama lists: categories, a category's dramas, the recommended and the hot ones, the user's watch history.
 */
public class DramaApi {

    interface Parser<R extends BaseRsp<?>> {
        R parse(JSONObject json);
    }

    public static void requestCategoryList(IApiCallback<DramaCategoryRsp> callback) {
        request(ApiUrl.dramaCategoryList(), new HashMap<String, String>(), new Parser<DramaCategoryRsp>() {
            @Override
            public DramaCategoryRsp parse(JSONObject json) {
                DramaCategoryRsp rsp = new DramaCategoryRsp();
                rsp.parseComm(json);
                List<String> categories = new ArrayList<>();
                JSONArray arr = JSON.getJsonArray(json, "data");
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        String category = arr.optString(i, null);
                        if (!TextUtils.isEmpty(category)) {
                            categories.add(category);
                        }
                    }
                }
                rsp.setData(categories);
                return rsp;
            }
        }, callback);
    }

    public static void requestByCategory(String category, int page, int count, IApiCallback<DramaRsp> callback) {
        Map<String, String> params = pageParams(page, count);
        params.put("category", category);
        request(ApiUrl.dramaList(), params, DRAMA_PARSER, callback);
    }

    public static void requestRecommend(int page, int count, IApiCallback<DramaRsp> callback) {
        request(ApiUrl.dramaRecommend(), pageParams(page, count), DRAMA_PARSER, callback);
    }

    public static void requestHot(int page, int count, IApiCallback<DramaRsp> callback) {
        request(ApiUrl.dramaHot(), pageParams(page, count), DRAMA_PARSER, callback);
    }

    public static void requestHistory(int page, int count, IApiCallback<DramaRsp> callback) {
        request(ApiUrl.dramaHistory(), pageParams(page, count), DRAMA_PARSER, callback);
    }

    public static void recordHistory(long dramaId, int index, IApiCallback<BaseRsp<Object>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("skit_id", String.valueOf(dramaId));
        params.put("index", String.valueOf(index));
        request(ApiUrl.dramaHistoryRecord(), params, new Parser<BaseRsp<Object>>() {
            @Override
            public BaseRsp<Object> parse(JSONObject json) {
                BaseRsp<Object> rsp = new BaseRsp<>();
                rsp.parseComm(json);
                return rsp;
            }
        }, callback);
    }

    /**
     * @param scene   the search's scene ("common")
     * @param isFuzzy match the query loosely
     */
    public static void searchDrama(String scene, String query, boolean isFuzzy, int page, int count,
                                   IApiCallback<DramaRsp> callback) {
        Map<String, String> params = pageParams(page, count);
        params.put("query", query);
        params.put("fuzzy", isFuzzy ? "1" : "0");
        params.put("scene", scene);
        request(ApiUrl.dramaSearch(), params, DRAMA_PARSER, callback);
    }

    public static void uploadLog(DPDramaLog log, IApiCallback<BaseRsp<Object>> callback) {
        Map<String, String> params = new HashMap<>();
        JSONObject json = log.toJson();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, String.valueOf(json.opt(key)));
        }
        request(ApiUrl.dramaLog(), params, new Parser<BaseRsp<Object>>() {
            @Override
            public BaseRsp<Object> parse(JSONObject json) {
                BaseRsp<Object> rsp = new BaseRsp<>();
                rsp.parseComm(json);
                return rsp;
            }
        }, callback);
    }

    private static final Parser<DramaRsp> DRAMA_PARSER = new Parser<DramaRsp>() {
        @Override
        public DramaRsp parse(JSONObject json) {
            DramaRsp rsp = new DramaRsp();
            rsp.parseComm(json);
            rsp.setHasMore(JSON.getBoolean(json, "has_more"));
            rsp.setTotal(JSON.getInt(json, "total"));
            List<Drama> dramas = new ArrayList<>();
            JSONArray arr = JSON.getJsonArray(json, "data");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.optJSONObject(i);
                    if (item != null) {
                        dramas.add(parseDrama(item, rsp.getRequestId()));
                    }
                }
            }
            rsp.setData(dramas);
            return rsp;
        }
    };

    public static Drama parseDrama(JSONObject json, String reqId) {
        Drama drama = new Drama();
        drama.id = JSON.getLong(json, "id");
        drama.title = JSON.getString(json, "title");
        drama.coverImage = JSON.getString(json, "cover_image");
        drama.status = JSON.getInt(json, "status");
        drama.total = JSON.getInt(json, "total");
        drama.index = JSON.getInt(json, "index");
        drama.desc = JSON.getString(json, "desc");
        drama.type = JSON.getString(json, "type");
        drama.reqId = reqId;
        return drama;
    }

    private static Map<String, String> pageParams(int page, int count) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        params.put("personal_rec", String.valueOf(SettingData.getInstance().getPersonalRec()));
        return params;
    }

    static <R extends BaseRsp<?>> void request(String url, Map<String, String> params, final Parser<R> parser,
                                                       final IApiCallback<R> callback) {
        request(url, null, params, parser, callback);
    }

    static <R extends BaseRsp<?>> void request(String url, String category, Map<String, String> params,
                                               final Parser<R> parser, final IApiCallback<R> callback) {
        if (!NetworkUtils.isActive(InnerManager.getContext())) {
            if (callback != null) {
                callback.onApiFailure(ErrCode.NO_NETWORK, ErrCode.msg(ErrCode.NO_NETWORK), null);
            }
            return;
        }
        NetClient.post().url(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", Encrypt.salt())
                .params(FeedSurveyApi.buildCommonParams(category))
                .params(params)
                .go(new NetCallback<String>() {
                    @Override
                    public void onNetSuccess(NetBuilder builder, NetResponse<String> response) {
                        R rsp;
                        try {
                            rsp = parser.parse(JSON.build(response.data));
                        } catch (Throwable e) {
                            if (callback != null) {
                                callback.onApiFailure(ErrCode.PARSE_ERROR, ErrCode.msg(ErrCode.PARSE_ERROR), null);
                            }
                            return;
                        }
                        if (callback == null) {
                            return;
                        }
                        if (rsp.isOk()) {
                            callback.onApiSuccess(rsp);
                        } else {
                            String msg = rsp.getMsg();
                            if (TextUtils.isEmpty(msg)) {
                                msg = ErrCode.msg(rsp.getCode());
                            }
                            callback.onApiFailure(rsp.getCode(), msg, rsp);
                        }
                    }

                    @Override
                    public void onNetError(NetBuilder builder, int code, String msg, Throwable throwable) {
                        if (callback != null) {
                            callback.onApiFailure(code, msg, null);
                        }
                    }
                });
    }
}
