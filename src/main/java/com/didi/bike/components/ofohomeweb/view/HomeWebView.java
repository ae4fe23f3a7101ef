/*
 * Contract for a home web view: show a page with optional close and dismiss callbacks, hide it,
 * and enable or disable its close button.
 */
package com.didi.bike.components.ofohomeweb.view;

import com.didi.onecar.base.IView;
import com.didi.onecar.component.homeweb.model.HomeWebModel;
import com.didi.sdk.webview.WebViewModel;

public interface HomeWebView extends IView {
    void show(WebViewModel webViewModel, HomeWebModel.CloseListener closeListener, HomeWebModel.DismissCallback dismissCallback);
    void hide();
    void setCloseEnable(boolean isEnable);
}
