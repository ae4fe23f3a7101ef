/*
 * Drives the home-page report button and its one-time tip. The tip appears on add and on every
 * return home until the stored report-pop flag becomes true, and it is hidden whenever the page
 * leaves home or is removed. A click walks the login chain: platform login first, then ofo login,
 * and only when both are done is the report page opened in OfoBaseWebActivity. Closing the tip is
 * the only place that sets the flag.
 */
package com.didi.ofo.component.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.ofo.business.activity.OfoBaseWebActivity;
import com.didi.ofo.business.net.OfoH5Url;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.store.OfoPreferences;
import com.didi.ofo.component.presenter.AbsReportPresenter;
import com.didi.ofo.plugin.R;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.lib.location.LocationProvider;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.webview.WebViewModel;

/**
 * Report button on the home page: opens the report page, and shows its tip until the user
 * closes it once.
 */
public class OfoHomeReportPresenter extends AbsReportPresenter {

    public OfoHomeReportPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Runs on add and again on each return home, so the tip comes back until it has been
        // closed once.
        showPopTextIfNeed();
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        showPopTextIfNeed();
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        // Hidden on leaving home and on removal so it doesn't linger. The flag is untouched here,
        // so the tip shows again on the next return home.
        view.hidePopText();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        view.hidePopText();
    }

    private void showPopTextIfNeed() {
        // Showing the tip does not consume it; only onPopTextClosedClicked sets this flag.
        if (!OfoPreferences.getInstance().getReportPopShownFlag()) {
            view.showPopText(ResourcesHelper.getString(context, R.string.ofo_report_pop_text));
        }
    }

    @Override
    public void onReportClicked() {
        // Same login steps as the wallet: platform login first, then ofo login, then the page.
        if (!LoginFacade.isLoginNow()) {
            Bundle bundle = new Bundle();
            // Latitude and longitude go to the login page as strings made by concatenation with
            // "", for example "39.9".
            bundle.putString("key_lat", "" + LocationProvider.getInstance().getLatitude(context));
            bundle.putString("key_lng", "" + LocationProvider.getInstance().getLongitude(context));
            LoginFacade.go2LoginActivity(context, context.getPackageName(), bundle);
        } else if (!OfoLoginFacade.getInstance().isLoginNow(context)) {
            // This click only starts the ofo login and does not open the page afterward, so the
            // user has to click again once logged in.
            OfoLoginFacade.getInstance().loginIfNeed(context);
        } else {
            WebViewModel model = new WebViewModel();
            model.title = ResourcesHelper.getString(context, R.string.ofo_report_title);
            // A null params map is passed, so no order or other query values are added to the
            // report URL.
            model.url = OfoH5Url.getUrl(context, OfoH5Url.getReportUrl(), null);
            model.isSupportCache = false;
            Intent intent = new Intent(context, OfoBaseWebActivity.class);
            intent.putExtra("web_view_model", model);
            startActivity(intent);
        }
    }

    @Override
    public void onPopTextClosedClicked() {
        view.hidePopText();
        // Persisting true ends the tip for good, because showPopTextIfNeed reads this flag on
        // every add and every return home.
        OfoPreferences.getInstance().setReportPopShownFlag(true);
    }
}
