/*
 * Combined contract for the whole form, joining the label, input and scanner views. Callers switch
 * between those three sub-views by Type and learn of slide-in and slide-out transitions through
 * ViewSlideListener.
 */
package com.didi.ofo.component.ofonewform.view;

import com.didi.onecar.base.IView;

/**
 * This is Interface of the OfoFormView
 */

public interface IOfoFormView extends IOfoFormInputView, IOfoFormLabelView, IOfoFormScannerView, IView {

    enum Type {
        LABEL,
        INPUT,
        SCANER
    }

    IView getView(Type type);

    /**
     * 对外暴露了一个show的方法
     * @param type Type
     */
    void show(Type type);

    void setViewSlideListener(ViewSlideListener listener);

    Type getType();

    interface ViewSlideListener {

        void onViewSlidedIn(Type type);

        void onViewSlidedOut(Type type);
    }
}
