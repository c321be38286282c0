/*
 * Serializable data for one DIY ad: creative texts and URLs, app details, feedback choices,
 * playback progress and display flags. parse builds one from a server JSON object and returns null
 * when the object is null or has no cta_url, so a freshly parsed object always has hasCtaUrl()
 * true. Most members are plain accessors. setVideoDuration converts a numeric string, while
 * hasRemainingTime and isFinished compare playedTime with totalTime.
 */
package com.ss.union.game.sdk.ad.diy.e;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of this object succeeds only while every field added here is itself
 * serializable, as ArrayList, String and DiyAdPair are.
 */
public class DiyAdInfo implements Serializable {

	// 广告源商简称
	private String source;
	// 广告厂商简称
	private String brand;
	// 广告的个性化标题
	private String title;
	// 广告的个性化描述
	private String description;
	// 广告的厂商icon
	private String iconUrl;
	// 广告的厂商logo
	private String logoUrl;
	// 广告的封面图
	private String imageUrl;
	// 广告的素材url
	private String videoUrl;
	// 广告视频时长
	private int videoDuration;
	private String actionText;
	// 用户点击广告的跳转地址
	private String landingUrl;
	/**
	 * Required by parse: an empty or missing value makes parse return null, and hasCtaUrl tests
	 * the same value.
	 */
	private String ctaUrl;
	private String packageName;
	private String appName;
	private String developer;
	/**
	 * Both lists start empty rather than null. The getters return the live list, so changes a
	 * caller makes to it alter this object.
	 */
	private ArrayList<String> feedbackReasons = new ArrayList<>();
	/**
	 * parse never fills this list; entries arrive only through setFeedbackItems.
	 */
	private ArrayList<DiyAdPair> feedbackItems = new ArrayList<>();
	private String extraData;

	// 已播放的时长
	private int playedTime;
	// 广告总时长
	private int totalTime;

	// 是否可关闭
	private boolean closeable;


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getLandingUrl() {
		return landingUrl;
	}

	public void setLandingUrl(String landingUrl) {
		this.landingUrl = landingUrl;
	}

	public int getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(String videoDuration) {
		// 四舍五入后乘 2，解析失败时为 0
		try {
			// Example: "12.6" rounds to 13 and is stored as 26, "12.4" gives 24, and "abc", "" or
			// null throw and give 0.
			float floatVal = Float.parseFloat(videoDuration);
			// A very large value such as "1e10" rounds to Integer.MAX_VALUE, and doubling that
			// wraps to -2.
			this.videoDuration = Math.round(floatVal) * 2;
		} catch (Throwable e) {
			this.videoDuration = 0;
		}
	}

	public String getActionText() {
		return actionText;
	}

	public void setActionText(String actionText) {
		this.actionText = actionText;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDeveloper() {
		return developer;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	public ArrayList<DiyAdPair> getFeedbackItems() {
		return feedbackItems;
	}

	public void setFeedbackItems(ArrayList<DiyAdPair> feedbackItems) {
		this.feedbackItems = feedbackItems;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCtaUrl() {
		return ctaUrl;
	}

	public void setCtaUrl(String ctaUrl) {
		this.ctaUrl = ctaUrl;
	}

	public int getPlayedTime() {
		return playedTime;
	}

	public void setPlayedTime(int playedTime) {
		this.playedTime = playedTime;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	/**
	 * Null and empty strings both count as absent.
	 */
	public boolean hasCtaUrl() {
		return !TextUtils.isEmpty(ctaUrl);
	}

	/**
	 * Example: 5 played of 15 total gives true. With both at their default 0 it gives false, and
	 * isFinished gives true.
	 */
	public boolean hasRemainingTime() {
		return playedTime < totalTime;
	}

	/**
	 * Exact complement of hasRemainingTime, so exactly one of the two is true for any pair of
	 * values.
	 */
	public boolean isFinished() {
		return playedTime >= totalTime;
	}

	public boolean isCloseable() {
		return closeable;
	}

	public void setCloseable(boolean closeable) {
		this.closeable = closeable;
	}

	public ArrayList<String> getFeedbackReasons() {
		return feedbackReasons;
	}

	public void setFeedbackReasons(ArrayList<String> feedbackReasons) {
		this.feedbackReasons = feedbackReasons;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	private int starCount;

	public int getStarCount() {
		return starCount;
	}

	public void setStarCount(int starCount) {
		this.starCount = starCount;
	}

	private String score;

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	private String versionName;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	private String coverUrl;

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	private String introduce;

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	private boolean maskEnabled;

	public boolean isMaskEnabled() {
		return maskEnabled;
	}

	public void setMaskEnabled(boolean maskEnabled) {
		this.maskEnabled = maskEnabled;
	}

	/**
	 * 服务端下发的素材，缺少落地地址时为 null
	 */
	public static DiyAdInfo parse(org.json.JSONObject json) {
		// optString returns an empty string for a missing key, so a missing and an empty cta_url
		// are both rejected before any object is built.
		if (json == null || TextUtils.isEmpty(json.optString("cta_url"))) {
			return null;
		}
		// Source, brand, logo URL, landing URL, extra data, closeable, feedback items and both
		// play times are not read here and keep their defaults.
		DiyAdInfo info = new DiyAdInfo();
		// Missing string keys become empty strings, not null.
		info.setTitle(json.optString("title"));
		info.setDescription(json.optString("description"));
		info.setIconUrl(json.optString("icon_url"));
		info.setImageUrl(json.optString("image_url"));
		info.setVideoUrl(json.optString("video_url"));
		// The duration is read as a string and goes through the round-and-double conversion, so a
		// missing key stores 0.
		info.setVideoDuration(json.optString("video_duration"));
		info.setActionText(json.optString("action_text"));
		info.setCtaUrl(json.optString("cta_url"));
		info.setPackageName(json.optString("package_name"));
		info.setAppName(json.optString("app_name"));
		info.setDeveloper(json.optString("developer"));
		info.setVersionName(json.optString("version_name"));
		info.setScore(json.optString("score"));
		// A missing star_count gives 0 and a missing mask_enabled gives false.
		info.setStarCount(json.optInt("star_count"));
		info.setCoverUrl(json.optString("cover_url"));
		info.setIntroduce(json.optString("introduce"));
		info.setMaskEnabled(json.optBoolean("mask_enabled"));
		// Only feedback_reasons is read into a list; each element is appended as a string in array
		// order.
		org.json.JSONArray reasons = json.optJSONArray("feedback_reasons");
		if (reasons != null) {
			for (int i = 0; i < reasons.length(); i++) {
				info.feedbackReasons.add(reasons.optString(i));
			}
		}
		return info;
	}
}
