/*
 * View contract for an end-service button; the presenter sets its text and registers the callback
 * fired on tap.
 */
package com.didi.ofo.component.ofoendserviceentrance.view;

import com.didi.onecar.base.IView;

public interface IOfoEndServiceEntranceView extends IView {
    void setContent(CharSequence content);

    void setEndServiceClickListener(EndServiceClickListener listener);
    /**
     * 结束服务按钮点击监听器
     */
    interface EndServiceClickListener {
        void endService();
    }
}
