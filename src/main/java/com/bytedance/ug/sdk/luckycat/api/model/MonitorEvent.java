package com.bytedance.ug.sdk.luckycat.api.model;

import org.json.JSONObject;

import java.util.Map;

public class MonitorEvent {
    private String serviceName;
    private int status;
    private JSONObject duration;
    private Map<String, String> category;
    private Map<String, Double> metric;
    private JSONObject logExtra;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public JSONObject getDuration() {
        return duration;
    }

    public void setDuration(JSONObject duration) {
        this.duration = duration;
    }

    public Map<String, String> getCategory() {
        return category;
    }

    public void setCategory(Map<String, String> category) {
        this.category = category;
    }

    public Map<String, Double> getMetric() {
        return metric;
    }

    public void setMetric(Map<String, Double> metric) {
        this.metric = metric;
    }

    public JSONObject getLogExtra() {
        return logExtra;
    }

    public void setLogExtra(JSONObject logExtra) {
        this.logExtra = logExtra;
    }
}
