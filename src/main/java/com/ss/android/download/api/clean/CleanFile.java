/*
 * Describes one file as a leaf entry, adding its parent folder path, folder name, empty-folder
 * flag and a classify type to the base item fields. toJson and parse handle the keys
 * parent_folder_path, folder_name, is_empty_folder and classify_type after the base keys. The
 * Parcel form appends the same four fields after the base ones, in the order the Parcel
 * constructor reads them.
 */
package com.ss.android.download.api.clean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CleanFile extends BaseCleanItem implements Parcelable {
    public static final String CLEAN_FILE = "clean_file";
    /**
     * Starts as CLEAN_FILE, but parse and the Parcel constructor replace it with whatever value
     * was stored.
     */
    private String classifyType = CLEAN_FILE;
    private String parentFolderPath;
    private String folderName;
    private boolean isEmptyFolder;

    public CleanFile() {
    }

    public String getParentFolderPath() {
        return parentFolderPath;
    }

    public void setParentFolderPath(String parentFolderPath) {
        this.parentFolderPath = parentFolderPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public boolean isEmptyFolder() {
        return isEmptyFolder;
    }

    public void setEmptyFolder(boolean emptyFolder) {
        isEmptyFolder = emptyFolder;
    }

    /**
     * Returns the stored value, not the constant, so a parsed type passes through toJson
     * unchanged.
     */
    public String getClassifyType() {
        return classifyType;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            jsonObject.putOpt("parent_folder_path", parentFolderPath);
            jsonObject.putOpt("folder_name", folderName);
            jsonObject.putOpt("is_empty_folder", isEmptyFolder);
            jsonObject.putOpt("classify_type", getClassifyType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        parentFolderPath = jsonObject.optString("parent_folder_path");
        folderName = jsonObject.optString("folder_name");
        isEmptyFolder = jsonObject.optBoolean("is_empty_folder");
        // A missing classify_type key yields an empty string here, not CLEAN_FILE.
        classifyType = jsonObject.optString("classify_type");

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first so the constructor can call super(in) before reading these; the
        // empty-folder flag is stored as 1 or 0.
        super.writeToParcel(dest, flags);
        dest.writeString(this.parentFolderPath);
        dest.writeString(this.folderName);
        dest.writeInt(this.isEmptyFolder ? 1 : 0);
        dest.writeString(this.classifyType);


    }

    CleanFile(Parcel in) {
        super(in);
        this.parentFolderPath = in.readString();
        this.folderName = in.readString();
        this.isEmptyFolder = in.readInt() == 1;
        this.classifyType = in.readString();
    }

    public static final Parcelable.Creator<CleanFile> CREATOR = new Parcelable.Creator<CleanFile>() {
        @Override
        public CleanFile createFromParcel(Parcel source) {
            return new CleanFile(source);
        }

        @Override
        public CleanFile[] newArray(int size) {
            return new CleanFile[size];
        }
    };
}
