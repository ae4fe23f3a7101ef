/*
 * A marker interface adding nothing to IView, used to type display-only views.
 */
package com.didi.bike.components.onlydisplay.view;

import com.didi.onecar.base.IView;

public interface OnlyDisplayView extends IView {

}
