/*
 * Penalty panel that holds two inflated layouts, one with a fee and one without, in a FrameLayout.
 * setViewType shows one of them and looks up that layout's child views. Every setter writes only
 * to a child looked up this way and does nothing while it is null. Click listeners are kept in
 * separate fields and read at click time, so they may be set before or after the layout is chosen.
 */
package com.didi.bike.components.penalty.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.ofo.plugin.R;

public class PenaltyView extends FrameLayout implements IPenaltyView {

    /**
     * Child-view fields below are filled only by showHasFeeView or showNoFeeView and cleared by
     * resetViews.
     */
    private View hasFeeView;
    private TextView messageView;
    private TextView cancelRuleView;
    private View gotoPayView;
    private TextView costView;

    /**
     * Stored apart from the child views, so they survive a change of view type.
     */
    private OnClickListener cancelRuleListener;
    private OnClickListener gotoPayListener;
    private OnClickListener cancelReasonListener;

    private TextView cancelReasonChooseView;

    private View noFeeView;
    private ImageView iconView;
    private TextView cancelReasonView;

    /**
     * Starts null, so the first setViewType with any type always goes through.
     */
    private ViewType viewType = null;

    public PenaltyView(Context context) {
        this(context, null);
    }

    public PenaltyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PenaltyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);

        LayoutInflater inflater = LayoutInflater.from(context);
        hasFeeView = inflater.inflate(R.layout.oc_penalty_has_fee_view, this, false);
        noFeeView = inflater.inflate(R.layout.oc_penalty_no_fee_view, this, false);
        addView(hasFeeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(noFeeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Neither layout is shown until a type is set. The no-fee layout is INVISIBLE rather than
        // GONE, so it still takes part in layout.
        hasFeeView.setVisibility(GONE);
        noFeeView.setVisibility(INVISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setViewType(ViewType viewType) {
        // Setting the current type again is a no-op and does not look the child views up a second
        // time.
        if (this.viewType == viewType) {
            return;
        }
        this.viewType = viewType;
        // All child references are cleared before the chosen layout refills its own. With HAS_FEE,
        // for example, iconView and cancelReasonView stay null, so setIcon and setCancelReason are
        // ignored. setViewType(null) after a real type clears every reference but matches no
        // branch, so visibility stays as it was.
        resetViews();
        if (viewType == ViewType.HAS_FEE) {
            showHasFeeView();
        } else if (viewType == ViewType.NO_FEE) {
            showNoFeeView();
        } else if (viewType == ViewType.NONE) {
            hideAllViews();
        }
    }

    private void hideAllViews() {
        // With NONE both layouts are GONE, and every child reference is null after resetViews.
        hasFeeView.setVisibility(GONE);
        noFeeView.setVisibility(GONE);
    }

    private void showHasFeeView() {
        hasFeeView.setVisibility(VISIBLE);
        noFeeView.setVisibility(GONE);
        // The message and cancel-rule fields are shared names, but here they point at the has-fee
        // layout's own views.
        messageView = (TextView) hasFeeView.findViewById(R.id.has_fee_message_view);
        cancelRuleView = (TextView) hasFeeView.findViewById(R.id.has_fee_cancel_rule);
        // The wrapper reads cancelRuleListener when clicked, so a listener set later still takes
        // effect.
        cancelRuleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelRuleListener != null) {
                    cancelRuleListener.onClick(v);
                }
            }
        });
        gotoPayView = hasFeeView.findViewById(R.id.has_fee_goto_pay);
        gotoPayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gotoPayListener != null) {
                    gotoPayListener.onClick(v);
                }
            }
        });
        costView = (TextView) hasFeeView.findViewById(R.id.has_fee_cost_view);
    }

    /**
     * Fills icon, message, cancel rule, reason chooser and reason. costView and gotoPayView stay
     * null, so fee and pay-button setters are ignored in this type.
     */
    private void showNoFeeView() {
        hasFeeView.setVisibility(GONE);
        noFeeView.setVisibility(VISIBLE);
        iconView = (ImageView) noFeeView.findViewById(R.id.no_fee_icon);
        messageView = (TextView) noFeeView.findViewById(R.id.no_fee_message);
        cancelRuleView = (TextView) noFeeView.findViewById(R.id.no_fee_cancel_rule);
        cancelRuleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelRuleListener != null) {
                    cancelRuleListener.onClick(v);
                }
            }
        });
        cancelReasonChooseView = (TextView) noFeeView.findViewById(R.id.no_fee_cancel_reason_choose);
        cancelReasonChooseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelReasonListener != null) {
                    cancelReasonListener.onClick(v);
                }
            }
        });
        cancelReasonView = (TextView) noFeeView.findViewById(R.id.no_fee_cancel_reason);
    }

    /**
     * Listener fields are not cleared here, only child-view references.
     */
    private void resetViews() {
        iconView = null;
        messageView = null;
        cancelRuleView = null;
        costView = null;

        gotoPayView = null;
        cancelReasonChooseView = null;

        cancelReasonView = null;
    }

    /**
     * Loading and error states have no visual effect in this view.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void hideError() {

    }

    @Override
    public void setMessage(CharSequence text) {
        if (messageView != null) {
            messageView.setText(text);
        }
    }

    @Override
    public void setCancelRuleVisible(int visible) {
        if (cancelRuleView != null) {
            cancelRuleView.setVisibility(visible);
        }
    }

    @Override
    public void setCancelRuleText(String text) {
        if (cancelRuleView != null) {
            cancelRuleView.setText(text);
        }
    }

    @Override
    public void setCancelRuleListener(OnClickListener listener) {
        cancelRuleListener = listener;
    }

    @Override
    public void setCancelFee(double fee) {
        // Uses plain String.valueOf, so 5 becomes "5.0" with no currency formatting.
        setCancelFee(String.valueOf(fee));
    }

    @Override
    public void setCancelFee(String text) {
        if (costView != null) {
            costView.setText(text);
        }
    }

    @Override
    public void setGotoPayVisible(boolean visible) {
        // Hiding uses GONE, so the button frees its space.
        int visibility = visible ? VISIBLE : GONE;
        if (gotoPayView != null) {
            gotoPayView.setVisibility(visibility);
        }
    }

    @Override
    public void setGotoPayListener(OnClickListener listener) {
        gotoPayListener = listener;
    }

    @Override
    public void setFeedbackCancelReasonVisible(boolean visible) {
        if (cancelReasonChooseView != null) {
            cancelReasonChooseView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void setCancelReasonListener(OnClickListener listener) {
        cancelReasonListener = listener;
    }

    /**
     * Only the no-fee layout has an icon. In any other type the call is ignored.
     */
    @Override
    public void setIcon(@DrawableRes int resId) {
        if (iconView != null) {
            iconView.setImageResource(resId);
        }
    }

    @Override
    public void setIcon(Drawable drawable) {
        if (iconView != null) {
            iconView.setImageDrawable(drawable);
        }
    }

    @Override
    public void setCancelReasonVisible(boolean visible) {
        if (cancelReasonView != null) {
            cancelReasonView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void setCancelReason(String reason) {
        if (cancelReasonView != null) {
            cancelReasonView.setText(reason);
        }
    }

}
