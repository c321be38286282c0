package com.bytedance.sdk.dp.net.api;

import com.bytedance.sdk.dp.net.token.Token;

public class TokenRsp extends BaseRsp<Token> {
    private String mDid;

    public String getDid() {
        return mDid;
    }

    public void setDid(String did) {
        mDid = did;
    }
}
