/*
 * Drama search screen. Typing a query and tapping the search button or the keyboard's search
 * action sends a refreshing search to the view model. Results arriving through the view model's
 * LiveData are appended to a vertical list. Scrolling down past the bottom of the scroller layout
 * asks for the next page of the stored query while the last response reported more. mQuery and
 * mHasMore are the state shared by the input handlers, the scroll listener and the result
 * observer. Tapping a result opens its detail page, using the history copy of that drama when one
 * exists.
 */
package com.bytedance.sdk.dp.core.business.budrama;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetDramaSearchParams;
import com.bytedance.sdk.dp.core.business.base.BaseViewModel;
import com.bytedance.sdk.dp.core.business.base.FragMVVMProxy;
import com.bytedance.sdk.dp.core.business.view.DPClearableEditText;
import com.bytedance.sdk.dp.core.business.view.loading.DPDmtLoadingLayout;
import com.bytedance.sdk.dp.core.business.view.rv2.adapter.BaseAdapter;
import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemView;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemViewFactory;
import com.bytedance.sdk.dp.core.business.view.scroll.DPScrollerLayout;
import com.bytedance.sdk.dp.core.util.ToastUtil;
import com.bytedance.sdk.dp.model.Drama;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 短剧搜索界面
 */
public class DPDramaSearchFragment extends FragMVVMProxy<DPDramaSearchViewModel, DPWidgetDramaSearchParams> {
    private static final String TAG = "DPDramaSearchFragment";

    private ImageView mBackBtn;
    private TextView mSearchBtn;
    private DPClearableEditText mSearchEditor;
    private RecyclerView mRecyclerView;
    private TextView mNoMoreHint;
    private DPScrollerLayout mScrollerLayout;
    private DPDmtLoadingLayout mLoadingLayout;

    private BaseAdapter mAdapter;
    /**
     * Holds the last submitted text, not the live editor text. Page loads reuse it, so editing the
     * field without searching again does not change what later pages fetch.
     */
    private String mQuery = "";

    private boolean mIsFuzzy = false;
    /**
     * Starts false, so no page load is requested before the first response. It is set only from a
     * Boolean extra on a non-failed result.
     */
    private boolean mHasMore = false;

    public DPDramaSearchFragment(DPWidgetDramaSearchParams params) {
        mParam = params;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_drama_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Read once from the params and used for both the first search and every later page load.
        mIsFuzzy = mParam.isFuzzy;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mBackBtn = findById(R.id.ttdp_drama_search_back_btn);
        mSearchBtn = findById(R.id.ttdp_drama_search_btn);
        mSearchEditor = findById(R.id.ttdp_drama_search_input);
        mRecyclerView = findById(R.id.ttdp_grid_drama_recycler_view);
        mNoMoreHint = findById(R.id.ttdp_no_more_hint_tv);
        mScrollerLayout = findById(R.id.ttdp_scroll_layout);
        mLoadingLayout = findById(R.id.ttdp_loading_layout);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDrama();
            }
        });

        mSearchEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchDrama();
                    return true;
                }
                return false;
            }
        });

        // Clearing only empties the list. mQuery and mHasMore keep their values, so scrolling to
        // the bottom can still load the next page of the previous query.
        mSearchEditor.setClearListener(new DPClearableEditText.IClearCallback() {
            @Override
            public void onClear() {
                mAdapter.removeAll();
            }
        });

        mAdapter = new BaseAdapter(new ItemViewFactory() {
            @Override
            public ItemView<Drama> create(Object item) {
                if (item instanceof Drama) {
                    return new DramaSearchItemView((Drama) item);
                }
                return null;
            }
        });

        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, CommonViewHolder holder, int pos) {
                if (data instanceof Drama) {
                    Drama drama = (Drama) data;
                    // If the drama manager has an entry with the same id, that object is opened
                    // instead of the one from the search response.
                    Drama history = DPDramaManager.getInstance().getHistoryDrama(drama.id);
                    if (history != null) {
                        drama = history;
                    }

                    DramaDetailHelper.getInstance().start(drama, 0, null, null, mParam.mDetailConfig);
                }
            }

            @Override
            public boolean onItemLongClick(View view, Object data, CommonViewHolder holder, int pos) {
                return false;
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        mRecyclerView.setLayoutManager(linearLayoutManager);

        mScrollerLayout.setOnVerticalScrollChangeListener(new DPScrollerLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View target, int scrollY, int oldScrollY, int oldScrollX) {
                // Acts only when the layout is at its bottom and the offset grew, for example
                // scrollY 900 after 880 gives 20 > 0. An upward move at the bottom is ignored.
                // Repeated triggers while a page is loading are dropped by the view model's
                // isLoading guard.
                if (mScrollerLayout.isScrollBottom() && scrollY - oldScrollY > 0) {
                    if (!mQuery.isEmpty() && mHasMore) {
                        mViewModel.loadDramaSearch(mQuery, mIsFuzzy, false);
                    }
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        mViewModel.getResultList().observe(getViewLifecycleOwner(), new Observer<BaseViewModel.DataWrapper<List<Drama>>>() {
            @Override
            public void onChanged(BaseViewModel.DataWrapper<List<Drama>> listDataWrapper) {
                if (listDataWrapper == null) {
                    return;
                }

                // A failed search leaves the list, mHasMore and the hint as they were.
                if (listDataWrapper.getResult() == BaseViewModel.NetworkResult.FAILED) {
                    LG.w(TAG, "搜索失败");
                    return;
                }

                Object extra = listDataWrapper.getExtra();
                if (extra instanceof Boolean) {
                    mHasMore = (boolean) extra;
                }
                // The hint shows exactly when the latest response said no further pages exist.
                mNoMoreHint.setVisibility(mHasMore ? View.GONE : View.VISIBLE);
                List<Drama> list = new ArrayList<>(listDataWrapper.getData());
                mAdapter.addAll(list);
                // Called after every append, so the scroller sees the grown content before the
                // next bottom check.
                mScrollerLayout.checkLayoutChange();
            }
        });
    }

    private void searchDrama() {
        // The keyboard is hidden before the text is read, even when the query turns out empty.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEditor.getWindowToken(), 0);
        mQuery = mSearchEditor.getText().toString();
        if (!mQuery.isEmpty()) {
            // Refresh resets the page index to 1. The list is cleared right after the request is
            // issued, and the new results are appended when the observer fires. If a load is
            // already running, the view model drops this call, but the list is still cleared.
            mViewModel.loadDramaSearch(mQuery, mIsFuzzy, true);
            mAdapter.removeAll();
        } else {
            ToastUtil.show(InnerManager.getContext(), "请输入搜索关键字");
        }
    }

    @Override
    public void showLoadingProgress() {
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoadingProgress() {
        // INVISIBLE hides the loading layout but keeps its space in the layout, unlike GONE.
        mLoadingLayout.setVisibility(View.INVISIBLE);
    }
}
