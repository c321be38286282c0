/*
 * Builds the dialog's index page. It inflates a layout chosen by the article font style and wires
 * the no-dislike item, so a click reports through the client and then dismisses the dialog. It
 * also hides the divider of the last visible group. createView must run before initView, because
 * initView reads contentView.
 */
package com.bytedance.sdk.dp.core.business.view.dislike;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.alralin.nounsdk.noun_lite.R;

public class DPDislikeIndexPage implements DPDislikeDialogPage {
    /**
     * The context comes from InnerManager when the page is constructed, not from the dialog's
     * activity.
     */
    Context mContext = InnerManager.getContext();
    IDPPageFlipper pageFlipper;
    TextView dislikeText;
    TextView dislikeHint;
    View noDislikeItem;
    DPDislikeDialog newDislikeDialog;
    private ViewGroup contentView;
    DPDislikeDialog.NewDislikeParam param;

    public DPDislikeIndexPage(IDPPageFlipper pageFlipper, DPDislikeDialog newDislikeDialog, DPDislikeDialog.NewDislikeParam param) {
        this.pageFlipper = pageFlipper;
        this.newDislikeDialog = newDislikeDialog;
        this.param = param;
        initData();
    }

    @Override
    public View createView() {
        // The extra-large article font style selects the xl layout; every other style uses the
        // default layout.
        int layoutRes = DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL ?
                R.layout.ttdp_dislike_dialog_index_layout_xl_font : R.layout.ttdp_dislike_dialog_index_layout;
        // With a null parent, no parent layout params are applied at inflation.
        contentView = (ViewGroup) LayoutInflater.from(mContext).inflate(layoutRes, null);
        initView();
        return contentView;
    }

    private void onNoDislikeItemClick() {
        // If param or its client is null, the click does nothing and the dialog stays open.
        if (null != param && null != param.client) {
            param.client.onDislikeClick();
            // The dialog is marked disposed before the animated dismiss starts.
            newDislikeDialog.setDisposed(true);
            newDislikeDialog.dismissWithAnim();
        }
    }

    private void initData() {
    }

    @Override
    public void beforePage() {

    }

    @Override
    public void afterPage() {

    }

    @Override
    public void initView() {

        noDislikeItem = contentView.findViewById(R.id.ttdp_dislike_no_dislike_item);
        noDislikeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoDislikeItemClick();
            }
        });
        dislikeText = noDislikeItem.findViewById(R.id.ttdp_dislike_no_dislike_text);
        dislikeHint = noDislikeItem.findViewById(R.id.ttdp_dislike_no_dislike_description);

        hideLastDivider();
    }

    private void hideLastDivider() {
        // Scans the children from last to first and stops at the first visible ViewGroup, hiding
        // its tagged divider if it has one. INVISIBLE keeps the divider's space, so the layout
        // height does not change.
        for (int i = contentView.getChildCount() - 1; i >= 0; i--) {
            View child = contentView.getChildAt(i);
            if (!(child instanceof ViewGroup)) {
                continue;
            }
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            View divider = child.findViewWithTag("divider");
            if (null != divider) {
                divider.setVisibility(View.INVISIBLE);
            }
            break;
        }
    }
}
