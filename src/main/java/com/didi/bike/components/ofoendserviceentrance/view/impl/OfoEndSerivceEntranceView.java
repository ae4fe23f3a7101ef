/*
 * Inflates one text view that shows caller-supplied content and forwards taps on it to an optional
 * end-service listener. The click handler reads the listener field on every tap, so the listener
 * can be set or replaced at any time after construction.
 */
package com.didi.bike.components.ofoendserviceentrance.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.components.ofoendserviceentrance.view.IOfoEndServiceEntranceView;
import com.didi.ofo.plugin.R;

public class OfoEndSerivceEntranceView implements IOfoEndServiceEntranceView {
    private View rootView;

    private TextView contentText;

    private EndServiceClickListener clickListener;

    public OfoEndSerivceEntranceView(Context context) {super();
        initView(context);}

    private void initView(Context context) {
        // Inflated with no parent, so whoever calls getView must attach the returned view to its
        // own container.
        rootView = LayoutInflater.from(context).
                inflate(R.layout.ofo_endservice_entrance_view, null);
        contentText = (TextView) rootView.findViewById(R.id.oc_ofo_bt_endservice);
        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that arrive before a listener is set, or after it has been set to null, do
                // nothing.
                if (clickListener != null) {
                    clickListener.endService();
                }
            }
        });
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setContent(CharSequence content) {
        contentText.setText(content);
    }

    @Override
    public void setEndServiceClickListener(EndServiceClickListener endServiceClickListener) {
        this.clickListener = endServiceClickListener;
    }
}
