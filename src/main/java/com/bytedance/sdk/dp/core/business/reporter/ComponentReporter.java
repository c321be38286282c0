/*
 * Sends analytics events for content-promotion components and drama cards through the BLogAgent
 * builder. Each method starts with build, chains fields onto it, and ends with send. The component
 * click and show reports turn the caller's event name into a server component type with the same
 * switch. They also add the component position and, when a Feed is given, its group id and
 * category. The five-argument click overload only fills in a fixed category and delegates to the
 * six-argument one.
 */
package com.bytedance.sdk.dp.core.business.reporter;

import com.bytedance.sdk.dp.DPComponentPosition;
import com.bytedance.sdk.dp.core.log.BLogAgent;
import com.bytedance.sdk.dp.model.Drama;
import com.bytedance.sdk.dp.model.Feed;

import java.util.Map;

public class ComponentReporter {

    /**
     * These are the server-side component type values that the event-name switches below write
     * into the component_type field.
     */
    public static final String COMPONENT_TYPE_VIDEO_SINGLE_CARD = "video_single_card";
    public static final String COMPONENT_TYPE_BANNER = "banner";
    public static final String COMPONENT_TYPE_IMAGE_CARD = "image_card";
    public static final String COMPONENT_TYPE_TEXTLINK = "textlink";
    public static final String COMPONENT_TYPE_BUBBLE = "bubble";
    public static final String COMPONENT_TYPE_POPUP = "popup";
    public static final String COMPONENT_TYPE_UNIVERSAL_INTERFACE = "universal_interface";
    public static final String COMPONENT_TYPE_INAPP_PUSH = "inapp_push";
    public static final String COMPONENT_TYPE_OTHERS = "others";

    /**
     * Uses the same fixed category that reportComponentShow always uses, so clicks and shows made
     * through this overload share a category.
     */
    public static void reportComponentClick(String event, DPComponentPosition position,
                                            String componentType, Feed feed, Map<String, Object> params) {
        reportComponentClick("open_sv_daoliu_card", event, position, componentType, feed, params);
    }

    /**
     * category becomes the event's category, event is used only to choose component_type, and
     * componentType and params go straight to BLogAgent.build.
     */
    public static void reportComponentClick(String category, String event, DPComponentPosition position,
                                            String componentType, Feed feed, Map<String, Object> params) {
        // Map the component event name to the server-side component type
        String componentTypeServer = null;
        // Switching on a String throws NullPointerException if event is null. For example,
        // "video_text_chain" yields "textlink", while an unlisted name such as "video_feed" leaves
        // componentTypeServer null.
        switch (event) {
            case "video_short_card":
                componentTypeServer = COMPONENT_TYPE_IMAGE_CARD;
                break;
            case "video_single_card":
                componentTypeServer = COMPONENT_TYPE_VIDEO_SINGLE_CARD;
                break;
            case "video_text_chain":
                componentTypeServer = COMPONENT_TYPE_TEXTLINK;
                break;
            case "video_banner":
                componentTypeServer = COMPONENT_TYPE_BANNER;
                break;
            case "video_universal_interface":
                componentTypeServer = COMPONENT_TYPE_UNIVERSAL_INTERFACE;
                break;
            case "video_inner_push":
                componentTypeServer = COMPONENT_TYPE_INAPP_PUSH;
                break;
            case "video_pop":
                componentTypeServer = COMPONENT_TYPE_POPUP;
                break;
            case "video_bubble":
                componentTypeServer = COMPONENT_TYPE_BUBBLE;
                break;
            default:
                break;
        }

        // enter_from is fixed to click_category for every component type. position must be
        // non-null because getPosition is called on it.
        BLogAgent agent = BLogAgent.build(category, "component_click", componentType, params)
                .putString("component_type", componentTypeServer)
                .putString("enter_from", "click_category")
                .putString("sdk_version", "4.9.0.1")
                .putString("component_position", position.getPosition());
        // Feed is optional: without it, the event carries no group_id or category_server.
        if (feed != null) {
            agent.putLong("group_id", feed.getGroupId())
                    .putString("category_server", feed.getCategoryName());
        }
        // Nothing is reported until send is called on the fully assembled agent.
        agent.send();
    }

    /**
     * Repeats the click method's mapping and field set but uses the component_show action and a
     * fixed category. A new event name must be added to both switches to get a component_type in
     * both reports.
     */
    public static void reportComponentShow(String event, DPComponentPosition position,
                                           String componentType, Feed feed, Map<String, Object> params) {
        // Map the component event name to the server-side component type
        String componentTypeServer = null;
        switch (event) {
            case "video_short_card":
                componentTypeServer = COMPONENT_TYPE_IMAGE_CARD;
                break;
            case "video_single_card":
                componentTypeServer = COMPONENT_TYPE_VIDEO_SINGLE_CARD;
                break;
            case "video_text_chain":
                componentTypeServer = COMPONENT_TYPE_TEXTLINK;
                break;
            case "video_banner":
                componentTypeServer = COMPONENT_TYPE_BANNER;
                break;
            case "video_universal_interface":
                componentTypeServer = COMPONENT_TYPE_UNIVERSAL_INTERFACE;
                break;
            case "video_inner_push":
                componentTypeServer = COMPONENT_TYPE_INAPP_PUSH;
                break;
            case "video_pop":
                componentTypeServer = COMPONENT_TYPE_POPUP;
                break;
            case "video_bubble":
                componentTypeServer = COMPONENT_TYPE_BUBBLE;
                break;
            default:
                break;
        }
        BLogAgent agent = BLogAgent.build("open_sv_daoliu_card", "component_show", componentType, params)
                .putString("component_type", componentTypeServer)
                .putString("enter_from", "click_category")
                .putString("sdk_version", "4.9.0.1")
                .putString("component_position", position.getPosition());
        if (feed != null) {
            agent.putLong("group_id", feed.getGroupId())
                    .putString("category_server", feed.getCategoryName());
        }
        agent.send();
    }

    /**
     * Unlike the component reports, event serves as both the build category and category_name, and
     * no params map is passed. drama must be non-null because its reqId and id fields are read
     * directly. episodeNum and totalEpisodeNum are sent as N_episode and M_episode.
     */
    public static void reportDramaCardShow(String event, String module,
                                           long duration, long maxDuration, Drama drama, int episodeNum, int totalEpisodeNum) {
        BLogAgent.build(event, "client_show", null, null)
                .putString("category_name", event)
                .putString("module", module)
                .putString("req_id", drama.reqId)
                .putString("mode", "playlet")
                .putLong("skit_id", drama.id)
                .putLong("duration", duration)
                .putLong("max_duration", maxDuration)
                .putInt("N_episode", episodeNum)
                .putInt("M_episode", totalEpisodeNum)
                .putString("interface_type", "sdk")
                .send();
    }
}
