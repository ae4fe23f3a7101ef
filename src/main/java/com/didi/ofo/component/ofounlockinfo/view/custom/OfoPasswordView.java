/*
 * Shows a four-character password one character per TextView, using a layout inflated into this
 * LinearLayout; any other length hides the whole view.
 */
package com.didi.ofo.component.ofounlockinfo.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.ofo.plugin.R;

/**
 * 四位密码展示view
 */
public class OfoPasswordView extends LinearLayout {
    private View root;

    private TextView digitView1;
    private TextView digitView2;
    private TextView digitView3;
    private TextView digitView4;

    public OfoPasswordView(Context context) {
        super(context);
        initViews(context);
    }

    public OfoPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OfoPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the parent attaches the layout to this view, and inflate then returns
        // this view itself, so hiding root hides the whole component.
        root = LayoutInflater.from(context).inflate(R.layout.ofo_password_view, this);

        digitView1 = (TextView) root.findViewById(R.id.ofo_password_tv1);
        digitView2 = (TextView) root.findViewById(R.id.ofo_password_tv2);
        digitView3 = (TextView) root.findViewById(R.id.ofo_password_tv3);
        digitView4 = (TextView) root.findViewById(R.id.ofo_password_tv4);
    }

    public void setPassword(String password) {
        // For example, "123" or "12345" hides the view, while "1234" puts '1', '2', '3' and '4'
        // into the four views in order; null and "" also hide it.
        if (TextUtils.isEmpty(password) || password.length() != 4) {
            root.setVisibility(View.GONE);
            return;
        }

        digitView1.setText(String.valueOf(password.charAt(0)));
        digitView2.setText(String.valueOf(password.charAt(1)));
        digitView3.setText(String.valueOf(password.charAt(2)));
        digitView4.setText(String.valueOf(password.charAt(3)));
    }
}
