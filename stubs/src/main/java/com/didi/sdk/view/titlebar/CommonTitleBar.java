/** Stand-in for the host SDK's common title bar view (com.didi.sdk.view.titlebar); not part of the plug-in. */
package com.didi.sdk.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A plain title bar: a back button on the left, the title in the middle and a thin line at the
 * bottom. The middle part has the id {@code common_title_bar_middle_tv} of the onecar resources;
 * the title text inside it has the id of that name in the running app's resources, when there is
 * one (the plug-in looks it up with either).
 */
public class CommonTitleBar extends FrameLayout {

    private TextView backView;
    private TextView titleView;
    private View lineView;

    public CommonTitleBar(Context context) {
        super(context);
        init(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int height = dp(48);
        setMinimumHeight(height);

        backView = new TextView(context);
        backView.setText("\u2039");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        backView.setGravity(Gravity.CENTER);
        backView.setContentDescription("back");
        addView(backView, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));

        FrameLayout middle = new FrameLayout(context);
        middle.setId(com.didi.onecar.base.R.id.common_title_bar_middle_tv);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        int appId = context.getResources().getIdentifier("common_title_bar_middle_tv", "id", context.getPackageName());
        if (appId != 0 && appId != com.didi.onecar.base.R.id.common_title_bar_middle_tv) {
            titleView.setId(appId);
        }
        middle.addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(middle, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER));

        lineView = new View(context);
        lineView.setBackgroundColor(0xFFE5E5E5);
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)), Gravity.BOTTOM));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setLeftBackListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    /** Visibility of the bottom line. */
    public void setTitleBarLineVisible(int visibility) {
        lineView.setVisibility(visibility);
    }

    /** Same as {@link #setTitleBarLineVisible(int)} (the other name the plug-in uses). */
    public void setTitleLineVisible(int visibility) {
        lineView.setVisibility(visibility);
    }
}
