/*
 * Keeps a process-wide access token, its absolute expiry in millis, the user id and the user type,
 * both in memory and in the SPUtils store from SP.token(). init registers a listener and loads the
 * stored values. It then either reports success from the stored token or calls update, which asks
 * RegisterApi for a new token; on that server path, saveToken persists the reply before listeners
 * are notified. Queued listeners are told the outcome once and then dropped. Code 1 failures get
 * one retry, and init resets the retry counter.
 */
package com.bytedance.sdk.dp.net.token;

import android.text.TextUtils;

import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.net.api.TokenRsp;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.SP;
import com.bytedance.sdk.dp.utils.SPUtils;

import java.util.ArrayList;
import java.util.Locale;

public class TokenHelper {

    private static final String TAG = "TokenHelper";

    private static final String KEY_TOKEN = "tk";
    private static final String KEY_TIME = "ti";
    private static final String KEY_UID = "uid";
    private static final String KEY_UT = "ut";
    private static final String KEY_DID = "did";
    /**
     * Equals 604,800,000 ms, which fits in an int; the subtraction in init widens it to long
     * together with time.
     */
    private static final int TIME_7_DAYS = 7 * 24 * 3600 * 1000;
    /**
     * Code 1 from register triggers at most this many extra attempts after each init.
     */
    private static final int MAX_RETRY_WHEN_ERR1 = 1;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    volatile private static TokenHelper sInstance;

    private String mToken;
    private long mTime; // millis
    private String mUserId;
    private int mUserType;

    private SPUtils mSPUtils;
    /**
     * Pending listeners; onTokenResult notifies each one once and then clears the list.
     */
    private ArrayList<OnTokenResultListener> listeners = new ArrayList<>();
    private int mCurrentRetry = 0;
    /**
     * True when the latest init chose a server fetch over reusing the stored token.
     */
    private boolean getTokenFromServer = false;

    private TokenHelper() {
        mSPUtils = SP.token();
    }

    public static TokenHelper getInstance() {
        if (sInstance == null) {
            synchronized (TokenHelper.class) {
                if (sInstance == null) {
                    sInstance = new TokenHelper();
                }
            }
        }
        return sInstance;
    }

    public void init(OnTokenResultListener listener) {
        listeners.add(listener);
        mCurrentRetry = 0;
        String token = mSPUtils.getString(KEY_TOKEN, null);
        long time = mSPUtils.getLong(KEY_TIME, 0);
        mUserId = mSPUtils.getString(KEY_UID);
        mUserType = mSPUtils.getInt(KEY_UT);
        String did = mSPUtils.getString(KEY_DID);

        // A stored token that has not yet expired is loaded into memory even if it is refreshed
        // below, so getToken can return it in the meantime.
        if (!TextUtils.isEmpty(token) && time >= System.currentTimeMillis()) {
            mToken = token;
            mTime = time;
        }

        // reuse the cached token only if it is valid for more than 7 more days and bound to a real did
        if (!TextUtils.isEmpty(token) && time - TIME_7_DAYS > System.currentTimeMillis()) {
            // A null did, or one starting with either prefix, forces a fresh registration even
            // though the stored token still has over 7 days left.
            if (did == null || did.startsWith("ouid_") || did.startsWith("uuid_")) {
                getTokenFromServer = true;
                update();
            } else {
                LG.d(TAG, "token success from local");
                getTokenFromServer = false;
                onTokenResult(true);
            }
        } else {
            // Reached when there is no stored token or it expires within 7 days. For example, time
            // = now + 3 days gives time − 7 days < now, so a new token is fetched.
            getTokenFromServer = true;
            update();
        }
    }

    /**
     * Notifies listeners in the order they were added, then clears the list, so a listener never
     * gets a second result unless init adds it again.
     */
    private void onTokenResult(boolean success) {
        for (OnTokenResultListener listener : listeners) {
            listener.onTokenResult(success);
        }
        listeners.clear();
    }

    public void update() {
        RegisterApi.register(new IApiCallback<TokenRsp>() {
            @Override
            public void onApiSuccess(TokenRsp data) {
                LG.d(TAG, "token success from server");
                saveToken(data);
                onTokenResult(true);
            }

            @Override
            public void onApiFailure(int code, String msg, TokenRsp data) {
                LG.d(TAG, "token failure: " + code + ", " + msg);
                // Only code 1 is retried. With a limit of 1, a second code-1 failure after one
                // init falls through to onTokenResult(false).
                if (code == 1 && mCurrentRetry < MAX_RETRY_WHEN_ERR1) {
                    mCurrentRetry++;
                    update();
                    return;
                }
                onTokenResult(false);
            }
        });
    }

    /**
     * Sets the in-memory fields, then persists them together with the did the token was issued
     * for; a null response changes nothing.
     */
    public void saveToken(TokenRsp rsp) {
        if (rsp == null) {
            return;
        }
        Token data = rsp.getData();
        mToken = data.getToken();
        // Expiry becomes absolute millis: an expires_in of 86400 gives now + 86,400,000.
        mTime = System.currentTimeMillis() + data.getExpire() * 1000;
        mUserId = data.getUserId();
        mUserType = data.getUserType();

        mSPUtils.put(KEY_TOKEN, mToken);
        mSPUtils.put(KEY_TIME, mTime);
        mSPUtils.put(KEY_UID, mUserId);
        mSPUtils.put(KEY_UT, mUserType);
        mSPUtils.put(KEY_DID, rsp.getDid());
    }

    public String getToken() {
        // When the in-memory token is null or empty, reads the stored one without any expiry check
        // and caches it in mToken.
        if (TextUtils.isEmpty(mToken)) {
            mToken = mSPUtils.getString(KEY_TOKEN, null);
        }
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUtUid() {
        // Formats as type_id, e.g. type 2 and id "abc" give "2_abc"; a null id prints as "null".
        return String.format(Locale.getDefault(), "%s_%s", mUserType, mUserId);
    }

    public int getUserType() {
        return mUserType;
    }

    public boolean isGetTokenFromServer() {
        return getTokenFromServer;
    }
}
