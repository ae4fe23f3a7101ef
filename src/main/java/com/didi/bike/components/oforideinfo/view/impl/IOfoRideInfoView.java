/*
 * Contract for a view that receives an OfoRideInfo and shows it.
 */
package com.didi.bike.components.oforideinfo.view.impl;

import com.didi.bike.components.oforideinfo.model.OfoRideInfo;
import com.didi.onecar.base.IView;

public interface IOfoRideInfoView extends IView {
    void setRideInfo(OfoRideInfo info);
}
