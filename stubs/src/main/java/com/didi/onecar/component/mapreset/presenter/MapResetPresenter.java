package com.didi.onecar.component.mapreset.presenter;

import android.content.Context;

import com.didi.onecar.component.resetmap.presenter.AbsResetMapPresenter;

/** Stand-in for the host app's plain map reset presenter (host framework): the reset button re-fits the last best view. Not part of the plug-in. */
public class MapResetPresenter extends AbsResetMapPresenter {
    public MapResetPresenter(Context context) {
        super(context);
    }

    @Override
    protected void refreshBestView(boolean byUser) {
        doPublishBestView();
    }
}
