/*
 * Shows and hides the home web view in response to event-bus keys: a show-custom-page event loads
 * the URL it carries, while hide and logout events hide the view. Subscriptions follow the
 * lifecycle. All three listeners are added in onAdd. Leaving home drops the show and hide
 * listeners, and returning home adds them again. The logout listener stays subscribed until
 * onRemove.
 */
package com.didi.bike.components.ofohomeweb.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.components.ofohomeweb.view.HomeWebView;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.sdk.webview.WebViewModel;

/**
 * ofo Home Web Presenter
 */
public class HomeWebPresenter extends AbsOfoHomeWebPresenter {
    private static final String LOG_TAG = "HomeWebPresenter";

    /**
     * 认证成功回参
     */
    public static final int ACTION_RESULT_QUALIFY_OK = 111;


    private BaseEventPublisher.OnEventListener<String> showCustomPageListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String eventKey, String url) {
            // Ignores any other key that reaches this listener; for the show event, the payload is
            // the URL to load.
            if ("bike_event_show_custom_page".equals(eventKey)) {
                showCustomPage(url);
            }
        }
    };
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> logoutListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String eventKey, BaseEventPublisher.NullEvent obj) {
            // Logout hides the page even while away from home, because this listener is only
            // unsubscribed in onRemove.
            mView.hide();
        }
    };
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> hideListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent o) {
            mView.hide();
        }
    };

    public HomeWebPresenter(Context activity) {
        super(activity);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        subscribe("bike_event_show_custom_page", showCustomPageListener);
        subscribe("bike_event_hide_web_page", hideListener);
        subscribe("htw_logout", logoutListener);

        // With close disabled, neither the error path nor the timeout path in the view reveals the
        // close button, so the page goes away only through hide or logout events.
        mView.setCloseEnable(false);
    }

    @Override
    protected void onBackHome(Bundle savedInstanceState) {
        super.onBackHome(savedInstanceState);
        subscribe("bike_event_show_custom_page", showCustomPageListener);
        subscribe("bike_event_hide_web_page", hideListener);
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        unsubscribe("bike_event_show_custom_page", showCustomPageListener);
        unsubscribe("bike_event_hide_web_page", hideListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("bike_event_show_custom_page", showCustomPageListener);
        unsubscribe("htw_logout", logoutListener);
        unsubscribe("bike_event_hide_web_page", hideListener);
    }

    private void showCustomPage(String url) {
        WebViewModel model = new WebViewModel();
        model.url = url;
        // Passes no close listener or dismiss callback, so hiding the page triggers nothing
        // further here.
        mView.show(model, null, null);
    }
}
