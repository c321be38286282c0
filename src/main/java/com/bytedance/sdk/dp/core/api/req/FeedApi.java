package com.bytedance.sdk.dp.core.api.req;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.api.rsp.FeedRsp;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.model.AwemeMixInfo;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.FeedSurvey;
import com.bytedance.sdk.dp.model.Image;
import com.bytedance.sdk.dp.model.Location;
import com.bytedance.sdk.dp.model.Music;
import com.bytedance.sdk.dp.model.Quiz;
import com.bytedance.sdk.dp.model.Ringtone;
import com.bytedance.sdk.dp.model.UserInfo;
import com.bytedance.sdk.dp.model.Video;
import com.bytedance.sdk.dp.model.VideoM;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.utils.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the content server's feed JSON: a list answer {ret, msg, req_id, has_more, works_count, data: [item]} and
 * its items and authors.
 */
public class FeedApi {

    /**
     * Loads a page of a feed (the callback runs on a network thread).
     */
    public static void request(FeedReqParams params, final IApiCallback<FeedRsp> callback) {
        DramaApi.request(ApiUrl.feed(), params.mCategory, buildParams(params), new DramaApi.Parser<FeedRsp>() {
            @Override
            public FeedRsp parse(JSONObject json) {
                return FeedApi.parse(json);
            }
        }, callback);
    }

    /**
     * @return what the draw page mixes in, for its logs and ads: "skit_only" for the main drama feed, else empty
     */
    public static String getFeatureValues(boolean isMainFeed, String category, int drawType) {
        if (isMainFeed && drawType == DPWidgetDrawParams.DRAW_CONTENT_TYPE_ONLY_DRAMA) {
            return "skit_only";
        }
        return "";
    }

