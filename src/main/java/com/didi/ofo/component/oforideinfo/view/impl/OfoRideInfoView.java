/*
 * A horizontal, centred LinearLayout that inflates its ride-time and distance labels into itself
 * and fills them from an OfoRideInfo. All three constructors run the same initView, so the view
 * works whether built in code or from XML.
 */
package com.didi.ofo.component.oforideinfo.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.ofo.component.oforideinfo.model.OfoRideInfo;
import com.didi.ofo.plugin.R;

public class OfoRideInfoView extends LinearLayout implements IOfoRideInfoView {

    private TextView rideTimeView;
    private TextView rideDistanceView;

    public OfoRideInfoView(Context context) {
        super(context);
        initView(context);
    }

    public OfoRideInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OfoRideInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as root attaches the layout's children directly under this LinearLayout,
        // which is why findViewById below finds them.
        View.inflate(context, R.layout.ofo_ride_info_view, this);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);

        rideTimeView = (TextView) findViewById(R.id.ofo_ride_time);
        rideDistanceView = (TextView) findViewById(R.id.ofo_ride_distance);
    }

    @Override
    public void setRideInfo(OfoRideInfo info) {
        rideTimeView.setText(info.getRideTime(getContext()));
        rideDistanceView.setText(info.getRideDistance(getContext()));
    }

    @Override
    public View getView() {
        // The view is its own root, so the host attaches this instance.
        return this;
    }
}
