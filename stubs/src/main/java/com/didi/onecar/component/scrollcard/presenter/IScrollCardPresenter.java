package com.didi.onecar.component.scrollcard.presenter;

/** Stand-in for the host app's scroll card presenter marker (host framework); not part of the plug-in. */
public interface IScrollCardPresenter {
}