    private static Map<String, String> buildParams(FeedReqParams p) {
        Map<String, String> params = new HashMap<>();
        put(params, "category", p.mCategory);
        put(params, "scene", p.mScene);
        put(params, "third_scene", p.mThirdScene);
        put(params, "request_type", p.mRequestType);
        put(params, "ad_token", p.mAdToken);
        put(params, "author_id", p.mAuthorId);
        put(params, "push_group_id", p.mPushGroupId);
        if (p.mArticleLevel > 0) {
            params.put("article_level", String.valueOf(p.mArticleLevel));
        }
        if (p.mFromAuthor) {
            params.put("from_author", "1");
        }
        if (p.mBehotTime > 0) {
            params.put("behot_time", String.valueOf(p.mBehotTime));
        }
        if (p.mPlatformSource > 0) {
            params.put("platform_source", String.valueOf(p.mPlatformSource));
        }
        if (p.mRefreshCounter > 0) {
            params.put("refresh_count", String.valueOf(p.mRefreshCounter));
        }
        if (p.mWidth > 0) {
            params.put("width", String.valueOf(p.mWidth));
        }
        if (p.mHeight > 0) {
            params.put("height", String.valueOf(p.mHeight));
        }
        params.put("personal_rec", String.valueOf(SettingData.getInstance().getPersonalRec()));
        params.putAll(p.mExtra);
        return params;
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    public static FeedRsp parse(JSONObject json) {
        FeedRsp rsp = new FeedRsp();
        rsp.parseComm(json);
        rsp.setOriginal(json == null ? null : json.toString());
        rsp.setHasMore(JSON.getBoolean(json, "has_more"));
        rsp.setWorksCount(JSON.getInt(json, "works_count"));
        List<Feed> list = new ArrayList<>();
        JSONArray arr = JSON.getJsonArray(json, "data");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                Feed feed = parseFeed(item);
                if (feed.getReqId() == null) {
                    feed.setReqId(rsp.getRequestId());
                }
                list.add(feed);
            }
        }
        rsp.setData(list);
        return rsp;
    }

    public static Feed parseFeed(JSONObject json) {
        Feed feed = new Feed();
        if (json == null) {
            return feed;
        }
        feed.setOriginal(json);
        feed.setGroupId(JSON.getLong(json, "group_id"));
        feed.setItemId(JSON.getLong(json, "item_id"));
        feed.setCellType(JSON.getInt(json, "cell_type"));
        feed.setGroupSource(JSON.getInt(json, "group_source"));
        feed.setCategory(JSON.getInt(json, "category"));
        feed.setCategoryName(JSON.getString(json, "category_name"));
        feed.setContentType(JSON.getString(json, "content_type"));
        feed.setTitle(JSON.getString(json, "title"));
        feed.setSource(JSON.getString(json, "source"));
        feed.setAbstract(JSON.getString(json, "abstract", ""));
        feed.setArticleUrl(JSON.getString(json, "article_url"));
        feed.setCommentUrl(JSON.getString(json, "comment_url"));
        feed.setCommentCount(JSON.getInt(json, "comment_count"));
        feed.setDiggCount(JSON.getInt(json, "digg_count"));
        feed.setShareCount(JSON.getInt(json, "share_count"));
        feed.setVideoWatchCount(JSON.getInt(json, "video_watch_count"));
        feed.setPublishTime(JSON.getLong(json, "publish_time"));
        feed.setBehotTime(JSON.getLong(json, "behot_time"));
        feed.setVideoId(JSON.getString(json, "video_id"));
        feed.setVideoDuration(JSON.getInt(json, "video_duration"));
        feed.setVideoSize(JSON.getLong(json, "video_size"));
        feed.setCoverMode(JSON.getInt(json, "cover_mode"));
        feed.setStick(JSON.getBoolean(json, "is_stick"));
        feed.setStickProtect(JSON.getBoolean(json, "is_stick_protect"));
        feed.setHasVideo(JSON.getBoolean(json, "has_video"));
        feed.setLike(JSON.getBoolean(json, "is_like"));
        feed.setFavor(JSON.getBoolean(json, "is_favor"));
        feed.setDelete(JSON.getBoolean(json, "is_delete"));
        feed.setPlatformSource(JSON.getInt(json, "platform_source"));
        feed.setExtra(JSON.getString(json, "extra"));
        feed.setReqId(JSON.getString(json, "req_id"));
        feed.setRootGidPage(JSON.getInt(json, "root_gid_page"));
        feed.setFromUserId(JSON.getString(json, "from_user_id"));
        feed.setFromUserType(JSON.getInt(json, "from_user_type"));
        feed.setLiveEnterFromMerge(JSON.getString(json, "live_enter_from_merge"));
        feed.setLiveRoom(JSON.getJsonObject(json, "live_room"));
        feed.setAdMeta(JSON.getString(json, "ad_meta"));
        if (json.has("ad_shake_cover_show")) {
            feed.setAdShakeCoverShow(JSON.getBoolean(json, "ad_shake_cover_show"));
        }
        JSONObject inter = JSON.getJsonObject(json, "ad_data_half_screen_interstitial");
        feed.setAdDataHalfScreenInterstitial(inter == null ? null : parseFeed(inter));
        inter = JSON.getJsonObject(json, "ad_data_full_screen_interstitial");
        feed.setAdDataFullScreenInterstitial(inter == null ? null : parseFeed(inter));
        inter = JSON.getJsonObject(json, "ad_data_interstitial_post");
        feed.setAdDataInterstitialPost(inter == null ? null : parseFeed(inter));
        feed.setUserInfo(parseUserInfo(JSON.getJsonObject(json, "user_info")));
        feed.setCoverImages(parseImages(JSON.getJsonArray(json, "cover_list")));
        feed.setVideo(parseVideo(JSON.getJsonObject(json, "video")));
        feed.setVideoModel(parseVideoModel(JSON.getJsonObject(json, "video_model")));
        feed.setMusic(parseMusic(JSON.getJsonObject(json, "music")));
        feed.setRingtone(parseRingtone(JSON.getJsonObject(json, "ringtone")));
        feed.setQuiz(parseQuiz(JSON.getJsonObject(json, "quiz")));
        feed.setFeedSurvey(parseSurvey(JSON.getJsonObject(json, "feed_survey")));
        feed.setAwemeMixInfo(parseMixInfo(JSON.getJsonObject(json, "aweme_mix_info")));
        feed.setLocation(parseLocation(JSON.getJsonObject(json, "location")));
        JSONArray inner = feed.isType4VideoCard() ? JSON.getJsonArray(json, "data") : null;
        if (inner != null) {
            List<Feed> innerData = new ArrayList<>();
            for (int i = 0; i < inner.length(); i++) {
                innerData.add(parseFeed(inner.optJSONObject(i)));
            }
            feed.setInnerData(innerData);
        }
        JSONObject drama = JSON.getJsonObject(json, "drama");
        if (drama != null) {
            feed.setDrama(DramaApi.parseDrama(drama, feed.getReqId()));
        }
        return feed;
    }

    public static UserInfo parseUserInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.setUserId(JSON.getString(json, "user_id"));
        info.setName(JSON.getString(json, "name"));
        info.setAvatarUrl(JSON.getString(json, "avatar_url"));
        info.setDescription(JSON.getString(json, "description"));
        info.setFollow(JSON.getBoolean(json, "is_follow"));
        info.setFollowCount(JSON.getInt(json, "follow_count"));
        info.setFansCount(JSON.getInt(json, "fans_count"));
        info.setLikeCount(JSON.getInt(json, "like_count"));
        info.setHomePage(JSON.getString(json, "home_page"));
        info.setMediaId(JSON.getLong(json, "media_id"));
        info.setUserVerified(JSON.getBoolean(json, "user_verified"));
        info.setVideoCount(JSON.getInt(json, "video_count"));
        info.setBgPic(JSON.getString(json, "bg_pic"));
        info.setPlatformSource(JSON.getInt(json, "platform_source"));
        info.setBan(JSON.getBoolean(json, "is_ban"));
        info.setBlock(JSON.getBoolean(json, "is_block"));
        info.setPropertyCategory(JSON.getString(json, "property_category"));
        info.setLocation(parseLocation(JSON.getJsonObject(json, "location")));
        return info;
    }

    private static List<Image> parseImages(JSONArray arr) {
        List<Image> images = new ArrayList<>();
        if (arr == null) {
            return images;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            Image image = new Image();
            image.setUrl(JSON.getString(obj, "url"));
            image.setWidth(JSON.getInt(obj, "width"));
            image.setHeight(JSON.getInt(obj, "height"));
            images.add(image);
        }
        return images;
    }

    private static Video parseVideo(JSONObject json) {
        if (json == null) {
            return null;
        }
        Video video = new Video();
        video.setPosterUrl(JSON.getString(json, "poster_url"));
        video.setUrl(JSON.getString(json, "url"));
        video.setWidth(JSON.getInt(json, "width"));
        video.setHeight(JSON.getInt(json, "height"));
        return video;
    }

    private static VideoM parseVideoModel(JSONObject json) {
        if (json == null) {
            return null;
        }
        VideoM model = new VideoM();
        model.setVideoId(JSON.getString(json, "video_id"));
        model.setWidth(JSON.getInt(json, "width"));
        model.setHeight(JSON.getInt(json, "height"));
        model.setDuration(json.optDouble("duration", 0));
        model.setOriginal(json);
        return model;
    }

    private static Music parseMusic(JSONObject json) {
        if (json == null) {
            return null;
        }
        Music music = new Music();
        music.setMusicId(JSON.getLong(json, "music_id"));
        music.setTitle(JSON.getString(json, "title"));
        music.setAuthorName(JSON.getString(json, "author_name"));
        music.setAlbumCover(JSON.getString(json, "album_cover"));
        return music;
    }

    private static Ringtone parseRingtone(JSONObject json) {
        if (json == null) {
            return null;
        }
        Ringtone ringtone = new Ringtone();
        ringtone.setIcon(JSON.getString(json, "icon"));
        ringtone.setIconLink(JSON.getString(json, "icon_link"));
        ringtone.setTitle(JSON.getString(json, "title"));
        ringtone.setTitleLink(JSON.getString(json, "title_link"));
        return ringtone;
    }

    private static Quiz parseQuiz(JSONObject json) {
        if (json == null) {
            return null;
        }
        Quiz quiz = new Quiz();
        quiz.setOptions(parseStrings(JSON.getJsonArray(json, "options")));
        quiz.setAnswer(JSON.getInt(json, "answer", -1));
        quiz.setLastAnswer(JSON.getInt(json, "last_answer", -1));
        quiz.setCap(JSON.getInt(json, "cap", -1));
        return quiz;
    }

    private static FeedSurvey parseSurvey(JSONObject json) {
        if (json == null) {
            return null;
        }
        FeedSurvey survey = new FeedSurvey();
        survey.setQuestion(JSON.getString(json, "question"));
        survey.setOptions(parseStrings(JSON.getJsonArray(json, "options")));
        survey.setAnswer(JSON.getInt(json, "answer", -1));
        return survey;
    }

    private static AwemeMixInfo parseMixInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        AwemeMixInfo info = new AwemeMixInfo();
        info.setMixId(JSON.getLong(json, "mix_id"));
        info.setMixName(JSON.getString(json, "mix_name"));
        info.setCursor(JSON.getInt(json, "cursor"));
        info.setTotal(JSON.getInt(json, "total"));
        info.setUserId(JSON.getLong(json, "user_id"));
        info.setCreateTime(JSON.getLong(json, "create_time"));
        return info;
    }

    private static Location parseLocation(JSONObject json) {
        if (json == null) {
            return null;
        }
        Location location = new Location();
        location.setCountry(JSON.getString(json, "country"));
        location.setProvince(JSON.getString(json, "province"));
        location.setCity(JSON.getString(json, "city"));
        return location;
    }

    private static List<String> parseStrings(JSONArray arr) {
        List<String> list = new ArrayList<>();
        if (arr == null) {
            return list;
        }
        for (int i = 0; i < arr.length(); i++) {
            list.add(arr.optString(i));
        }
        return list;
    }
}
