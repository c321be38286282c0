/*
 * Defines the share request and response, their Bundle form, and the result codes. ShareRequest
 * writes its own fields and then merges the media, hashtag, MicroAppInfo and AnchorObject parts
 * into the same flat Bundle, and its fromBundle reads each part back from that Bundle.
 * ShareRequest reports type 3 and ShareResponse type 4, which are the codes ShareDispatcher
 * switches on.
 */
package com.bytedance.sdk.open.aweme.share;

import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.open.aweme.base.AnchorObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.MicroAppInfo;
import com.bytedance.sdk.open.aweme.common.model.BaseRequest;
import com.bytedance.sdk.open.aweme.common.model.BaseResponse;

import java.util.ArrayList;

public class ShareTypes {
    public static final int RESULT_UNKNOWN = -1;
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_FAILURE = 2;

    private static final String TAG = "Aweme.OpenSDK.Share";

    public static class ShareResponse extends BaseResponse {
        public String state;
        public int subErrorCode;

        public ShareResponse() {
        }

        public ShareResponse(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            return 4;
        }

        @Override
        public void fromBundle(Bundle bundle) {
            // This does not call super.fromBundle, so the base fields are filled directly; a
            // missing error code reads as 0.
            super.errorCode = bundle.getInt("_aweme_open_sdk_params_error_code");
            super.errorMsg = bundle.getString("_aweme_open_sdk_params_error_msg");
            super.extras = bundle.getBundle("_bytedance_params_extra");
            this.state = bundle.getString("_aweme_open_sdk_params_state");
            // A bundle without a sub error code yields -1000 instead of the 0 that getInt would
            // otherwise return.
            this.subErrorCode = bundle.getInt("_aweme_open_sdk_params_sub_error_code", -1000);
        }

        @Override
        public void toBundle(Bundle bundle) {
            bundle.putInt("_aweme_open_sdk_params_error_code", errorCode);
            bundle.putString("_aweme_open_sdk_params_error_msg", errorMsg);
            // The type code 4 is written alongside the fields, but fromBundle does not read it
            // back.
            bundle.putInt("_aweme_open_sdk_params_type", getType());
            bundle.putBundle("_bytedance_params_extra", extras);
            bundle.putString("_aweme_open_sdk_params_state", state);
            bundle.putInt("_aweme_open_sdk_params_sub_error_code", this.subErrorCode);
        }
    }

    public static class ShareRequest extends BaseRequest {
        public String state;
        public String clientKey;
        public MediaContent mediaContent;
        public String sourcePackage;
        public ArrayList<String> hashtagList;
        public AnchorObject anchorObject;
        /**
         * Holds the scene number read by fromBundle; toBundle ignores this field and writes a
         * scene derived from the landpage flag instead.
         */
        private int landpageScene = 0;
        public boolean landpage = false;
        public MicroAppInfo microAppInfo;

        public ShareRequest() {
        }

        public ShareRequest(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            return 3;
        }

        @Override
        public boolean checkArgs() {
            // Only the media content is validated. A null one fails with a log line, otherwise its
            // own checkArgs decides, and the base checks are not called.
            MediaContent mediaContent = this.mediaContent;
            if (mediaContent == null) {
                Log.e(TAG, "checkArgs fail ,mediaContent is null");
                return false;
            }
            return mediaContent.checkArgs();
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            this.sourcePackage = bundle.getString("_aweme_open_sdk_params_caller_package");
            // This is set after super.fromBundle, so this key's value replaces whatever the base
            // assigned to callerLocalEntry.
            this.callerLocalEntry = bundle.getString("_aweme_open_sdk_params_caller_local_entry");
            this.state = bundle.getString("_aweme_open_sdk_params_state");
            this.clientKey = bundle.getString("_aweme_open_sdk_params_client_key");
            this.landpageScene = bundle.getInt("_aweme_open_sdk_params_target_landpage_scene", 0);
            this.hashtagList = bundle.getStringArrayList("_aweme_open_sdk_params_hashtag_list");
            // Each helper reads its own keys from the same flat Bundle that toBundle merged them
            // into.
            this.mediaContent = MediaContent.Builder.fromBundle(bundle);
            this.microAppInfo = MicroAppInfo.unserialize(bundle);
            this.anchorObject = AnchorObject.unserialize(bundle);
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_aweme_open_sdk_params_caller_local_entry", this.callerLocalEntry);
            bundle.putString("_aweme_open_sdk_params_client_key", this.clientKey);
            bundle.putString("_aweme_open_sdk_params_caller_package", this.sourcePackage);
            // landpage true writes scene 2 and false writes 0, so a request read back from a
            // bundle written with landpage set shows landpageScene 2 while its landpage field
            // stays false.
            if (this.landpage) {
                bundle.putInt("_aweme_open_sdk_params_target_landpage_scene", 2);
            } else {
                bundle.putInt("_aweme_open_sdk_params_target_landpage_scene", 0);
            }
            bundle.putString("_aweme_open_sdk_params_state", this.state);
            if (this.mediaContent != null) {
                // putAll copies the media keys into the shared Bundle and replaces any keys of the
                // same name already written.
                bundle.putAll(MediaContent.Builder.toBundle(this.mediaContent));
            }
            // The first hashtag also serves as the target scene
            if (this.hashtagList != null && this.hashtagList.size() > 0) {
                // A null or empty list writes neither key, so fromBundle then reads hashtagList as
                // null.
                bundle.putString("_aweme_open_sdk_params_target_scene", hashtagList.get(0));
                bundle.putStringArrayList("_aweme_open_sdk_params_hashtag_list", hashtagList);
            }
            if (this.microAppInfo != null) {
                // The MicroAppInfo and AnchorObject parts write themselves into the bundle and are
                // skipped when null.
                this.microAppInfo.serialize(bundle);
            }
            if (this.anchorObject != null) {
                this.anchorObject.serialize(bundle);
            }
        }
    }
}
