/*
 * Contract for the manual code-entry form. The presenter drives it through setters for the input
 * text, order button, flash icon, keyboard and tip popup, and it receives button taps and keyboard
 * show and hide events through InputViewListener.
 */
package com.didi.ofo.component.ofonewform.view;

import com.didi.onecar.base.IView;

/**
 * 单车表单View层的接口
 */

public interface IOfoFormInputView extends IView {

    void setInputFlashIconDrawable(int resId);

    void setOrderBtnEnable(boolean isEnable);

    void setInput(String code);

    String getInput();

    void setInputViewListener(InputViewListener listener);

    void clearInput();

    void hideInput();

    void showInput();

    void showPopText();

    void hidePopText();

    interface InputViewListener {

        void onInputCloseClicked();

        void onInputCreateOrderClicked();

        void onInputFlashLightClicked();

        void onInputToScannerClicked();

        void onInputShown();

        void onInputHide();
    }
}
