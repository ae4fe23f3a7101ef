package com.didi.onecar.component.misconfig;

import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.misconfig.presenter.MisConfigPresenter;

/** Stand-in for the host app's plain operations-config component (given for "mis_config" when no plug-in answers): a presenter, no view. Not part of the plug-in. */
public class MisConfigComponent extends AbsMisConfigComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return new MisConfigPresenter(params.getContext());
    }
}
