/*
 * View contract for the penalty panel. It shows one of the layouts chosen by ViewType, offers
 * setters for message, fee, icon, cancel reason and cancel rule, and has click-listener hooks that
 * the component binds.
 */
package com.didi.bike.components.penalty.view;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.View;

import com.didi.onecar.base.IView;

public interface IPenaltyView extends IView {

    void hideError();

    void hideLoading();

    void setCancelFee(double fee);

    void setCancelFee(String text);

    void setCancelReason(String reason);

    void setCancelReasonVisible(boolean visible);

    void setCancelReasonListener(View.OnClickListener listener);

    void setFeedbackCancelReasonVisible(boolean visible);

    void setGotoPayVisible(boolean visible);

    void setGotoPayListener(View.OnClickListener listener);

    void setCancelRuleListener(View.OnClickListener listener);

    void setViewType(ViewType viewType);

    void setIcon(@DrawableRes int resId);

    void setIcon(Drawable drawable);

    void setMessage(CharSequence text);

    /**
     * Takes an Android visibility constant such as View.INVISIBLE, unlike the boolean visibility
     * setters.
     */
    void setCancelRuleVisible(int visibility);

    void setCancelRuleText(String text);

    void showError();

    void showLoading();

    enum ViewType {
        HAS_FEE, // 有钱的样式
        NO_FEE, // 没钱的样式
        NONE // 全不显示
    }
}
