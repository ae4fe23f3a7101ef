/*
 * Interrupt view with one confirm button that sends ACTION_CONFIRM to the bound presenter. Its
 * layout is fixed, so setupView does nothing. Its fields are final and set once in the
 * constructor.
 */
package com.didi.bike.htw.component.interrupt.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.bike.htw.component.interrupt.view.AbsInterruptView;
import com.didi.bike.htw.component.interrupt.view.IInterruptView;
import com.didi.ofo.plugin.R;

public class UnFinishOrderView extends AbsInterruptView {
    private final Context context;
    private final View confirmButton;
    private final View rootView;

    public UnFinishOrderView(Context context) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.bike_unfinish_layout, null, false);
        this.confirmButton = this.rootView.findViewById(R.id.confirm);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UnFinishOrderView.this.mPresenter != null) {
                    // UnFinishOrderPresenter turns any action into ACTION_CONFIRM with its own
                    // window id. With that presenter, the source sent here is replaced.
                    UnFinishOrderView.this.mPresenter.onAction(UnFinishOrderView.this.getWindowId(), IInterruptView.ACTION_CONFIRM);
                }
            }
        });
    }

    @Override
    public String getTitle() {
        return this.context.getString(R.string.bh_share_bike);
    }

    @Override
    public void setupView(Bundle bundle) {
    }

    @Override
    public View getView() {
        return this.rootView;
    }
}
