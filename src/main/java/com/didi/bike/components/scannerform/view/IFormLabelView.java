/*
 * View contract for a text label that reports taps through a single registered listener.
 */
package com.didi.bike.components.scannerform.view;

import com.didi.onecar.base.IView;

public interface IFormLabelView extends IView {

    void setLabel(String label);

    void setOnLabelClickedListener(OnLabelClickedListener listener);

    interface OnLabelClickedListener {

        void onLabelClicked();
    }
}
