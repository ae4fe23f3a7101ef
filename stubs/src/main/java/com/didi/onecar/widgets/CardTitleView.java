package com.didi.onecar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the host app's card title bar (host widget); not part of the plug-in.
 * A title text and a close button; a click on the close button calls the listener set last.
 */
public class CardTitleView extends LinearLayout {
    private final TextView mTitle;
    private final TextView mClose;
    private OnCloseIconClickListener mClickListener;
    private OnCloseIconListener mListener;

    public CardTitleView(Context context) {
        this(context, null);
    }

    public CardTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTitle = new TextView(context);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mClose = new TextView(context);
        mClose.setText("\u00d7");
        addView(mClose, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onCloseIconClick();
                } else if (mListener != null) {
                    mListener.onClose();
                }
            }
        });
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public CharSequence getTitle() {
        return mTitle.getText();
    }

    /** The close button view (for the host side and tests). */
    public View getCloseView() {
        return mClose;
    }

    public void setCloseIconListener(OnCloseIconClickListener listener) {
        mClickListener = listener;
        mListener = null;
    }

    public void setCloseIconListener(OnCloseIconListener listener) {
        mListener = listener;
        mClickListener = null;
    }

    public interface OnCloseIconClickListener {
        void onCloseIconClick();
    }

    public interface OnCloseIconListener {
        void onClose();
    }
}
