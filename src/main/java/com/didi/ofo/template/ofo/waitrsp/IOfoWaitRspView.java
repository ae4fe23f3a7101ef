/*
 * Marker view interface for the ofo waiting screen, adding no members.
 */
package com.didi.ofo.template.ofo.waitrsp;

import com.didi.onecar.base.IView;

public interface IOfoWaitRspView extends IView {
}
