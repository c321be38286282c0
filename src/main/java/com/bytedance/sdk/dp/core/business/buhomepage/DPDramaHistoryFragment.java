package com.bytedance.sdk.dp.core.business.buhomepage;

import android.arch.lifecycle.Observer;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.core.business.base.BaseViewModel;
import com.bytedance.sdk.dp.core.business.base.FragMVVMProxy;
import com.bytedance.sdk.dp.core.business.budrama.DramaDetailHelper;
import com.bytedance.sdk.dp.core.business.buhomepage.adapter.BaseHomePageAdapter;
import com.bytedance.sdk.dp.core.business.buhomepage.adapter.DramaHistoryAdapter;
import com.bytedance.sdk.dp.core.business.buhomepage.viewmodel.DPHomePageViewModel;
import com.bytedance.sdk.dp.core.business.view.loading.DPDmtLoadingLayout;
import com.bytedance.sdk.dp.model.Drama;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

import java.util.List;

/**
 * The dramas the user has watched, newest first, page by page; a tap opens the drama at the episode watched last
 * through the host's enter delegate of the page's {@link com.bytedance.sdk.dp.DPDramaDetailConfig}.
 */
public class DPDramaHistoryFragment extends FragMVVMProxy<DPHomePageViewModel, DPWidgetUserProfileParam> {
    private static final String FROM_DRAW_FRAGMENT = "fromDrawFragment";

    private RecyclerView mRecyclerView;
    private DPDmtLoadingLayout mLoadingLayout;
    private FrameLayout mNetworkErrorHintLayout;
    private DramaHistoryAdapter mAdapter;
    private boolean mHasMore;
    private boolean mCreateFromHomePage = false;
    private String mFrom = null;
    private boolean mUnnecessaryLog = false;

    public DPDramaHistoryFragment() {
    }

    DPDramaHistoryFragment(boolean fromHome, String from) {
        mCreateFromHomePage = fromHome;
        mFrom = from;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_basic_recycler_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!mUnnecessaryLog) {
            EventLog.enterPage(mParam, TextUtils.equals(mFrom, FROM_DRAW_FRAGMENT), "my_history", mCommonParams);
        }
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = findById(R.id.ttdp_favorite_video_recycler_view);
        mLoadingLayout = findById(R.id.ttdp_loading_layout);
        mNetworkErrorHintLayout = findById(R.id.ttdp_network_error_hint);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (lm != null && lm.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1 && mHasMore) {
                    mViewModel.loadDramaHistory(false);
                }
            }
        });

        mAdapter = new DramaHistoryAdapter(mViewModel) {
            @Override
            public void bindFooterViewHolder(BaseHomePageAdapter.FooterItemHolder holder) {
                if (mHasMore) {
                    holder.mTextView.setText(R.string.ttdp_author_loadmore_yes);
                    holder.mArrowImage.setVisibility(View.GONE);
                } else if (mCreateFromHomePage && TextUtils.equals(mFrom, FROM_DRAW_FRAGMENT)) {
                    SpanUtil.setHistoryGoDrama(holder.mTextView, new SpanUtil.ISpanClick() {
                        @Override
                        public void onClick(View view) {
                            finishActivity();
                        }
                    });
                    holder.mArrowImage.setVisibility(View.VISIBLE);
                } else {
                    holder.mTextView.setText(R.string.ttdp_no_more_drama_history_hint1);
                    holder.mArrowImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void bindEmptyItemContent(BaseHomePageAdapter.EmptyItemHolder holder) {
                super.bindEmptyItemContent(holder);
                holder.mGotoWatchVideo.setVisibility(TextUtils.equals(mFrom, FROM_DRAW_FRAGMENT) ? View.VISIBLE : View.GONE);
            }
        };
        mAdapter.setEmptyItemButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        mAdapter.setListener(new DramaHistoryAdapter.IDramaHistoryListener() {
            @Override
            public void onDramaClick(Drama drama) {
                DramaDetailHelper.getInstance().start(drama, drama.index, null, mCommonParams, mParam.mDramaDetailConfig);
            }

            @Override
            public void onDramaShow(Drama drama, long duration) {
                if (mParam.mDramaDetailConfig != null) {
                    EventLog.clientShow(mParam, drama, duration, duration, mCommonParams);
                }
            }
        });
        if (mCreateFromHomePage) {
            mAdapter.setFromHomePage();
        }
        mRecyclerView.setAdapter(mAdapter);
        setNetworkHintSpan();
    }

    @Override
    protected void processLogic() {
        mViewModel.mDramaHistoryData.observe(getViewLifecycleOwner(), new Observer<BaseViewModel.DataWrapper<List<Drama>>>() {
            @Override
            public void onChanged(BaseViewModel.DataWrapper<List<Drama>> wrapper) {
                if (wrapper == null) {
                    return;
                }
                if (wrapper.getResult() == BaseViewModel.NetworkResult.FAILED) {
                    if (mAdapter.isEmptyDataList()) {
                        mRecyclerView.setVisibility(View.GONE);
                        mNetworkErrorHintLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                mRecyclerView.setVisibility(View.VISIBLE);
                mNetworkErrorHintLayout.setVisibility(View.GONE);
                Object extra = wrapper.getExtra();
                if (extra instanceof Boolean) {
                    mHasMore = (boolean) extra;
                }
                mAdapter.appendData(wrapper.getData());
            }
        });
        mViewModel.loadDramaHistory(true);
        updateViewSize();
    }

    @Override
    public void showLoadingProgress() {
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoadingProgress() {
        mLoadingLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        if (mAdapter != null) {
            mAdapter.resetShow(mRecyclerView);
        }
    }

    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
        if (mAdapter != null) {
            mAdapter.flushShow();
        }
    }

    void unnecessaryLog() {
        mUnnecessaryLog = true;
    }

    private void updateViewSize() {
        int width = mParam.mWidth;
        int height = mParam.mHeight;
        if (mCreateFromHomePage || width <= 0 || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = mRootView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(UIUtil.dp2px(width), UIUtil.dp2px(height));
        } else {
            params.width = UIUtil.dp2px(width);
            params.height = UIUtil.dp2px(height);
        }
        mRootView.setLayoutParams(params);
    }

    private void setNetworkHintSpan() {
        Resources res = getGlobalContext().getResources();
        SpannableString spannableString = new SpannableString(res.getString(R.string.ttdp_network_error_hint));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                mViewModel.loadDramaHistory(true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getGlobalContext().getResources().getColor(R.color.ttdp_white_color));
            }
        };
        spannableString.setSpan(clickableSpan, 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView tv = (TextView) mNetworkErrorHintLayout.getChildAt(0);
        tv.setText(spannableString);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
