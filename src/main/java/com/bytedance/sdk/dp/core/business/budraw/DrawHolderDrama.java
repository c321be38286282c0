package com.bytedance.sdk.dp.core.business.budraw;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.core.business.budrama.DramaDetailHelper;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;
import com.bytedance.sdk.dp.core.vod.IVideoListener;
import com.bytedance.sdk.dp.model.Drama;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.net.img.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * A drama card of the draw feed: the episode plays, the drama's title and episode show below, and "enter" opens
 * the drama's detail page through the host's enter delegate.
 */
class DrawHolderDrama extends HolderBase<Feed> {
    private final DPWidgetDrawParams mWidgetDrawParams;
    private final Map<String, Object> mCommonParams;

    private Feed mFeed;
    private DPPlayerView mPlayerView;
    private ImageView mImgCover;
    private View mInfoLayout;
    private TextView mTvTitle;
    private TextView mTvEpisode;
    private TextView mTvDesc;
    private TextView mTvEnter;
    private boolean mShown = false;
    private boolean mPlayReported = false;
    private boolean mPaused = false;

    DrawHolderDrama(DPWidgetDrawParams params, Map<String, Object> commonParams) {
        mWidgetDrawParams = params;
        mCommonParams = commonParams;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_draw_item_drama;
    }

    @Override
    protected void createHolder(Feed data, int position, View itemView) {
        mPlayerView = itemView.findViewById(R.id.ttdp_draw_drama_player);
        mImgCover = itemView.findViewById(R.id.ttdp_draw_drama_cover);
        mInfoLayout = itemView.findViewById(R.id.ttdp_draw_drama_info);
        mTvTitle = itemView.findViewById(R.id.ttdp_draw_drama_title);
        mTvEpisode = itemView.findViewById(R.id.ttdp_draw_drama_episode);
        mTvDesc = itemView.findViewById(R.id.ttdp_draw_drama_desc);
        mTvEnter = itemView.findViewById(R.id.ttdp_draw_drama_enter);
        mPlayerView.setLooping(mWidgetDrawParams == null || mWidgetDrawParams.mTopDramaId <= 0);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayerView.isPlaying()) {
                    pausePlay();
                } else {
                    play();
                }
            }
        });
        mTvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterDrama();
            }
        });
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterDrama();
            }
        });
    }

    @Override
    protected void bindHolder(boolean setUserVisible, Feed data, int position, View itemView) {
        mFeed = data;
        mPlayReported = false;
        mPaused = false;
        Drama drama = data == null ? null : data.getDrama();
        boolean hideInfo = mWidgetDrawParams != null && mWidgetDrawParams.mIsHideDramaInfo;
        boolean hideEnter = mWidgetDrawParams != null && mWidgetDrawParams.mIsHideDramaEnter;
        mTvTitle.setVisibility(hideInfo ? View.GONE : View.VISIBLE);
        mTvEpisode.setVisibility(hideInfo ? View.GONE : View.VISIBLE);
        mTvDesc.setVisibility(hideInfo ? View.GONE : View.VISIBLE);
        mTvEnter.setVisibility(hideEnter || drama == null ? View.GONE : View.VISIBLE);
        if (drama != null) {
            mTvTitle.setText(drama.title);
            mTvEpisode.setText(itemView.getContext().getString(R.string.ttdp_draw_drama_episode,
                    Math.max(drama.index, 1), drama.total));
            mTvDesc.setText(drama.desc);
        } else if (data != null) {
            mTvTitle.setText(data.getTitle());
            mTvEpisode.setText("");
            mTvDesc.setText("");
        }

        String poster = data == null ? null : data.getVideoPoster();
        if (TextUtils.isEmpty(poster) && drama != null) {
            poster = drama.coverImage;
        }
        mImgCover.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(poster)) {
            Picasso.with(itemView.getContext()).load(poster).centerCrop().into(mImgCover);
        } else {
            mImgCover.setImageDrawable(null);
        }

        mPlayerView.setVideoListener(mVideoListener);
        if (data != null) {
            if (data.getVideo() != null && !TextUtils.isEmpty(data.getVideo().getUrl())) {
                mPlayerView.setUrl(data.getVideo());
            } else {
                mPlayerView.setUrl(data.getVideoModel());
            }
        }
        if (mShown) {
            play();
        }
    }

    private void play() {
        mPlayerView.start();
        if (mPaused && mPlayReported) {
            report("continue");
        }
        mPaused = false;
    }

    private void pausePlay() {
        if (mPlayerView.isPlaying()) {
            mPlayerView.pause();
            mPaused = true;
            report("pause");
        }
    }

    /**
     * Tells the host's draw listener what the episode's playback did.
     */
    private void report(String what) {
        IDPDrawListener listener = mWidgetDrawParams == null ? null : mWidgetDrawParams.mListener;
        if (listener == null || mFeed == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("group_id", mFeed.getGroupId());
        map.put("title", mFeed.getTitle());
        map.put("duration", mPlayerView.getCurrentPosition());
        Drama drama = mFeed.getDrama();
        if (drama != null) {
            map.put("drama_id", drama.id);
            map.put("index", drama.index);
            map.put("total", drama.total);
        }
        if ("play".equals(what)) {
            listener.onDPVideoPlay(map);
        } else if ("continue".equals(what)) {
            listener.onDPVideoContinue(map);
        } else if ("pause".equals(what)) {
            listener.onDPVideoPause(map);
        } else if ("completion".equals(what)) {
            listener.onDPVideoCompletion(map);
        }
    }

    private final IVideoListener mVideoListener = new IVideoListener() {
        @Override
        public void onPrepared() {
        }

        @Override
        public void onRenderFirstFrame() {
            mImgCover.setVisibility(View.GONE);
            if (!mPlayReported) {
                mPlayReported = true;
                report("play");
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }

        @Override
        public void onError(int code, String msg, Throwable error) {
            mImgCover.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCompletion() {
            report("completion");
        }

        @Override
        public void onInfo(int what, int extra) {
        }

        @Override
        public void onDurationChange(long position) {
        }
    };

    private void enterDrama() {
        Drama drama = mFeed == null ? null : mFeed.getDrama();
        if (drama == null) {
            return;
        }
        pausePlay();
        DramaDetailHelper.getInstance().start(drama, drama.index, null, mCommonParams,
                mWidgetDrawParams == null ? null : mWidgetDrawParams.mDramaDetailConfig);
    }

    Feed getFeed() {
        return mFeed;
    }

    boolean isPlaying() {
        return mPlayerView != null && mPlayerView.isPlaying();
    }

    @Override
    public void onHolderShow() {
        mShown = true;
        play();
    }

    @Override
    public void onHolderResume() {
        if (mShown) {
            play();
        }
    }

    @Override
    public void onHolderPause() {
        pausePlay();
    }

    @Override
    public void onHolderStop() {
        mShown = false;
        pausePlay();
    }

    @Override
    protected void destroy() {
        mShown = false;
        mPlayerView.setVideoListener(null);
        mPlayerView.release();
    }
}
