/*
 * Four-box display for a lock password: each character of a four-character string goes into its
 * own TextView, and any other input hides the view.
 */
package com.didi.bike.components.ofounlockinfo.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.ofo.plugin.R;

public class OfoPasswordView extends LinearLayout {
    private TextView digitView1;
    private TextView digitView2;
    private TextView digitView3;
    private TextView digitView4;
    private View passwordContainer;

    public OfoPasswordView(Context context) {
        super(context);
        initView(context);
    }

    public OfoPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OfoPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // LayoutInflater.inflate with a root attaches the layout and returns that root, so
        // passwordContainer is this view itself, and hiding it hides the whole widget.
        passwordContainer = LayoutInflater.from(context).inflate(R.layout.ofo_password_view, this);
        digitView1 = (TextView) passwordContainer.findViewById(R.id.ofo_password_tv1);
        digitView2 = (TextView) passwordContainer.findViewById(R.id.ofo_password_tv2);
        digitView3 = (TextView) passwordContainer.findViewById(R.id.ofo_password_tv3);
        digitView4 = (TextView) passwordContainer.findViewById(R.id.ofo_password_tv4);
    }

    /**
     * The check is on length only, so the password must be exactly four characters. Null, empty or
     * "12345" hides the view, while "1234" puts 1, 2, 3 and 4 into the boxes in order.
     */
    public void setPassword(String password) {
        if (TextUtils.isEmpty(password) || password.length() != 4) {
            passwordContainer.setVisibility(View.GONE);
            return;
        }
        digitView1.setText(String.valueOf(password.charAt(0)));
        digitView2.setText(String.valueOf(password.charAt(1)));
        digitView3.setText(String.valueOf(password.charAt(2)));
        digitView4.setText(String.valueOf(password.charAt(3)));
    }
}
