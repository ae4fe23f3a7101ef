/*
 * Inflates a clickable text label into the given root and reports taps on it to one
 * OnLabelClickedListener, ignoring fast double taps. Callers change its text through setLabel.
 */
package com.didi.ofo.component.ofonewform.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.ofo.plugin.R;
import com.didi.sdk.util.Utils;

/**
 * 单车标签View
 */

public class OfoFormLabelView implements View.OnClickListener, IOfoFormLabelView {

    //标签文本
    private TextView labelText;
    //上下文
    private Activity activity;
    //点击监听器
    private OnLabelClickedListener labelClickListener;


    private View labelContainer;

    public OfoFormLabelView(Activity activity, ViewGroup rootView) {
        initViews(activity, rootView);
    }


    private void initViews(Activity activity, ViewGroup rootView) {
        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        inflater.inflate(R.layout.ofo_form_label_view, rootView);

        // Both lookups use the same id, and findViewById returns the view itself when its own id
        // matches. So labelContainer and labelText are the same TextView, and getView returns the
        // label.
        labelContainer = rootView.findViewById(R.id.ofo_tv_form_label);
        labelText = (TextView) labelContainer.findViewById(R.id.ofo_tv_form_label);
        labelText.setOnClickListener(this);
    }

    @Override
    public void setLabel(String text) {
        labelText.setText(text);
    }

    @Override
    public void setOnLabelClickedListener(OnLabelClickedListener listener) {
        labelClickListener = listener;
    }


    @Override
    public View getView() {
        return labelContainer;
    }

    @Override
    public void onClick(View v) {

        // Fast repeated taps are dropped; a tap made while no listener is set does nothing.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ofo_tv_form_label) {

            if (labelClickListener != null) {
                labelClickListener.onLabelClicked();
            }
        }
    }
}
