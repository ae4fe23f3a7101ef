package com.didi.onecar.base;

/** Stand-in for the host app's IGroupView (host framework), a view kind with only getView(); not part of the plug-in. */
public interface IGroupView extends IView {
}
