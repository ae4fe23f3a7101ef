/*
 * View contract for the wallet entry: page pause and resume hooks, showing and hiding the tip
 * text, and registering the two listeners the presenter implements.
 */
package com.didi.ofo.component.ofowallet.view;

import com.didi.onecar.base.IView;

public interface IWalletView extends IView {

    void onPageResume();
    void onPagePause();

    void showPopText(String text);
    void hidePopText();

    void setOnPopTextClosedListener(OnPopTextCloseClikedListener listener);

    void setOnWalletClickedListener(OnWalletClickedListener listener);

    public interface OnPopTextCloseClikedListener {
        void onPopTextClosedClicked();
    }

    public interface OnWalletClickedListener {
        void onWalletClicked();
    }

}
