package com.bytedance.sdk.dp.core.act;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.dp.core.business.buauthor.AuthorParams;
import com.bytedance.sdk.dp.core.business.buauthor.DPAuthorFragment;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.UserInfo;

import java.util.Map;

/**
 * An author's page: it keeps the author and what it was opened from ({@link Params}, handed over in memory by
 * {@link PendingParams}) and hosts the author page ({@link DPAuthorFragment}) in its container.
 */
public class DPAuthor2Activity extends BaseActivity {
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
        if (userInfo == null) {
            return;
        }
        Params params = new Params();
        params.mFeed = feed;
        params.mUserInfo = userInfo;
        params.mCategory = category;
        params.mScene = scene;
        params.mAuthorParams = authorParams;
        params.mCommonParams = commonParams;
        PendingParams.start(DPAuthor2Activity.class, params);
    }

    @Override
    protected Object getLayoutId() {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.ttdp_core_author_container);
        return container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mParams = PendingParams.take(this);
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
