/*
 * Wallet entry view that passes its own clicks to the wallet listener and shows a tip bubble
 * anchored to itself. showPopText builds a TipsView and a TipsContainer, then posts the actual
 * display so it runs later on the view's message queue. showTips reattaches the bubble and treats
 * any touch on the container as closing it. Page pause removes the container's views and resume
 * shows the bubble again, while hidePopText clears and drops both objects so the next showPopText
 * starts fresh.
 */
package com.didi.ofo.component.ofowallet.view;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.ofo.plugin.R;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.view.tips.TipsContainer;
import com.didi.sdk.view.tips.TipsView;

public class WalletView extends RelativeLayout implements IWalletView {

    private TipsContainer tipsContainer;
    private TipsView tipsView;
    private OnPopTextCloseClikedListener popTextClosedListener;
    private OnWalletClickedListener walletClickedListener;


    public WalletView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.ofo_wallet_view, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (walletClickedListener != null) {
                    walletClickedListener.onWalletClicked();
                }
            }
        });
    }

    @Override
    public void onPageResume() {
        // Only a tip that was built and is still marked visible is shown again. Pausing keeps both
        // objects and only removes the container's views.
        if (tipsView != null && tipsView.getVisibility() == VISIBLE) {
            showTips();
        }
    }

    @Override
    public void onPagePause() {
        if (tipsView != null && tipsView.getVisibility() == VISIBLE && tipsContainer != null) {
            tipsContainer.removeAllViews();
        }
    }

    @Override
    public void showPopText(String text) {
        // If a tip is already on screen, only its text changes. Otherwise a new bubble is built,
        // and that requires an Activity context for the container.
        if (tipsView != null && tipsView.isShown()) {
            tipsView.setTips(text);
        } else {
            Context context = getContext();
            if (context == null || !(context instanceof Activity)) {
                return;
            }
            Activity activity = (Activity) context;
            if (tipsContainer == null) {
                tipsContainer = new TipsContainer(activity);
            }
            tipsView = new TipsView(context);
            tipsView.setTips(text);
            tipsView.setId(getId());
            tipsView.setCloseListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popTextClosedListener != null) {
                        popTextClosedListener.onPopTextClosedClicked();
                    }
                }
            });
            // Posted rather than called directly, so showTips runs later on the view's queue.
            // showTips returns early if this view is not shown at that point.
            post(showTipsTask);
        }
    }

    private Runnable showTipsTask = new Runnable() {
        @Override
        public void run() {
            showTips();
        }
    };

    private void showTips() {
        // Either object may have been cleared by hidePopText before this runs.
        if (tipsContainer == null || tipsView == null || !isShown()) {
            return;
        }
        int offset = ResourcesHelper.getDimensionPixelSize(getContext(), R.dimen.oc_dp_5);
        int pointOffset = ResourcesHelper.getDimensionPixelSize(getContext(), R.dimen.oc_dp_12);
        // Clearing first stops a resume from stacking a second bubble.
        tipsContainer.removeAllViews();
        tipsContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the container closes the tip and reports it as closed. Returning
                // false leaves the touch unconsumed.
                hidePopText();
                if(popTextClosedListener != null){
                    popTextClosedListener.onPopTextClosedClicked();
                }
                return false;
            }
        });
        tipsContainer.show(tipsView, this, 1,
                4, offset, -pointOffset, false);
    }

    @Override
    public void hidePopText() {
        if (tipsContainer != null) {
            tipsContainer.clearAllTips();
            // Nulling both fields makes onPageResume and showTips do nothing until showPopText
            // builds new ones.
            tipsContainer = null;
            tipsView = null;
        }
    }

    @Override
    public void setOnPopTextClosedListener(OnPopTextCloseClikedListener listener) {
        this.popTextClosedListener = listener;
    }

    @Override
    public void setOnWalletClickedListener(OnWalletClickedListener listener) {
        this.walletClickedListener = listener;
    }

    @Override
    public View getView() {
        return this;
    }
}
