package com.ss.union.game.sdk.ad.diy.reward.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.ad.diy.f.DiyAdLog;
import com.ss.union.game.sdk.ad.diy.reward.show.AbsDIYRewardAdShow.ShowListener;

public class DIYRewardVideoAdPortraitActivity extends Activity {
    private static ShowListener listener;
    private DIYRewardPortraitVideoModel model;

    public static void start(Activity activity, DiyAdInfo ad, ShowListener listener) {
        start(activity, DIYRewardVideoAdPortraitActivity.class, ad, listener);
    }

    static void start(Activity activity, Class<? extends Activity> page, DiyAdInfo ad, ShowListener listener) {
        DIYRewardVideoAdPortraitActivity.listener = listener;
        Intent intent = new Intent(activity, page);
        intent.putExtra("ad", ad);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiyAdInfo ad;
        try {
            ad = (DiyAdInfo) getIntent().getSerializableExtra("ad");
        } catch (Throwable e) {
            DiyAdLog.log(getClass().getSimpleName() + " get ad failure " + Log.getStackTraceString(e));
            ad = null;
        }
        if (ad == null) {
            DiyAdLog.log(getClass().getSimpleName() + " show ad failure, ad = null");
            if (listener != null) {
                listener.onShowFailed(null, null, -1, "ad is null");
            }
            finish();
            return;
        }
        model = new DIYRewardPortraitVideoModel(this, ad, listener);
        model.onCreateContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (model != null) {
            model.onPageShow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (model != null) {
            model.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (model != null) {
            model.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (model != null) {
            model.onPageHide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
        listener = null;
    }

    @Override
    public void onBackPressed() {

    }
}
