/*
 * View contract for the end-of-service screen, with one method per panel it can show.
 */
package com.didi.ofo.template.ofo.enservice;

import com.didi.onecar.base.v;

public interface IOfoEndServiceView extends v {
    void showOperatingActivityView();

    void showPayEntranceView();

    void showPayView();

    void showRedPackeView();
}
