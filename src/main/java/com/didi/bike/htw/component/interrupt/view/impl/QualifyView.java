/*
 * Interrupt view with a single confirm button that logs a click trace and then sends
 * ACTION_CONFIRM to the bound presenter. A show trace is logged on construction. setupView ignores
 * the bundle, so the layout text is fixed.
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

public class QualifyView extends AbsInterruptView {
    private Context context;
    private View confirmButton;
    private View rootView;

    public QualifyView(Context context) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.bike_qualify_layout, null, false);
        this.confirmButton = this.rootView.findViewById(R.id.confirm);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QualifyView.this.mPresenter != null) {
                    // The trace is logged before the presenter call, and only when a presenter is
                    // bound.
                    BikeTrace.trace("bike_loading_unauth_ck");
                    QualifyView.this.mPresenter.onAction(QualifyView.this.getWindowId(), IInterruptView.ACTION_CONFIRM);
                }
            }
        });
        BikeTrace.trace("bike_loading_unauth_sw");
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public String getTitle() {
        return this.context.getString(R.string.bh_share_bike);
    }

    @Override
    public void setupView(Bundle bundle) {
    }
}
