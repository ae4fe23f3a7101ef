/*
 * Contract for a view that shows loading, finished and failed states and an optional button,
 * exposed through IView.
 */
package com.didi.bike.components.unlockstate.view;

import com.didi.onecar.base.IView;

public interface IUnlockStateView extends IView {

    void startLoading();

    void finish();

    /**
     * 显示失败
     */
    void displayFail();

    void enableBluetoothView(boolean enable);
}
