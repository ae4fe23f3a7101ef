package com.didi.onecar.component.scrollcard;

import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.scrollcard.presenter.AbsScrollCardPresenter;
import com.didi.onecar.component.scrollcard.presenter.ScrollCardPresenter;

/** Stand-in for the host app's plain scrolling card panel (given for "scroll_card" when no plug-in answers); not part of the plug-in. */
public class ScrollCardComponent extends AbsScrollCardComponent {
    @Override
    protected AbsScrollCardPresenter onCreatePresenter(ComponentParams params) {
        return new ScrollCardPresenter(params.getContext());
    }
}
