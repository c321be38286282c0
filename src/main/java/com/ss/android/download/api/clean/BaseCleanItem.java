/*
 * Holds one cleanable entry's path, byte size, name, check mark and icon, and moves all but the
 * icon through JSON and a Parcel. toJson and parse use the keys absolute_path, size, name and
 * is_check; writeToParcel and the Parcel constructor share one field order, which subclasses
 * extend by calling them first. getSizeStr formats the size in binary units for display.
 */
package com.ss.android.download.api.clean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseCleanItem implements Parcelable, IJsonable {

    protected String absolutePath;
    protected long size;
    private String name;
    boolean isCheck;
    /**
     * Not written by toJson or writeToParcel, so it is lost after either round trip.
     */
    private Drawable icon;

    public BaseCleanItem() {
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getSizeStr(){
        return getSizeStr(size);
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setDrawable(Drawable drawable) {
        this.icon = drawable;
    }

    /**
     * Picks the largest unit the length reaches, dividing by 1024 per step and keeping two
     * decimals: 1536 gives 1.50KB, 1023 gives 1023B, and 3221225472 gives 3.00GB. DecimalFormat
     * uses the default locale's decimal separator.
     */
    private String getSizeStr(long len) {
        DecimalFormat df = new DecimalFormat("0.00");
        String strSize;
        if (len >= 1073741824L) {
            strSize = df.format((float) len / 1024 / 1024 / 1024) + "GB";
        }
        else if (len >= 1048576L) {
            strSize = df.format((float) len / 1024 / 1024) + "MB";
        }
        else if (len >= 1024L) {
            strSize = df.format((float) len / 1024) + "KB";
        }
        else {
            strSize = len + "B";
        }
        return strSize;
    }


    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("absolute_path", absolutePath);
            jsonObject.putOpt("size", size);
            jsonObject.putOpt("name", name);
            jsonObject.putOpt("is_check", isCheck);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Missing keys read as empty strings, 0 and false rather than null, so a parsed object
            // never holds a null path or name.
            absolutePath = jsonObject.optString("absolute_path");
            size = jsonObject.optLong("size");
            name = jsonObject.optString("name");
            isCheck = jsonObject.optBoolean("is_check");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.absolutePath);
        dest.writeLong(this.size);
        dest.writeString(this.name);
        // The check mark is stored as 1 or 0, and the constructor treats only 1 as checked.
        dest.writeInt(this.isCheck ? 1 : 0);
    }

    BaseCleanItem(Parcel in) {
        this.absolutePath = in.readString();
        this.size = in.readLong();
        this.name = in.readString();
        this.isCheck = in.readInt() == 1;

    }

    public static final Parcelable.Creator<BaseCleanItem> CREATOR = new Parcelable.Creator<BaseCleanItem>() {
        @Override
        public BaseCleanItem createFromParcel(Parcel source) {
            return new BaseCleanItem(source);
        }

        @Override
        public BaseCleanItem[] newArray(int size) {
            return new BaseCleanItem[size];
        }
    };
}
