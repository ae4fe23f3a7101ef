/*
 * View contract for the home web container: show a model with close and dismiss listeners, hide
 * it, and allow or forbid the close button.
 */
package com.didi.ofo.component.ofohomeweb.view;

import com.didi.onecar.base.IView;
import com.didi.onecar.component.homeweb.model.HomeWebModel;
import com.didi.sdk.webview.WebViewModel;

public interface IOfoHomeWebView extends IView {
    void show(WebViewModel webViewModel, HomeWebModel.OnCloseListener closeListener, HomeWebModel.OnDismissListener dismissCallback);

    void hide();

    void setCloseEnable(boolean enable);
}
