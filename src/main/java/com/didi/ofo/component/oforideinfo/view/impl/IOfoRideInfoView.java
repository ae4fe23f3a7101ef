/*
 * View contract for the ride-info card, filled once through setRideInfo.
 */
package com.didi.ofo.component.oforideinfo.view.impl;

import com.didi.ofo.component.oforideinfo.model.OfoRideInfo;
import com.didi.onecar.base.IView;

public interface IOfoRideInfoView extends IView {
    void setRideInfo(OfoRideInfo info);
}
