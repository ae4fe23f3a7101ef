/*
 * View contract for a page that swaps in the interrupt screen of a given type, with optional
 * arguments.
 */
package com.didi.bike.htw.component.interrupt;

import android.os.Bundle;

import com.didi.onecar.base.IView;

public interface IInterruptContainerView extends IView {
    void showView(InterruptViewType type, Bundle args);
}
