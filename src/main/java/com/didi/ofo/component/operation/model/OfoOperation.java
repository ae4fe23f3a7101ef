/*
 * Declares the ofo-specific panel operations, each an Operation that pairs a numeric id with a
 * string resource. Presenters compare clicked operations against these shared instances by
 * reference.
 */
package com.didi.ofo.component.operation.model;

import com.didi.ofo.plugin.R;
import com.didi.onecar.component.operation.model.Operation;

public class OfoOperation {

    public static final int ID_END_SERVICE = 13;

    public static final Operation OP_UNLOCK                    = new Operation(11, R.string.ofo_operation_unlock);

    public static final Operation OP_REPAIR                    = new Operation(12, R.string.ofo_operation_repair);

    public static final Operation OP_END_SERVICE                    = new Operation(ID_END_SERVICE, R.string.ofo_unlock_info_intelligence_endservice_tip);
}
