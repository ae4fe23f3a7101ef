/*
 * Implements the report button area as an inflated layout whose image forwards clicks to the
 * report listener, plus a floating tip shown through a TipsContainer. showPopText builds the tip,
 * or only updates its text, and then posts showTipContainer so the tip is attached on a later pass
 * of the UI message queue. hidePopText clears and drops both tip objects, so the next showPopText
 * starts fresh. The close button and any touch on the container both notify the same close
 * listener.
 */
package com.didi.ofo.component.view;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.ofo.plugin.R;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.view.tips.TipsContainer;
import com.didi.sdk.view.tips.TipsView;

/*******************************************************************
 * 故障报修区域
 ********************************************************************/
public class ReportView extends RelativeLayout implements IReportView {
    private IReportView.OnReportClickedListener reportClickedListener;
    private TipsView tipsView;
    private TipsContainer tipsContainer;
    private IReportView.OnPopTextCloseClikedListener closeListener;

    /**
     * The tip is attached through a post rather than at once, so attaching waits until the queued
     * message runs; if the view is not on screen by then, nothing is shown.
     */
    private Runnable showTipsRunnable = new Runnable() {
        @Override
        public void run() {
            showTipContainer();
        }
    };
    public ReportView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.oc_map_reset_refresh_view, this);
        ImageView imageView = (ImageView) findViewById(R.id.oc_map_reset_image);
        imageView.setImageResource(R.drawable.ofo_report_icon_selector);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(reportClickedListener != null) {
                    reportClickedListener.onReportClicked();
                }
            }
        });
    }

    @Override
    public void showPopText(String text) {

        // A tip that is already visible only has its text swapped, with no new post.
        if(tipsView != null && tipsView.isShown()) {
            tipsView.setTips(text);
            return;
        }
        Context context = getContext();
        // TipsContainer is built from an Activity, so with any other context no tip is shown.
        if(context == null || !(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity)context;
        // The container is kept across calls until hidePopText sets it to null.
        if(tipsContainer == null) {
            tipsContainer = new TipsContainer(activity);
        }

        tipsView = new TipsView(context);
        tipsView.setTips(text);
        tipsView.setId(getId());
        // The close control only notifies the listener; it does not hide the tip itself.
        tipsView.setCloseListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(closeListener != null) {
                    closeListener.onPopTextClosedClicked();
                }
            }
        });
        post(showTipsRunnable);

    }

    private void showTipContainer() {
        if(tipsContainer == null || tipsView == null
                || !isShown()) {
            return;
        }
        int paddingRight = ResourcesHelper.getDimensionPixelSize(getContext(), R.dimen.oc_dp_12);
        tipsContainer.removeAllViews();
        // Any touch on the container hides the tip and then notifies the listener; returning false
        // leaves the touch unconsumed.
        tipsContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidePopText();
                if(null != closeListener){
                    closeListener.onPopTextClosedClicked();
                }
                return false;
            }
        });
        tipsContainer.show(tipsView, this, 0, 2,
                paddingRight, 0, false);
    }

    @Override
    public void hidePopText() {
        // The null check makes repeated calls harmless; tipsView is reset only when a container
        // exists.
        if(tipsContainer != null) {
            tipsContainer.clearAllTips();
            tipsContainer = null;
            tipsView = null;
        }
    }

    @Override
    public void setOnPopTextClosedListener(OnPopTextCloseClikedListener listener) {
        this.closeListener = listener;
    }


    @Override
    public void setOnReportClickedListener(OnReportClickedListener listener) {
        this.reportClickedListener = listener;
    }

    @Override
    public View getView() {
        return this;
    }
}
