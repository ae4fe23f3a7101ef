/*
 * Declares the view operations for showing the intelligence-offline and none-GSM-lock states.
 */
package com.didi.ofo.template.ofo.onservice;

import com.didi.onecar.base.IBaseView;

public interface IOfoOnServiceView extends IBaseView {
    void showIntelligenceOfflineView();

    void showNoneGsmLockView();
}
