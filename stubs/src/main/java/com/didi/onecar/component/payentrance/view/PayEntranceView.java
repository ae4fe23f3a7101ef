package com.didi.onecar.component.payentrance.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.onecar.component.payentrance.model.PayEntranceActionItem;
import com.didi.onecar.component.payentrance.model.PayEntranceItem;
import com.didi.onecar.component.payentrance.presenter.AbsPayEntrancePresenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's pay entrance panel (host framework); not part of the plug-in.
 * Keeps what the presenter shows; the user's taps (clickPay, clickActionItem) go to the presenter.
 */
public class PayEntranceView implements IPayEntranceView {
    private final LinearLayout mRoot;
    private AbsPayEntrancePresenter mPresenter;
    public boolean loading;
    public String error;
    public Mode mode = Mode.NoStateView;
    public String title;
    public CharSequence tip;
    public CharSequence description;
    public CharSequence feeText;
    public List<PayEntranceItem> actions = new ArrayList<>();
    public final Map<String, String> deductions = new LinkedHashMap<>();

    public PayEntranceView(Context context) {
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
    }

    public void setPresenter(AbsPayEntrancePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public void showLoading() {
        loading = true;
    }

    @Override
    public void hideLoading() {
        loading = false;
    }

    @Override
    public void showError(String message) {
        loading = false;
        error = message;
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public void resetView() {
        error = null;
        tip = null;
        description = null;
        feeText = null;
        actions = new ArrayList<>();
        deductions.clear();
    }

    @Override
    public void setEntranceTitle(String title) {
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setPayClosed(boolean closed) {
    }

    @Override
    public void setTip(CharSequence tip) {
        this.tip = tip;
    }

    @Override
    public void setDescription(CharSequence description) {
        this.description = description;
    }

    @Override
    public void setFeeText(CharSequence text) {
        feeText = text;
    }

    @Override
    public void setTotalFeeText(CharSequence text) {
    }

    @Override
    public void setActions(List<PayEntranceItem> actions) {
        this.actions = actions == null ? new ArrayList<PayEntranceItem>() : new ArrayList<>(actions);
    }

    @Override
    public void setActionItems(List<PayEntranceActionItem> items) {
    }

    @Override
    public void addDeduction(String name, String deduction) {
        deductions.put(name, deduction);
    }

    @Override
    public void addDeductionItem(String name, String deduction) {
        addDeduction(name, deduction);
    }

    /** The user taps the pay button: the presenter gets the mode on show and the fees. */
    public void clickPay(double totalFee, double realFee) {
        if (mPresenter != null) {
            mPresenter.onPayClick(mode, totalFee, realFee);
        }
    }

    /** The user taps an action entry. */
    public void clickActionItem(PayEntranceActionItem item) {
        if (mPresenter != null) {
            mPresenter.onActionItemClick(item);
        }
    }
}
