/*
 * Defines the request and response used by the ability channel, and how each is written to and
 * read from an Android Bundle under fixed string keys. AbilityRequest reports type 9 and
 * AbilityResponse type 10, which are the codes AbilityDispatcher switches on. Both read back the
 * same state and type keys they write, so the key strings must stay identical on both sides,
 * underscores included.
 */
package com.bytedance.sdk.open.aweme.ability;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.model.BaseRequest;
import com.bytedance.sdk.open.aweme.common.model.BaseResponse;

public class AbilityTypes {
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;

    // Returns 1 for a known ability type, Integer.MAX_VALUE otherwise
    public static int validateType(int ability_type) {
        if (ability_type == TYPE_PRIMARY || ability_type == TYPE_SECONDARY) {
            return 1;
        }
        return Integer.MAX_VALUE;
    }

    public static class AbilityRequest extends BaseRequest {

        public int type;
        public String state;
        public String data;

        public AbilityRequest() {
        }

        public AbilityRequest(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public boolean checkArgs() {
            // The type field comes from Bundle.getInt, which gives 0 when the key is absent, so a
            // bundle without a type fails here before the base checks run.
            if (type <= 0) {
                return false;
            }
            return super.checkArgs();
        }

        @Override
        public int getType() {
            return 9;
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            this.state = bundle.getString("_aweme_open_sdk_params_ability_state");
            this.type = bundle.getInt("__aweme_open_sdk_params_ability_type");
            this.data = bundle.getString("__aweme_open_sdk_params_ability_data");
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            // The caller package is written under this key, but the fromBundle in this class does
            // not read the key back itself.
            bundle.putString("_bytedance_params_type_caller_package", this.callerPackage);
            bundle.putString("_aweme_open_sdk_params_ability_state", this.state);
            bundle.putInt("__aweme_open_sdk_params_ability_type", this.type);
            bundle.putString("__aweme_open_sdk_params_ability_data", this.data);
        }
    }

    public static class AbilityResponse extends BaseResponse {
        public String state;
        public int type;

        public AbilityResponse() {
        }

        public AbilityResponse(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            return 10;
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            // As in the request, a missing type key reads as 0; this response has no checkArgs
            // override here, so this class does not reject that value.
            this.state = bundle.getString("_aweme_open_sdk_params_ability_state");
            this.type = bundle.getInt("__aweme_open_sdk_params_ability_type");
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_aweme_open_sdk_params_ability_state", this.state);

            bundle.putInt("__aweme_open_sdk_params_ability_type", this.type);
        }
    }
}
