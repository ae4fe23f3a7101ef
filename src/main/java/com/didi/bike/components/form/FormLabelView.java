/*
 * View.OnClickListener wrapper, not a View itself, that inflates the label layout, exposes its
 * root through getView, and turns label taps into OnLabelClickedListener calls followed by a trace
 * event.
 */
package com.didi.bike.components.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.ofo.plugin.R;
import com.didi.sdk.util.Utils;

public class FormLabelView implements View.OnClickListener, IFormLabelView {

    private View rootView;
    private Context context;
    private TextView labelView;

    private OnLabelClickedListener labelClickedListener;

    public FormLabelView(Context context, ViewGroup parent) {
        this.context = context;
        initView(context, parent);
    }

    private void initView(Context context, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the root is left for
        // the caller of getView to add.
        rootView = LayoutInflater.from(context).inflate(R.layout.ofo_form_label_view, parent, false);
        labelView = (TextView) rootView.findViewById(R.id.ofo_tv_form_label);
        labelView.setOnClickListener(this);
    }

    @Override
    public void setLabel(String label) {
        labelView.setText(label);
    }

    @Override
    public void setOnLabelClickedListener(OnLabelClickedListener listener) {
        labelClickedListener = listener;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Taps flagged as a fast double click are dropped before the listener sees them.
        if (Utils.isFastDoubleClick()) {
            return;
        }

        // The trace is sent only when a listener exists, and after it has run.
        if (v.getId() == R.id.ofo_tv_form_label
                && labelClickedListener != null) {
            labelClickedListener.onLabelClicked();
            BikeTrace.trace("bike_homepage_ultab_ck");
        }
    }
}
