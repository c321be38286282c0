/*
 * Groups CleanFolder children under one node and keeps their check marks in step: setCheck pushes
 * a value down to every child, while checkSelectedStatus recomputes this group's mark from its
 * children and walks up through getParent. toJson nests each child's JSON under clean_folders, and
 * parse rebuilds the children, picking each one's class from its classify_type and linking it back
 * with setParent. The parcel form writes the inherited fields, then a child count, then each
 * child, and the Parcel constructor reads them back in that order.
 */
package com.ss.android.download.api.clean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseCleanGroup extends CleanFolder implements Parcelable, IJsonable {

    /**
     * Children in insertion order; parse and the Parcel constructor append to it and never clear
     * it.
     */
    List<CleanFolder> cleanFolders = new ArrayList<>();

    public BaseCleanGroup() {
    }

    public List<CleanFolder> getCleanFolders() {
        return cleanFolders;
    }

    @Override
    void setCheck(boolean isCheck, boolean isFromParent) {
        // Children are updated before this group, and each is given false for isFromParent.
        for (CleanFolder folder : cleanFolders) {
            folder.setCheck(isCheck, false);
        }
        super.setCheck(isCheck, isFromParent);
    }

    void checkSelectedStatus(boolean check) {
        // Compared with the mark before it is recomputed, so the parent is told whenever the
        // requested value differs from the old one: with old false and check true but one child
        // unchecked, isCheck stays false yet the parent is still notified with false.
        boolean isStatusChanged = check != this.isCheck;
        if (check){
            this.isCheck = true;
            for (CleanFolder folder : cleanFolders) {
                if (!folder.isCheck()) {
                    this.isCheck = false;
                    break;
                }
            }

        } else {
            this.isCheck = false;
        }
        if (isStatusChanged && getParent() != null) {
            getParent().checkSelectedStatus(isCheck);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        JSONArray jsonArray = new JSONArray();
        for (CleanFolder folder : cleanFolders) {
            jsonArray.put(folder.toJson());
        }
        try {
            jsonObject.putOpt("clean_folders", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            super.parse(jsonObject);
            JSONArray folderList = jsonObject.optJSONArray("clean_folders");
            if (folderList != null && folderList.length() > 0) {
                for (int i = 0; i < folderList.length(); i++) {
                    try {
                        JSONObject folderJson = folderList.getJSONObject(i);
                        // A missing or unmatched classify_type yields a plain CleanFolder; an
                        // element that is not a JSON object throws and is skipped.
                        String classifyType = folderJson.optString("classify_type");
                        CleanFolder folder;
                        if (ApkCleanFile.APK_CLEAN_FILE.equals(classifyType)) {
                            folder = new ApkCleanFile();
                        } else if (CleanAppCache.CLEAN_APP_CACHE.equals(classifyType)) {
                            folder = new CleanAppCache();
                        } else  {
                            folder = new CleanFolder();
                        }
                        folder.parse(folderJson);
                        folder.setParent(this);
                        cleanFolders.add(folder);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list is written as count zero, so the Parcel constructor always finds a count to
        // read.
        if (cleanFolders == null) {
            cleanFolders = new ArrayList<>();
        }
        dest.writeInt(cleanFolders.size());
        for (CleanFolder folder : cleanFolders) {
            dest.writeParcelable(folder, 0);
        }
    }

    BaseCleanGroup(Parcel in) {
        super(in);
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // writeParcelable records each child's concrete class, so subclasses come back through
            // their own CREATOR.
            CleanFolder folder = in.readParcelable(CleanFolder.class.getClassLoader());
            cleanFolders.add(folder);
        }
    }

    public static final Parcelable.Creator<BaseCleanGroup> CREATOR = new Parcelable.Creator<BaseCleanGroup>() {
        @Override
        public BaseCleanGroup createFromParcel(Parcel source) {
            return new BaseCleanGroup(source);
        }

        @Override
        public BaseCleanGroup[] newArray(int size) {
            return new BaseCleanGroup[size];
        }
    };
}
