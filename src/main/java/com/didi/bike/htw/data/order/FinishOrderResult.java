/*
 * Reply to the finish-order call; OrderManager copies its payment serial number onto the held
 * order.
 */
package com.didi.bike.htw.data.order;

import com.google.gson.annotations.SerializedName;

public class FinishOrderResult {

    @SerializedName("outTradeId")
    String outTradeId;
}
