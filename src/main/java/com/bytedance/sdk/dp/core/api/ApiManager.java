package com.bytedance.sdk.dp.core.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.dp.core.api.req.AuthorRelationApi;
import com.bytedance.sdk.dp.core.api.req.FeedApi;
import com.bytedance.sdk.dp.core.api.req.FeedReqParams;
import com.bytedance.sdk.dp.core.api.req.FollowApi;
import com.bytedance.sdk.dp.core.api.req.FollowParams;
import com.bytedance.sdk.dp.core.api.req.LikeApi;
import com.bytedance.sdk.dp.core.api.req.MixApi;
import com.bytedance.sdk.dp.core.api.req.NewsRelatedApi;
import com.bytedance.sdk.dp.core.api.req.ReportApi;
import com.bytedance.sdk.dp.core.api.req.VideoModelApi;
import com.bytedance.sdk.dp.core.api.rsp.AuthorMixRsp;
import com.bytedance.sdk.dp.core.api.rsp.AuthorRelationRsp;
import com.bytedance.sdk.dp.core.api.rsp.DrawMixRsp;
import com.bytedance.sdk.dp.core.api.rsp.FeedRsp;
import com.bytedance.sdk.dp.core.api.rsp.FollowRsp;
import com.bytedance.sdk.dp.core.api.rsp.LikeRsp;
import com.bytedance.sdk.dp.core.api.rsp.ReportRsp;
import com.bytedance.sdk.dp.core.api.rsp.VideoModelRsp;
import com.bytedance.sdk.dp.net.api.IApiCallback;

import java.util.Map;

/**
 * The pages' requests; every answer reaches its callback on the main thread.
 */
public class ApiManager {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ApiManager() {
    }

    public static ApiManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * @param commonParams the page's log parameters (not sent)
     */
    public void feed(IApiCallback<FeedRsp> callback, FeedReqParams params, Map<String, Object> commonParams) {
        FeedApi.request(params == null ? FeedReqParams.build() : params, onMain(callback));
    }

    /**
     * The pushed item: the feed answers with the item named by the params' push group id first.
     */
    public void push(IApiCallback<FeedRsp> callback, FeedReqParams params, Map<String, Object> commonParams) {
        FeedApi.request(params == null ? FeedReqParams.build() : params, onMain(callback));
    }

    public void like(String pt, long groupId, IApiCallback<LikeRsp> callback) {
        LikeApi.like(pt, groupId, onMain(callback));
    }

    public void unlike(String pt, long groupId, IApiCallback<LikeRsp> callback) {
        LikeApi.unlike(pt, groupId, onMain(callback));
    }

    public void videoModel(String category, String videoId, IApiCallback<VideoModelRsp> callback) {
        VideoModelApi.request(category, videoId, onMain(callback));
    }

    public void newsRelated(String category, long groupId, long itemId, long rootGroupId,
                            IApiCallback<FeedRsp> callback) {
        NewsRelatedApi.load(category, groupId, itemId, rootGroupId, onMain(callback));
    }

    public void mixList(String authorId, int cursor, int count, IApiCallback<AuthorMixRsp> callback) {
        MixApi.loadMixList(authorId, cursor, count, onMain(callback));
    }

    public void mixDetail(long mixId, int cursor, int count, long userId, IApiCallback<DrawMixRsp> callback) {
        MixApi.loadMixDetail(mixId, cursor, count, userId, onMain(callback));
    }

    public void commitReport(String category, int reportType, long groupId, String authorId, String reason,
                             String evidenceUrls, String name, String phone, String email, String source,
                             IApiCallback<ReportRsp> callback) {
        ReportApi.commitReport(category, reportType, groupId, authorId, reason, evidenceUrls, name, phone, email,
                source, onMain(callback));
    }

    public static void follow(boolean isFollow, FollowParams params, IApiCallback<FollowRsp> callback) {
        FollowApi.follow(isFollow, params, getInstance().onMain(callback));
    }

    /**
     * The H5 comment page of a video.
     */
    public static String getCommentH5(String category, long groupId) {
        return ApiUrl.commentH5() + "?group_id=" + groupId
                + (category == null ? "" : "&category=" + Uri.encode(category));
    }

    public static void setAuthorRelation(String userId, boolean block, IApiCallback<AuthorRelationRsp> callback) {
        AuthorRelationApi.setRelation(userId, block, getInstance().onMain(callback));
    }

    private <T> IApiCallback<T> onMain(final IApiCallback<T> callback) {
        if (callback == null) {
            return null;
        }
        return new IApiCallback<T>() {
            @Override
            public void onApiSuccess(final T data) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onApiSuccess(data);
                    }
                });
            }

            @Override
            public void onApiFailure(final int code, final String msg, final T data) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onApiFailure(code, msg, data);
                    }
                });
            }
        };
    }

    private void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    private static class Holder {
        static final ApiManager INSTANCE = new ApiManager();
    }
}
