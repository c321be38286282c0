/*
 * Stand-in for the OPPO-channel build of the Pangle ad SDK (com.bykv.vk.openvk): the ad loader. A load answers on the
 * main thread: it fails when the code id is empty (20003) or is not a code id (one made of digits only, 20004);
 * otherwise it hands over the ad(s) at once (a full-screen video is then reported cached). No network.
 */
package com.bykv.vk.openvk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TTVfNative {
    public static final int ERROR_EMPTY_CODE_ID = 20003;
    public static final int ERROR_UNKNOWN_CODE_ID = 20004;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;

    TTVfNative(Context context) {
        this.context = context;
    }

    public void loadFullVideoVs(final VfSlot slot, final FullScreenVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                String codeId = slot != null ? slot.getCodeId() : null;
                int error = check(codeId);
                if (error != 0) {
                    Log.d(TTVfSdk.TAG, "full video load failed " + error + " codeId=" + codeId);
                    listener.onError(error, message(error, codeId));
                    return;
                }
                TTFullVideoObject ad = new TTFullVideoObject(codeId);
                listener.onFullVideoVsLoad(ad);
                listener.onFullVideoCached();
                listener.onFullVideoCached(ad);
            }
        });
    }

    public void loadBnExpressVb(final VfSlot slot, final NtExpressVfListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                String codeId = slot != null ? slot.getCodeId() : null;
                int error = check(codeId);
                if (error != 0) {
                    Log.d(TTVfSdk.TAG, "banner load failed " + error + " codeId=" + codeId);
                    listener.onError(error, message(error, codeId));
                    return;
                }
                List<TTNtExpressObject> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTNtExpressObject(context, codeId, slot.getExpressViewWidth(),
                            slot.getExpressViewHeight()));
                }
                listener.onNtExpressVnLoad(ads);
            }
        });
    }

    private static int check(String codeId) {
        if (TextUtils.isEmpty(codeId)) {
            return ERROR_EMPTY_CODE_ID;
        }
        if (!TextUtils.isDigitsOnly(codeId)) {
            return ERROR_UNKNOWN_CODE_ID;
        }
        return 0;
    }

    private static String message(int error, String codeId) {
        return error == ERROR_EMPTY_CODE_ID ? "code id is empty" : "unknown code id: " + codeId;
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullVideoVsLoad(TTFullVideoObject ad);

        void onFullVideoCached();

        void onFullVideoCached(TTFullVideoObject ad);
    }

    public interface NtExpressVfListener {
        void onError(int code, String message);

        void onNtExpressVnLoad(List<TTNtExpressObject> ads);
    }
}
