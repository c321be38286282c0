package com.bytedance.sdk.dp;

import com.bytedance.sdk.dp.model.Drama;

import org.json.JSONObject;

/**
 * An event of the host's drama pages (category entered/left, drama shown), sent with
 * {@link IDPWidgetFactory#uploadDramaHomeLog(DPDramaLog)}.
 */
public class DPDramaLog {
    private DramaEvent mEvent;
    private Drama mDrama;
    private long mDuration = -1;

    private DPDramaLog(DramaEvent event) {
        mEvent = event;
    }

    public static DPDramaLog obtain(DramaEvent event) {
        return new DPDramaLog(event);
    }

    public DPDramaLog setEvent(DramaEvent event) {
        mEvent = event;
        return this;
    }

    public DPDramaLog setDrama(Drama drama) {
        mDrama = drama;
        return this;
    }

    public DPDramaLog setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("event", mEvent == null ? "" : mEvent.getName());
            if (mDrama != null) {
                json.put("skit_id", mDrama.id);
                json.put("req_id", mDrama.reqId);
                json.put("category", mDrama.type);
            }
            if (mDuration >= 0) {
                json.put("duration", mDuration);
            }
        } catch (Throwable ignore) {
        }
        return json;
    }

    public enum DramaEvent {
        CLIENT_SHOW("client_show"),
        ENTER_CATEGORY("enter_category"),
        STAY_CATEGORY("stay_category"),
        APP_ACTIVATE("app_activate");

        private final String mName;

        DramaEvent(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }
}
