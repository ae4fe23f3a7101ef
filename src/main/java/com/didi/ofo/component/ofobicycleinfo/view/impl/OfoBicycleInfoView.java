/*
 * Inflates the bicycle info layout once in the constructor and keeps its root and two text views.
 * setBicycleInfo then fills or hides them depending on the data.
 */
package com.didi.ofo.component.ofobicycleinfo.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.ofo.component.ofobicycleinfo.model.BicycleInfo;
import com.didi.ofo.component.ofobicycleinfo.view.IOfoBicycleInfoView;
import com.didi.ofo.plugin.R;

public class OfoBicycleInfoView implements IOfoBicycleInfoView {

    private View rootView;
    private TextView nameView;
    private TextView noView;

    public OfoBicycleInfoView(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with a null parent, so the root is not attached here; getView hands it to
        // whatever places it on screen.
        rootView = LayoutInflater.from(context).inflate(R.layout.ofo_bicycleinfo_view, null);
        nameView = (TextView) rootView.findViewById(R.id.oc_ofo_bicycleinfo_name);
        noView = (TextView) rootView.findViewById(R.id.oc_ofo_bicycleinfo_no);
    }
    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setBicycleInfo(BicycleInfo bicycleInfo) {
        // Null info hides the whole root. Otherwise the number is always set, and the name line is
        // hidden when the name is null or empty.
        if (bicycleInfo == null) {
            rootView.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(bicycleInfo.name)) {
                nameView.setText(bicycleInfo.name);
            } else {
                nameView.setVisibility(View.GONE);
            }
            noView.setText(bicycleInfo.bicycleNo);
        }
    }
}
