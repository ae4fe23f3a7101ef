package com.didi.onecar.component.payentrance.view;

import com.didi.onecar.base.IView;
import com.didi.onecar.component.payentrance.model.PayEntranceActionItem;
import com.didi.onecar.component.payentrance.model.PayEntranceItem;

import java.util.List;

/** Stand-in for the host app's pay entrance view contract (host framework); not part of the plug-in. */
public interface IPayEntranceView extends IView {
    void showLoading();

    void hideLoading();

    void showError(String message);

    void setMode(Mode mode);

    void resetView();

    void setEntranceTitle(String title);

    void setTitle(String title);

    void setPayClosed(boolean closed);

    void setTip(CharSequence tip);

    void setDescription(CharSequence description);

    void setFeeText(CharSequence text);

    void setTotalFeeText(CharSequence text);

    void setActions(List<PayEntranceItem> actions);

    void setActionItems(List<PayEntranceActionItem> items);

    void addDeduction(String name, String deduction);

    void addDeductionItem(String name, String deduction);
}
