/*
 * View contract for a clickable text label: set its text and one tap listener.
 */
package com.didi.bike.components.form;

import com.didi.onecar.base.IView;

public interface IFormLabelView extends IView {
    void setLabel(String label);
    void setOnLabelClickedListener(OnLabelClickedListener listener);

    public interface OnLabelClickedListener {
        void onLabelClicked();
    }
}
