/*
 * Generic interrupt view whose title, two content lines, confirm label and window id all come from
 * the bundle given to setupView, read under the IInterruptView key strings. Its one confirm button
 * sends ACTION_CONFIRM to the bound presenter, with the window id taken from that bundle. getTitle
 * returns a fixed string resource, separate from the title text inside the layout.
 */
package com.didi.bike.htw.component.interrupt.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.htw.component.interrupt.view.AbsInterruptView;
import com.didi.bike.htw.component.interrupt.view.IInterruptView;
import com.didi.ofo.plugin.R;

public class CommonErrorView extends AbsInterruptView {
    private Context context;
    private TextView confirmButton;
    private TextView content2Text;
    private TextView content1Text;
    private TextView titleText;
    private View rootView;

    public CommonErrorView(Context context) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.bike_common_error_layout, null, false);
        this.titleText = (TextView) this.rootView.findViewById(R.id.title);
        this.content1Text = (TextView) this.rootView.findViewById(R.id.content_1);
        this.content2Text = (TextView) this.rootView.findViewById(R.id.content_2);
        this.confirmButton = (TextView) this.rootView.findViewById(R.id.confirm);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonErrorView.this.mPresenter != null) {
                    CommonErrorView.this.mPresenter.onAction(CommonErrorView.this.getWindowId(), IInterruptView.ACTION_CONFIRM);
                }
            }
        });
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
        // Missing keys give empty strings, so text left from an earlier setup is cleared rather
        // than kept.
        String title = bundle.getString("interrupt_title", "");
        String content1 = bundle.getString("interrupt_content_1", "");
        String content2 = bundle.getString("interrupt_content_2", "");
        String confirm = bundle.getString("interrupt_confirm", "");
        // A missing id resets the window id to 0 and overrides any id a subclass set. For example,
        // DepositView sets 2, but a bundle without this key sets it back to 0.
        int windowId = bundle.getInt("interrupt_window_id", 0);
        this.titleText.setText(title);
        this.content1Text.setText(content1);
        this.content2Text.setText(content2);
        this.confirmButton.setText(confirm);
        setWindowId(windowId);
    }
}
