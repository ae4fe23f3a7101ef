/*
 * Wires the bike scanner screen. It creates a BikeScannerView and a BikeScanPresenter, then binds
 * the presenter to the view as the listener for scanner actions, view slides and the flashlight.
 */
package com.didi.bike.components.scannerform;

import android.view.ViewGroup;

import com.didi.bike.components.scannerform.presenter.BikeScanPresenter;
import com.didi.bike.components.scannerform.view.BikeScannerView;
import com.didi.bike.components.scannerform.view.IBikeScannerView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class BikeScanComponent extends BaseComponent<IBikeScannerView, BikeScanPresenter> {
    @Override
    protected void bind(ComponentParams params, IBikeScannerView iBikeScannerView, BikeScanPresenter bikeScanPresenter) {
        // One presenter object serves all three listener roles, so every view callback lands in
        // BikeScanPresenter.
        iBikeScannerView.setScannerViewListener(bikeScanPresenter);
        iBikeScannerView.setViewSlideListener(bikeScanPresenter);
        iBikeScannerView.setScannerFlashLightListener(bikeScanPresenter);
    }

    @Override
    protected IBikeScannerView onCreateView(ComponentParams params, ViewGroup viewGroup) {
        // The view takes the activity, while the presenter gets the plain context; the presenter
        // ignores the business context it is given.
        return new BikeScannerView(params.getActivity(), params.businessContext);
    }

    @Override
    protected BikeScanPresenter onCreatePresenter(ComponentParams params) {
        return new BikeScanPresenter(params.getContext(), params.businessContext);
    }
}
