/*
 * View contract whose single callback, showAuthView, builds the auth content.
 */
package com.didi.bike.components.auth;

import com.didi.onecar.base.IView;

public interface IAuthPageView extends IView {

    void showAuthView();
}
