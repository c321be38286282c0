package com.ss.android.download.api.clean;

import org.json.JSONObject;

public interface IJsonable {
    JSONObject toJson();

    void parse(JSONObject jsonObject);
}
