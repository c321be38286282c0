package com.bytedance.sdk.dp.core.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.dp.core.business.buauthor.AuthorParams;
import com.bytedance.sdk.dp.core.business.buauthor.DPAuthorFragment;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.UserInfo;
import com.bytedance.sdk.dp.utils.InnerManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An author's page: it keeps the author and what it was opened from ({@link Params}, handed over in memory under
 * the intent's {@link #EXTRA_PARAMS_KEY}) and hosts the author page ({@link DPAuthorFragment}) in its container.
 */
public class DPAuthor2Activity extends BaseActivity {
    public static final String EXTRA_PARAMS_KEY = "dp_author_params";

    private static final Map<String, Params> sPending = new ConcurrentHashMap<>();

    private Params mParams;

    /**
     * What the page was opened with.
     */
    public static class Params {
        public Feed mFeed;
        public UserInfo mUserInfo;
        public String mCategory;
        public String mScene;
        public AuthorParams mAuthorParams;
        public Map<String, Object> mCommonParams;
    }

    /**
     * @param feed the video the author page was opened from (null from a list of authors)
     */
    public static void go(Feed feed, UserInfo userInfo, String category, String scene, AuthorParams authorParams,
                          Map<String, Object> commonParams) {
        Context context = InnerManager.getContext();
        if (context == null || userInfo == null) {
            return;
        }
        Params params = new Params();
        params.mFeed = feed;
        params.mUserInfo = userInfo;
        params.mCategory = category;
        params.mScene = scene;
        params.mAuthorParams = authorParams;
        params.mCommonParams = commonParams;
        String key = UUID.randomUUID().toString();
        sPending.put(key, params);
        Intent intent = new Intent(context, DPAuthor2Activity.class);
        intent.putExtra(EXTRA_PARAMS_KEY, key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected Object getLayoutId() {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.ttdp_core_author_container);
        return container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String key = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_PARAMS_KEY);
        mParams = key == null ? null : sPending.remove(key);
        super.onCreate(savedInstanceState);
        if (mParams == null) {
            finish();
            return;
        }
        DPAuthorFragment fragment = new DPAuthorFragment();
        fragment.setAuthorFeed(mParams.mFeed, mParams.mUserInfo);
        fragment.setData(mParams.mAuthorParams == null ? AuthorParams.build() : mParams.mAuthorParams,
                mParams.mCategory, mParams.mScene, mParams.mCommonParams);
        replaceFragment(R.id.ttdp_core_author_container, fragment.getFragment());
    }
}
