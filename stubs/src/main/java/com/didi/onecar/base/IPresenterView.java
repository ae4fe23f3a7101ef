package com.didi.onecar.base;

/** Stand-in for the host app's IPresenterView (host framework), a view kind with only getView(); not part of the plug-in. */
public interface IPresenterView extends IView {
}
