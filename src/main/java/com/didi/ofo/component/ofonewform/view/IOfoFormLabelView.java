package com.didi.ofo.component.ofonewform.view;

import com.didi.onecar.base.IView;

/**
 * This is the ofo form label View
 */

public interface IOfoFormLabelView extends IView {

    void setLabel(String text);

    void setOnLabelClickedListener(OnLabelClickedListener listener);

    /**
     * Rapid repeat taps are dropped by the view, so this does not fire twice for a fast double
     * tap.
     */
    interface OnLabelClickedListener {
        void onLabelClicked();
    }
}
