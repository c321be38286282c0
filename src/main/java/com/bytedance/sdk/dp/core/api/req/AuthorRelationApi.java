package com.bytedance.sdk.dp.core.api.req;

import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.api.rsp.AuthorRelationRsp;
import com.bytedance.sdk.dp.model.AuthorBlockData;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.utils.JSON;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Blocks or unblocks an author: {ret, msg, data: {user_id, block, create, desc}}.
 */
public class AuthorRelationApi {

    public static void setRelation(String userId, boolean block, final IApiCallback<AuthorRelationRsp> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("action", block ? "block" : "unblock");
        DramaApi.request(ApiUrl.authorRelation(), params, new DramaApi.Parser<AuthorRelationRsp>() {
            @Override
            public AuthorRelationRsp parse(JSONObject json) {
                return AuthorRelationApi.parse(json);
            }
        }, callback);
    }

    private static AuthorRelationRsp parse(JSONObject json) {
        AuthorRelationRsp rsp = new AuthorRelationRsp();
        rsp.parseComm(json);
        JSONObject data = JSON.getJsonObject(json, "data");
        if (data != null) {
            AuthorBlockData blockData = new AuthorBlockData();
            blockData.mUserId = JSON.getString(data, "user_id");
            blockData.mBlock = JSON.getBoolean(data, "block");
            blockData.mCreate = JSON.getBoolean(data, "create");
            blockData.mDesc = JSON.getString(data, "desc");
            rsp.setData(blockData);
        }
        return rsp;
    }
}
