package com.didi.onecar.component.infowindow.base;

import android.content.Context;
import android.os.Bundle;

import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.infowindow.model.CircleCountWrapper;

/**
 * Stand-in for the host app's info window presenter base (host framework); not part of the plug-in.
 * While added it shows the circle count-down windows published as "event_info_window_show_circle_count"
 * and hides the window a tag names in "event_info_window_hide".
 */
public abstract class AbsInfoWindowPresenter extends IPresenter<IInfoWindowView> {
    public AbsInfoWindowPresenter(Context context) {
        super(context);
    }

    private String mCircleCountTag;

    private final BaseEventPublisher.OnEventListener<Object> mWindowListener = new BaseEventPublisher.OnEventListener<Object>() {
        @Override
        public void onEvent(String event, Object data) {
            if (mView == null) {
                return;
            }
            if ("event_info_window_show_circle_count".equals(event) && data instanceof CircleCountWrapper) {
                mCircleCountTag = ((CircleCountWrapper) data).markerTag;
                mView.showCircleCount((CircleCountWrapper) data);
            } else if ("event_info_window_hide".equals(event) && data instanceof String) {
                mView.hide((String) data);
            }
        }
    };

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        subscribe("event_info_window_show_circle_count", mWindowListener);
        subscribe("event_info_window_hide", mWindowListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_info_window_show_circle_count", mWindowListener);
        unsubscribe("event_info_window_hide", mWindowListener);
        // The page's windows go with it: a count-down left running would still call back.
        if (mView != null && mCircleCountTag != null) {
            mView.hide(mCircleCountTag);
        }
    }
}
