/*
 * Extends the form scanner contract with a Type key, so callers can fetch a child view by type and
 * register a slide listener.
 */
package com.didi.bike.components.scannerform.view;

import com.didi.onecar.base.IView;

public interface IBikeScannerView extends IFormScannerView, IView {

    enum Type {
        SCANNER
    }

    interface ViewSlideListener {

        void onViewSlidedIn(Type type);

        void onViewSlidedOut(Type type);
    }

    IView getView(Type type);

    Type getType();

    void setViewSlideListener(ViewSlideListener listener);

    void refreshIcon();

    void hide();

}
