/*
 * A LinearLayout that inflates a hint layout into itself when constructed and fills its insurance
 * text with two styled string segments. It serves as its own view, so no separate root needs to be
 * kept.
 */
package com.didi.bike.components.onlydisplay.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.components.onlydisplay.view.OnlyDisplayView;
import com.didi.ofo.plugin.R;
import com.didi.onecar.utils.SpanTextBuilder;

public class OnServiceHintView extends LinearLayout implements OnlyDisplayView {

    public OnServiceHintView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Because this layout is the root, the inflated content becomes its children and the
        // returned view is this layout itself, which is why findViewById can search it.
        View view = inflater.inflate(R.layout.bike_on_service_hint_layout, this);
        TextView insuranceText = view.findViewById(R.id.bike_insurance_text);
        SpanTextBuilder builder = new SpanTextBuilder(context);
        // Both segments get the same size and colour and appear in the order they are appended.
        builder.append(R.string.bh_buy_insurance, R.dimen._10sp, R.color.gray_light);
        builder.append(R.string.bh_ready_insurance, R.dimen._10sp, R.color.gray_light);
        insuranceText.setText(builder.build());
    }

    @Override
    public View getView() {
        return this;
    }
}
