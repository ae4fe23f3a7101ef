package com.didi.onecar.base;

/** Stand-in for the host app's short-named view interface "v" (host framework), a view kind with only getView(); not part of the plug-in. */
public interface v extends IView {
}
