/*
 * Marker view type for the unlocking page; it adds nothing to IView.
 */
package com.didi.bike.htw.template.waitrsp;

import com.didi.onecar.base.IView;

public interface BikeUnlockingView extends IView {
}
