package com.didi.onecar.base;

/** Stand-in for the host app's IBaseView (host framework), a view kind with only getView(); not part of the plug-in. */
public interface IBaseView extends IView {
}
