/*
 * Interrupt view for a broken bike, with confirm and cancel buttons. Each button forwards its
 * action to the bound presenter and logs a click trace, with value 2 for confirm and 1 for cancel.
 * The constructor inflates the layout and logs a show trace. setupView reads an UnlockConfirm
 * parcelable from the bundle. It uses it to replace the message text and to hide the confirm
 * button when the status is reported-unavailable.
 */
package com.didi.bike.htw.component.interrupt.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.component.interrupt.view.AbsInterruptView;
import com.didi.bike.htw.component.interrupt.view.IInterruptView;
import com.didi.bike.htw.data.unlock.UnlockConfirm;
import com.didi.ofo.plugin.R;

public class BrokenBikeView extends AbsInterruptView {
    private View confirmButton;
    private View rootView;
    private TextView contentText;
    private View cancelButton;

    public BrokenBikeView(Context context) {
        this.rootView = LayoutInflater.from(context).inflate(R.layout.bike_broken_layout, null);
        this.confirmButton = this.rootView.findViewById(R.id.confirm);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before bindPresenter does nothing and logs no trace.
                if (BrokenBikeView.this.mPresenter != null) {
                    BrokenBikeView.this.mPresenter.onAction(BrokenBikeView.this.getWindowId(), IInterruptView.ACTION_CONFIRM);
                    BikeTrace.MIDDLE.traceClick("bike_loading_repair_ck", 2);
                }
            }
        });
        this.cancelButton = this.rootView.findViewById(R.id.cancel);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BrokenBikeView.this.mPresenter != null) {
                    BrokenBikeView.this.mPresenter.onAction(BrokenBikeView.this.getWindowId(), IInterruptView.ACTION_CANCEL);
                    BikeTrace.MIDDLE.traceClick("bike_loading_repair_ck", 1);
                }
            }
        });
        this.contentText = (TextView) this.rootView.findViewById(R.id.bike_broken_text);
        // The show trace is logged once for each view constructed.
        BikeTrace.trace("bike_loading_repair_sw");
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public String getTitle() {
        return this.rootView.getContext().getString(R.string.bike_broken_tips);
    }

    @Override
    public void setupView(Bundle bundle) {
        // A null bundle, a missing parcelable or empty content leaves the layout's default text in
        // place. Both buttons then stay as inflated.
        if (bundle != null) {
            UnlockConfirm unlockconfirm = (UnlockConfirm) bundle.getParcelable("key_confirm_result");
            if (unlockconfirm != null) {
                if (!TextUtils.isEmpty(unlockconfirm.content)) {
                    this.contentText.setText(unlockconfirm.content);
                }
                // Only this status hides confirm, leaving cancel as the only button. Every other
                // status keeps both buttons visible.
                if (unlockconfirm.status == UnlockConfirm.STATUS_REPORTED_UNAVAILABLE) {
                    // View.GONE
                    this.confirmButton.setVisibility(8);
                }
            }
        }
    }
}
