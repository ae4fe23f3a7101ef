package com.didi.onecar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the host app's loading-state view (host widget); not part of the plug-in.
 * A spinner while loading, then a result text; the state set last can be read back.
 */
public class LoadingStateView extends LinearLayout {
    private final ProgressBar mProgress;
    private final TextView mText;
    private State mState = State.LOADING_STATE;

    public LoadingStateView(Context context) {
        this(context, null);
    }

    public LoadingStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mText = new TextView(context);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(State.LOADING_STATE);
    }

    public void setState(State state) {
        mState = state;
        mProgress.setVisibility(state == State.LOADING_STATE ? View.VISIBLE : View.GONE);
    }

    public void changeState(State state) {
        setState(state);
    }

    public State getState() {
        return mState;
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    public void setText(int textRes) {
        mText.setText(textRes);
    }

    public CharSequence getText() {
        return mText.getText();
    }

    public enum State {
        LOADING_STATE, SUCCESS_STATE, FAIL_STATE
    }
}
