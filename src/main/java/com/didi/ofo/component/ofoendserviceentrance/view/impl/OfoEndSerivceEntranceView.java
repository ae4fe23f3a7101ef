/*
 * Inflates a layout with one tappable text view and exposes its root as the component view. Each
 * tap is forwarded to the end-service listener set most recently. When no listener is set, the tap
 * does nothing.
 */
package com.didi.ofo.component.ofoendserviceentrance.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.ofo.component.ofoendserviceentrance.view.IOfoEndServiceEntranceView;
import com.didi.ofo.plugin.R;

/**
 * ofo 结束服务按钮
 */

public class OfoEndSerivceEntranceView implements IOfoEndServiceEntranceView {

    /**
     * 点击响应器
     */
    private EndServiceClickListener endServiceListener;

    /**
     * 根视图
     */
    private View rootView;
    private TextView contentText;

    public OfoEndSerivceEntranceView(Context context) {
        initView(context);
    }

    /**
     * 加载并初始化视图
     * @param context
     */
    private void initView(Context context) {
        // The layout is inflated with a null parent, so whoever takes getView() must attach the
        // root to a container.
        rootView = LayoutInflater.from(context).inflate(R.layout.ofo_endservice_entrance_view, null);
        contentText = (TextView) rootView.findViewById(R.id.oc_ofo_bt_endservice);
        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that arrive before setEndServiceClickListener, or after it was given null,
                // are ignored.
                if (endServiceListener != null)
                    endServiceListener.endService();
            }
        });
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * 设置按钮文字
     * @param content
     */
    @Override
    public void setContent(CharSequence content) {
        // The text is applied straight to the button, so the label and the click target are the
        // same view.
        contentText.setText(content);
    }

    @Override
    public void setEndServiceClickListener(EndServiceClickListener listener) {
        this.endServiceListener = listener;
    }

}
