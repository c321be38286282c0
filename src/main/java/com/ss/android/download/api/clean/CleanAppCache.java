/*
 * Groups one application's cache entries under a package name, taking its display name and icon
 * from ToolUtils by that package name, with the stored name as fallback. JSON adds package_name to
 * the group's form, but the parcel form differs: the package name, then the group's JSON as one
 * string, which the Parcel constructor parses back, rebuilding the child folders.
 */
package com.ss.android.download.api.clean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ss.android.download.api.utils.ToolUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CleanAppCache extends BaseCleanGroup implements Parcelable {
    public static final String CLEAN_APP_CACHE = "clean_app_cache";
    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public CleanAppCache() {

    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon(Context context) {
        return ToolUtils.getIconByPackageName(context, packageName);
    }

    /**
     * An overload taking a Context, not an override of getName, so callers of getName() still get
     * the stored name.
     */
    public String getName(Context context) {
        String name = ToolUtils.getNameByPackageName(context, packageName);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return super.getName();
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            jsonObject.putOpt("package_name", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        packageName = (jsonObject.optString("package_name"));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        // super.toJson leaves out package_name, which is why that is written first on its own; the
        // constructor must read the two strings in this order.
        dest.writeString(super.toJson().toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    CleanAppCache(Parcel in) {
        this.packageName = in.readString();
        try {
            super.parse(new JSONObject(in.readString()));
        } catch (JSONException e) {
            // Malformed JSON leaves the object with only its package name set.
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<CleanAppCache> CREATOR = new Parcelable.Creator<CleanAppCache>() {
        @Override
        public CleanAppCache createFromParcel(Parcel source) {
            return new CleanAppCache(source);
        }

        @Override
        public CleanAppCache[] newArray(int size) {
            return new CleanAppCache[size];
        }
    };

    @Override
    public String getClassifyType() {
        return CLEAN_APP_CACHE;
    }
}
