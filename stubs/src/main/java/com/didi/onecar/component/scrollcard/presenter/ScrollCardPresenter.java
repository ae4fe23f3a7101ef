package com.didi.onecar.component.scrollcard.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.onecar.component.scrollcard.view.ScrollCardView;

/**
 * Stand-in for the host app's plain scroll card presenter (host framework); not part of the plug-in.
 * When added, the panel shows the home page's card: the business's "form" (asked of the page);
 * when removed (the page's view goes), the page destroys the cards it gave.
 */
public class ScrollCardPresenter extends AbsScrollCardPresenter {
    public ScrollCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        if (mView instanceof ScrollCardView) {
            ((ScrollCardView) mView).showCards("form");
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        if (mView instanceof ScrollCardView) {
            ((ScrollCardView) mView).showCards();
        }
    }
}
