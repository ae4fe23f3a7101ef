/*
 * A centred, horizontal row that inflates its own layout and shows an OfoRideInfo's ride time and
 * ride distance as highlighted text. Because it is its own IView, getView returns the layout
 * itself.
 */
package com.didi.bike.components.oforideinfo.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.components.oforideinfo.model.OfoRideInfo;
import com.didi.ofo.plugin.R;
import com.didi.onecar.utils.TextHighlighter;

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

    /**
     * Every constructor ends here, and the two TextView fields are set only after inflation, so
     * setRideInfo relies on a constructor having already run.
     */
    private void initView(Context context) {
        // View.inflate with this as the root attaches the layout's children directly to this
        // LinearLayout.
        inflate(context, R.layout.ofo_ride_info_view, this);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        rideTimeView = (TextView)findViewById(R.id.ofo_ride_time);
        rideDistanceView = (TextView)findViewById(R.id.ofo_ride_distance);
    }

    @Override
    public void setRideInfo(OfoRideInfo info) {
        // info must not be null. Each string is built with the current context and then passed to
        // TextHighlighter with #333333 and true.
        rideTimeView.setText(TextHighlighter.highlight(info.getRideTime(getContext()),"#333333",true));
        rideDistanceView.setText(TextHighlighter.highlight(info.getRideDistance(getContext()),"#333333",true));
    }

    @Override
    public View getView() {
        return this;
    }
}
