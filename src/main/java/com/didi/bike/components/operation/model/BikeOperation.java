/*
 * Shared Operation constants for the bike panels; presenters match clicks against these exact
 * instances with ==, so each must stay a single static object.
 */
package com.didi.bike.components.operation.model;

import com.didi.ofo.plugin.R;
import com.didi.onecar.component.operation.model.Operation;

public class BikeOperation {
    /**
     * The forward reference compiles because ID_CAN_NOT_END_SERVICE is a compile-time constant, so
     * this operation gets id 14.
     */
    public static final Operation BIKE_OP_CAN_NOT_END_SERVICE_HORIZONTAL = new Operation(BikeOperation.ID_CAN_NOT_END_SERVICE, R.string.oc_operation_can_not_end_service, R.drawable.htw_can_not_finishi_icon_i);
    public static final int ID_CAN_NOT_END_SERVICE = 14;
    public static final int ID_END_SERVICE = 13;
    public static final Operation OP_END_SERVICE = new Operation(ID_END_SERVICE, R.string.ofo_unlock_info_intelligence_endservice_tip);
    /**
     * OP_REPAIR and OP_REPAIR_ICON share id 12 but are separate objects, so a check for
     * OP_REPAIR_ICON does not match OP_REPAIR.
     */
    public static final Operation OP_REPAIR = new Operation(12, R.string.ofo_operation_repair);
    public static final Operation OP_REPAIR_ICON = new Operation(12, R.string.ofo_operation_repair, R.drawable.htw_icon_repair);
    public static final Operation OP_UNLOCK = new Operation(11, R.string.ofo_operation_unlock);
}
