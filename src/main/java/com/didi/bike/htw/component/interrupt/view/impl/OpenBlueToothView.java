/*
 * Interrupt view asking the user to turn Bluetooth on. Its cancel and open buttons send
 * ACTION_CANCEL and ACTION_CONFIRM to the bound presenter and log click traces 1 and 2. Its layout
 * is fixed, so setupView ignores the bundle. The window id stays at its default unless it is set
 * from outside.
 */
package com.didi.bike.htw.component.interrupt.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.component.interrupt.view.AbsInterruptView;
import com.didi.bike.htw.component.interrupt.view.IInterruptView;
import com.didi.ofo.plugin.R;

public class OpenBlueToothView extends AbsInterruptView {
    private View cancelButton;
    private View openButton;
    private View rootView;

    public OpenBlueToothView(Context context) {
        this.rootView = LayoutInflater.from(context).inflate(R.layout.bike_open_bluetooth_layout, null);
        this.cancelButton = this.rootView.findViewById(R.id.bike_cancel);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a bound presenter, a tap is ignored and not traced.
                if (OpenBlueToothView.this.mPresenter != null) {
                    OpenBlueToothView.this.mPresenter.onAction(OpenBlueToothView.this.getWindowId(), IInterruptView.ACTION_CANCEL);
                    BikeTrace.MIDDLE.traceClick("bike_loading_bluetoothandroid_ck", 1);
                }
            }
        });
        this.openButton = this.rootView.findViewById(R.id.bike_open_bt);
        this.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OpenBlueToothView.this.mPresenter != null) {
                    OpenBlueToothView.this.mPresenter.onAction(OpenBlueToothView.this.getWindowId(), IInterruptView.ACTION_CONFIRM);
                    BikeTrace.MIDDLE.traceClick("bike_loading_bluetoothandroid_ck", 2);
                }
            }
        });
        // The show trace is logged once for each view constructed.
        BikeTrace.trace("bike_loading_bluetoothandroid_sw");
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public String getTitle() {
        return this.rootView.getContext().getString(R.string.bike_open_bluetooth_title);
    }

    @Override
    public void setupView(Bundle bundle) {
    }
}
