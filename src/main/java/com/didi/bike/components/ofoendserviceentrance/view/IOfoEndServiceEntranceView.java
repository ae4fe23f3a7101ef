/*
 * Declares a view contract for an end-service entrance: settable display text plus a callback
 * fired when the user asks to end service.
 */
package com.didi.bike.components.ofoendserviceentrance.view;

import com.didi.onecar.base.IView;

public interface IOfoEndServiceEntranceView extends IView {
    void setEndServiceClickListener(EndServiceClickListener endServiceClickListener);

    void setContent(CharSequence content);

    public interface EndServiceClickListener {
        void endService();
    }
}
