/*
 * Declares the contract for a report button area that can show and hide a pop-up tip and report
 * clicks on the button and on the tip's close control back to listeners.
 */
package com.didi.ofo.component.view;

import com.didi.onecar.base.IView;

/*******************************************************************
 * 故障报修区域
 ********************************************************************/
public interface IReportView extends IView {
    void showPopText(String text);

    void hidePopText();

    void setOnPopTextClosedListener(OnPopTextCloseClikedListener listener);

    void setOnReportClickedListener(OnReportClickedListener listener);

    interface OnReportClickedListener{
        void onReportClicked();
    }

    interface OnPopTextCloseClikedListener {
        void onPopTextClosedClicked();
    }
}
