package com.ss.android.download.api.clean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CleanFolder extends BaseCleanItem implements Parcelable, IJsonable {
    public static final String CLEAN_FOLDER = "clean_folder";
    private BaseCleanGroup parent;

    public CleanFolder() {
    }

    CleanFolder(Parcel in) {
        super(in);
    }

    public BaseCleanGroup getParent() {
        return parent;
    }

    public void setParent(BaseCleanGroup parent) {
        this.parent = parent;
    }

    void setCheck(boolean isCheck, boolean isFromParent) {
        this.isCheck = isCheck;
        if (!isFromParent && parent != null) {
            parent.checkSelectedStatus(isCheck);
        }
    }

    public String getClassifyType() {
        return CLEAN_FOLDER;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            jsonObject.putOpt("classify_type", getClassifyType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static final Parcelable.Creator<CleanFolder> CREATOR = new Parcelable.Creator<CleanFolder>() {
        @Override
        public CleanFolder createFromParcel(Parcel source) {
            return new CleanFolder(source);
        }

        @Override
        public CleanFolder[] newArray(int size) {
            return new CleanFolder[size];
        }
    };
}
