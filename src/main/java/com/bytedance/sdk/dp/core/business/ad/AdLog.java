package com.bytedance.sdk.dp.core.business.ad;

import com.bytedance.sdk.dp.core.log.BLogAgent;
import com.bytedance.sdk.dp.model.Feed;

/**
 * The ad slots' events.
 */
public class AdLog {

    private AdLog() {
    }

    public static AdLog getInstance() {
        return Holder.INSTANCE;
    }

    private BLogAgent build(AdKey key, String event) {
        BLogAgent agent = BLogAgent.build(key == null ? null : key.getCategory(), event,
                key == null ? null : key.getThirdScene(), key == null ? null : key.getCommonParams());
        if (key != null) {
            agent.putString("ad_id", key.getCodeId());
            agent.putString("ad_type", key.getAdType());
        }
        return agent;
    }

    private void sendAd(AdKey key, String event, String reqId, boolean fromFeed, int playerType) {
        BLogAgent agent = build(key, event);
        if (reqId != null) {
            agent.putString("req_id", reqId);
        }
        agent.putInt("is_feed_ad", fromFeed ? 1 : 0);
        if (playerType >= 0) {
            agent.putInt("player_type", playerType);
        }
        agent.send();
    }

    public void sendAdShow(AdKey key, String reqId, boolean fromFeed, int playerType) {
        sendAd(key, "client_show_ad", reqId, fromFeed, playerType);
    }

    public void sendAdClick(AdKey key, String reqId, boolean fromFeed, int playerType, String clickArea) {
        BLogAgent agent = build(key, "click_ad");
        if (reqId != null) {
            agent.putString("req_id", reqId);
        }
        agent.putInt("is_feed_ad", fromFeed ? 1 : 0);
        if (playerType >= 0) {
            agent.putInt("player_type", playerType);
        }
        if (clickArea != null) {
            agent.putString("click_area", clickArea);
        }
        agent.send();
    }

    public void sendAdPlay(AdKey key, String reqId, boolean fromFeed, int playerType) {
        sendAd(key, "ad_play", reqId, fromFeed, playerType);
    }

    public void sendAdPause(AdKey key, String reqId, boolean fromFeed, int playerType) {
        sendAd(key, "ad_pause", reqId, fromFeed, playerType);
    }

    public void sendAdContinue(AdKey key, String reqId, boolean fromFeed, int playerType) {
        sendAd(key, "ad_continue", reqId, fromFeed, playerType);
    }

    public void sendAdComplete(AdKey key, String reqId, boolean fromFeed, int playerType) {
        sendAd(key, "ad_complete", reqId, fromFeed, playerType);
    }

    public void sendAdPlayFail(AdKey key, String reqId, boolean fromFeed, int playerType) {
        sendAd(key, "ad_play_fail", reqId, fromFeed, playerType);
    }

    /**
     * No ad was there for a slot of the list.
     */
    public void sendAdFillFail(AdKey key, int firstPos, int followSep, int followPos, int adIndex) {
        build(key, "ad_fill_fail")
                .putInt("first_ad_position", firstPos)
                .putInt("follow_sep", followSep)
                .putInt("follow_ad_position", followPos)
                .putInt("ad_index", adIndex)
                .send();
    }

    private void sendFeed(AdKey key, String event, Feed feed) {
        BLogAgent agent = build(key, event);
        if (feed != null) {
            agent.putLong("group_id", feed.getGroupId());
            agent.putString("req_id", feed.getReqId());
        }
        agent.send();
    }

    public void sendEndcardShow(AdKey key, Feed feed) {
        sendFeed(key, "ad_endcard_show", feed);
    }

    public void sendEndcardBtn(AdKey key, Feed feed) {
        sendFeed(key, "ad_endcard_click_button", feed);
    }

    public void sendEndcardRefresh(AdKey key, Feed feed) {
        sendFeed(key, "ad_endcard_refresh", feed);
    }

    public void sendEndcardReplay(AdKey key, Feed feed) {
        sendFeed(key, "ad_endcard_replay", feed);
    }

    public void sendEndcardSlideDown(AdKey key, Feed feed, boolean isAutoNext) {
        BLogAgent agent = build(key, "ad_endcard_slide_down");
        if (feed != null) {
            agent.putLong("group_id", feed.getGroupId());
        }
        agent.putInt("is_auto_next", isAutoNext ? 1 : 0).send();
    }

    public void sendShakeShow(AdKey key, Feed feed) {
        sendFeed(key, "ad_shake_show", feed);
    }

    public void sendShake(AdKey key, Feed feed, boolean byShake) {
        BLogAgent agent = build(key, "ad_shake");
        if (feed != null) {
            agent.putLong("group_id", feed.getGroupId());
        }
        agent.putInt("by_shake", byShake ? 1 : 0).send();
    }

    private static class Holder {
        static final AdLog INSTANCE = new AdLog();
    }
}
