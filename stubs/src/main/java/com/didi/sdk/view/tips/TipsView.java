/** Stand-in for the host SDK's tip bubble (com.didi.sdk.view.tips); not part of the plug-in. */
package com.didi.sdk.view.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A bubble with a text and a close button; closing hides it and calls the close listener. */
public class TipsView extends LinearLayout {

    private TextView textView;
    private TextView closeView;
    private View.OnClickListener closeListener;

    public TipsView(Context context) {
        super(context);
        init(context);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xE6333333);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        closeView = new TextView(context);
        closeView.setText("\u00D7");
        closeView.setTextColor(0xFFFFFFFF);
        closeView.setContentDescription("close");
        closeView.setPadding(pad, 0, 0, 0);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
            }
        });
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTips(String text) {
        textView.setText(text);
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
    }

    public View getCloseView() {
        return closeView;
    }
}
