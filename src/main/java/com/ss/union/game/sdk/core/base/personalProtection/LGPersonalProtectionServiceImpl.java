/*
 * Singleton entry point that opens the protocol and personal privacy web windows. getInstance uses
 * double-checked locking on a volatile field, so one instance is shared across threads. The
 * privacy call stores its callback on that instance before showing the fragment, and the fragment
 * reads it back through getPersonalWindowCallback when the page asks to log out.
 */
package com.ss.union.game.sdk.core.base.personalProtection;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.ToastUtils;

public class LGPersonalProtectionServiceImpl implements LGPersonalProtectionService {
    private static volatile LGPersonalProtectionServiceImpl instance;

    private LGPersonalProtectionServiceImpl() {
    }

    public static LGPersonalProtectionServiceImpl getInstance() {
        if (instance == null) {
            synchronized (LGPersonalProtectionServiceImpl.class) {
                if (instance == null) {
                    instance = new LGPersonalProtectionServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void openProtocolWindow(String url) {
        ProtocolFragment.show(url);
    }

    @Override
    public void openPersonalPrivacySettingWindow(boolean inLogin, LGPersonalWindowCallback callback) {
        // inLogin selects the login query value: 1 when true, 2 when false.
        String personalProtectionUrl = "https://gamebox.example/sdkWeb/shortEpisode/setting/" + (inLogin ? "?login=1" : "?login=2");

        if (TextUtils.isEmpty(personalProtectionUrl)){
            ToastUtils.getInstance().toast("personalProtectionUrl == null");
            return;
        }
        // Stored before showing so that a logout message from the page finds this callback. A
        // later call replaces it.
        setPersonalWindowCallback(callback);
        PersonalProtectionFragment.show(personalProtectionUrl,callback);
    }

    private LGPersonalWindowCallback personalWindowCallback;

    public void setPersonalWindowCallback(LGPersonalWindowCallback windowCallback) {
        this.personalWindowCallback = windowCallback;
    }
    public LGPersonalWindowCallback getPersonalWindowCallback(){
        return this.personalWindowCallback;
    }
}
