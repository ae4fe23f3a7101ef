package com.didi.onecar.component.reset;

import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.mapreset.presenter.MapResetPresenter;
import com.didi.onecar.component.resetmap.AbsResetMapComponent;

/** Stand-in for the host app's plain reset-map component (given for "reset_map" when no plug-in answers); not part of the plug-in. */
public class BaseResetComponent extends AbsResetMapComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return new MapResetPresenter(params.getContext());
    }
}
