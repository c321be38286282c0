/*
 * Renders a user-profile page's list of followed users as cards showing an avatar, a name and a
 * follow button. The constructor works out the card width and the follow category once, and every
 * card created afterwards takes that width. Binding fills a card and wires two clicks: the button
 * toggles follow through the FollowManager singleton, and a tap on the card opens that author's
 * page. appendData drops users already listed, keyed by user ID, before handing rows to the base
 * class. update(position) redraws only the button of a row that is on screen, using the
 * RecyclerView captured when the adapter is attached.
 */
package com.bytedance.sdk.dp.core.business.buhomepage.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.core.act.DPAuthor2Activity;
import com.bytedance.sdk.dp.core.business.buauthor.AuthorParams;
import com.bytedance.sdk.dp.core.business.buauthor.DPAuthorFragment;
import com.bytedance.sdk.dp.core.business.buhomepage.viewmodel.DPHomePageViewModel;
import com.bytedance.sdk.dp.core.business.follow.FollowManager;
import com.bytedance.sdk.dp.core.business.view.DPCircleImage;
import com.bytedance.sdk.dp.core.util.CateHelper;
import com.bytedance.sdk.dp.core.util.DPToolUtil;
import com.bytedance.sdk.dp.core.util.ToastUtil;
import com.bytedance.sdk.dp.model.UserInfo;
import com.bytedance.sdk.dp.net.img.Picasso;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FollowListAdapter extends BaseHomePageAdapter<UserInfo> {

    /**
     * Captured in onAttachedToRecyclerView; until then it is null and update(int) does nothing.
     */
    private RecyclerView mRecyclerView;
    /**
     * Filled by getCategory() in the constructor and sent as the category with every follow or
     * unfollow request.
     */
    private String mCategory;
    private final DPWidgetUserProfileParam mParam;
    private final Map<String, Object> mCommonParams;
    /**
     * Card width in pixels, set by calcSize(); while it is 0 the inflated layout's own width is
     * kept.
     */
    private int itemWidth = 0;

    public FollowListAdapter(DPHomePageViewModel viewModel, DPWidgetUserProfileParam param,
                             Map<String, Object> commonParams) {
        super(viewModel, DPWidgetUserProfileParam.PageType.USER_FOCUS_PAGE);
        this.mParam = param;
        this.mCommonParams = commonParams;
        // mParam must be assigned before this call because calcSize() reads its width; it also has
        // to run before any holder is created.
        calcSize();
        getCategory();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ttdp_item_focus, parent, false);
        if (itemWidth > 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = itemWidth;
            } else {
                layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            view.setLayoutParams(layoutParams);
        }
        return new FollowItemHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FollowItemHolder followItemHolder = (FollowItemHolder) holder;
        final UserInfo userInfo = mDataList.get(position);
        // A null entry returns early, so a recycled view keeps whatever it last showed.
        if (userInfo == null) {
            return;
        }
        setAvatarImage(followItemHolder, userInfo.getAvatarUrl());

        followItemHolder.mName.setText((userInfo.getName()));

        updateFollowStatus(DPToolUtil.isFollow(userInfo), followItemHolder.mFollowText);

        // 点击关注
        followItemHolder.mFollowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follow state is read again at click time because an earlier click on this card
                // may have flipped it.
                boolean isFollow = DPToolUtil.isFollow(userInfo);
                // When FollowManager.showToast returns true the click stops here and neither the
                // model nor the button changes.
                boolean showToast = FollowManager.getInstance().showToast(view.getContext(), !isFollow);
                if (showToast) {
                    return;
                }
                // 重复请求
                boolean hasReq = FollowManager.getInstance().isHasReq(userInfo.getUserId());
                if (hasReq) {
                    return;
                }
                // The model and button are updated before the request is sent, so the UI reflects
                // the new state at once; saveUserInfo stores the changed user before add or remove
                // is called with the profile source and the category.
                if (!isFollow) {
                    userInfo.setFollow(true);
                    updateFollowStatus(true, followItemHolder.mFollowText);
                    FollowManager.getInstance().saveUserInfo(userInfo);
                    FollowManager.getInstance().add(0, userInfo.getUserId(), FollowManager.SOURCE_PROFILE, mCategory);
                } else {
                    userInfo.setFollow(false);
                    followItemHolder.mFollowText.setText(R.string.ttdp_home_page_focus_text);
                    FollowManager.getInstance().saveUserInfo(userInfo);
                    FollowManager.getInstance().remove(0, userInfo.getUserId(), FollowManager.SOURCE_PROFILE, mCategory);
                }
            }
        });

        // 点击 item 进入个人主页
        followItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current adapter position is read instead of the bound position,
                // since rows may have shifted since binding.
                int position = holder.getAdapterPosition();
                UserInfo info = mDataList.get(position);
                // A missing or banned user only gets a toast, and no page is opened.
                if (info == null || info.isBan()) {
                    // 弹出账号已被删除
                    ToastUtil.show(v.getContext(), "该账号由于注销等原因，已失效");
                    return;
                }
                // 作者个人主页
                String channel = CateHelper.drawChannel(mParam.mScene);
                DPAuthor2Activity.go(null, info, TextUtils.isEmpty(channel) ?
                                "hotsoon_video_detail_draw" : channel, mParam.mScene,
                        AuthorParams.build().setUserProfileParam(mParam)
                                .setFrom(DPAuthorFragment.FROM_HOMEPAGE)
                                .setClickType("click_homepage"),
                        mCommonParams);
            }
        });
    }

    /**
     * Button drawing shared by binding, clicks and update(int); a null view is ignored.
     */
    private void updateFollowStatus(boolean isFollow, TextView mFollowText) {
        if (mFollowText == null) {
            return;
        }

        if (isFollow) {
            mFollowText.setBackgroundResource(R.drawable.ttdp_shape_author2_follow_yes);
            mFollowText.setText(R.string.ttdp_home_page_focused_text);
        } else {
            mFollowText.setBackgroundResource(R.drawable.ttdp_shape_author2_follow);
            mFollowText.setText(R.string.ttdp_home_page_focus_text);
        }
    }

    @Override
    public void appendData(List<UserInfo> infoList) {
        // When the list is empty, the whole page is passed through with no de-duplication.
        if (mDataList.isEmpty()) {
            super.appendData(infoList);
        } else if (infoList != null && !infoList.isEmpty()) {
            // The map is keyed by user ID, so a user repeated within one page keeps its first
            // position but its last object. Example: incoming [A, B, A2] with B already listed
            // gives {A: A2, B: B}; removing B leaves [A2].
            LinkedHashMap<String, UserInfo> tmpMap = new LinkedHashMap<>();
            for (int i = 0, size = infoList.size(); i <= size - 1; i++) {
                UserInfo userInfo = infoList.get(i);
                if (userInfo != null) {
                    tmpMap.put(userInfo.getUserId(), userInfo);
                }
            }
            Set<String> tmpKeySet = tmpMap.keySet();
            // Removes every incoming user whose ID already appears in the current list, so only
            // unseen users are appended.
            for (int j = 0, jSize = mDataList.size(); j <= jSize - 1; j++) {
                UserInfo info = mDataList.get(j);
                if (info != null && tmpKeySet.contains(info.getUserId())) {
                    tmpMap.remove(info.getUserId());
                }
            }

            List<UserInfo> tmpNew = new ArrayList<>();
            for (Map.Entry<String, UserInfo> entry : tmpMap.entrySet()) {
                tmpNew.add(entry.getValue());
            }
            super.appendData(tmpNew);
        }
    }

    /**
     * Refreshes a single row's button after follow state changes elsewhere; a row that is off
     * screen has no holder and is skipped.
     */
    public void update(int position) {
        RecyclerView recyclerView = mRecyclerView;
        if (recyclerView == null) {
            return;
        }
        // Any failure during the lookup is swallowed, so a refresh never interrupts the caller.
        try {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof FollowItemHolder) {
                // 更新关注状态
                FollowItemHolder followItemHolder = (FollowItemHolder) holder;
                UserInfo userInfo = getItem(position);
                updateFollowStatus(DPToolUtil.isFollow(userInfo), followItemHolder.mFollowText);
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Resolves the category from the scene's channel and falls back to the fixed default when that
     * channel is empty; a non-empty value is kept and not looked up again.
     */
    private String getCategory() {
        if (TextUtils.isEmpty(mCategory)) {
            mCategory = CateHelper.drawChannel(this.mParam.mScene);
        }
        if (TextUtils.isEmpty(mCategory)) {
            mCategory = "hotsoon_video_detail_draw";
        }
        return mCategory;
    }

    /**
     * Looks up the card's child views once so that rebinding reuses them.
     */
    private static class FollowItemHolder extends RecyclerView.ViewHolder {
        private final DPCircleImage mAvatar;
        private final TextView mName;
        private final TextView mFollowText;

        public FollowItemHolder(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.ttdp_user_avatar);
            mName = itemView.findViewById(R.id.ttdp_user_name);
            mFollowText = itemView.findViewById(R.id.ttdp_user_follow_text);
        }
    }

    /**
     * An empty URL returns without loading, leaving any image from a recycled card in place.
     * RGB_565 drops the alpha channel to save memory, and the tag groups these requests under one
     * name.
     */
    private void setAvatarImage(FollowItemHolder holder, String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            return;
        }
        Picasso.with(holder.itemView.getContext()).load(avatar)
                .tag("home_page")
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.ttdp_head)
                .noFade()
                .into(holder.mAvatar);
    }

    /**
     * A width of 0 means the card spans the screen width; any other value is taken as dp and
     * converted to pixels by UIUtil.dp2px.
     */
    private void calcSize() {
        int width = mParam.mWidth;
        if (width == 0) {
            // 匹配屏幕宽度
            itemWidth = UIUtil.getScreenWidth(InnerManager.getContext());
        } else {
            itemWidth = UIUtil.dp2px(width);
        }
    }
}
