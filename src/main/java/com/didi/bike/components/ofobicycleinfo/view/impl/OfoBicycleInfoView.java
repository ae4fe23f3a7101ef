/*
 * Inflates the bike info layout without a parent and renders a BicycleInfo into its name and
 * number text views. getView hands the detached root to whoever attaches it.
 */
package com.didi.bike.components.ofobicycleinfo.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.components.ofobicycleinfo.model.BicycleInfo;
import com.didi.bike.components.ofobicycleinfo.view.IOfoBicycleInfoView;
import com.didi.ofo.plugin.R;

public class OfoBicycleInfoView implements IOfoBicycleInfoView {
    private View rootView;
    private TextView nameText;
    private TextView numberText;

    public OfoBicycleInfoView(Context context) {
        initViews(context);
    }

    private void initViews(Context context) {
        // Because the parent is null, layout params declared on the layout's root tag are not
        // applied here.
        rootView = LayoutInflater.from(context).inflate(R.layout.ofo_bicycleinfo_view, null);
        nameText = (TextView) rootView.findViewById(R.id.oc_ofo_bicycleinfo_name);
        numberText = (TextView) rootView.findViewById(R.id.oc_ofo_bicycleinfo_no);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setBicycleInfo(BicycleInfo bicycleInfo) {
        // Null means there is no data, so the whole card is hidden and neither text view is
        // touched.
        if (bicycleInfo == null) {
            rootView.setVisibility(View.GONE);
            return;
        }

        // A null or empty name hides only the name text; the number is still set, even when it is
        // null.
        if (!TextUtils.isEmpty(bicycleInfo.name)) {
            nameText.setText(bicycleInfo.name);
        } else {
            nameText.setVisibility(View.GONE);
        }

        numberText.setText(bicycleInfo.bicycleNo);
    }
}
