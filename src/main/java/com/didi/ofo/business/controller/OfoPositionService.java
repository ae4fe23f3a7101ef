/*
 * An IntentService that, for each intent it handles, reads the current location and reports it to
 * the server through the push channel. The coordinates, accuracy, speed and direction from
 * LocationHelper go into a coordinate-report protobuf. Previous coordinates from the current taxi
 * order are added when one exists. That message is serialized into the payload of a BinaryMsg
 * tagged with its message type, and the BinaryMsg bytes are sent with TPushHelper as a no-response
 * message. Work runs on the IntentService worker thread, one intent at a time.
 */
package com.didi.ofo.business.controller;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.didi.one.login.LoginFacade;
import com.didi.onecar.business.taxi.model.TaxiOrder;
import com.didi.onecar.business.taxi.store.TaxiOrderStore;
import com.didi.onecar.lib.location.LocationHelper;
import com.didi.onecar.lib.net.push.pb.BinaryMsg;
import com.didi.onecar.lib.net.push.pb.CollectSvrCoordinateReq;
import com.didi.onecar.lib.net.push.pb.CollectSvrMessageType;
import com.didi.onecar.lib.net.push.pb.CoordinateType;
import com.didi.onecar.lib.net.push.pb.MsgType;
import com.didi.onecar.lib.net.push.pb.PassengerState;
import com.didi.sdk.push.tencent.TPushHelper;

import okio.ByteString;

public final class OfoPositionService extends IntentService {
    public static final String TAG = "OfoPositionService";
    public OfoPositionService() {
        super("ofo_gps_tracker_service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sendLocation(getBaseContext());
    }

    private void sendLocation(final Context context) {
        Log.e(TAG, "sendLocation method start..........");

        double lat;
        double lng;
        CoordinateType coordinateType = CoordinateType.GCJ_02;
        // If reading latitude or longitude throws, the method returns and nothing is sent for this
        // intent.
        try {
            lat = LocationHelper.getInstance().getLatitude(context);
            lng = LocationHelper.getInstance().getLongitude(context);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // 构造位置上报数据包体
        int dataType = CollectSvrMessageType.kCollectSvrMessageTypeCollectSvrCoordinateReq.getValue();
        CollectSvrCoordinateReq.Builder coordinateBulder = new CollectSvrCoordinateReq.Builder();
        coordinateBulder.phone(LoginFacade.getPhone());
        coordinateBulder.lat(lat);
        coordinateBulder.lng(lng);
        coordinateBulder.type(coordinateType);
        coordinateBulder.pull_peer(false);
        coordinateBulder.state(PassengerState.PassengerStateNormal.getValue());
        coordinateBulder.accuracy(LocationHelper.getInstance().getAccuracy(context));
        // The GPS source arrives as a string and must be numeric. parseInt throws
        // NumberFormatException otherwise, and that exception is outside the try block above.
        coordinateBulder.gps_source(Integer.parseInt(LocationHelper.getInstance().getGpsSource(context)));
        coordinateBulder.speed(LocationHelper.getInstance().getSpeed(context));
        coordinateBulder.direction(LocationHelper.getInstance().getDirection(context));
        coordinateBulder.biztype(309);
        coordinateBulder.role(2);

        TaxiOrder order = TaxiOrderStore.getOrder();
        // Previous coordinates are added only when a taxi order is stored; otherwise those fields
        // stay unset.
        if (order != null && order instanceof TaxiOrder) {
            coordinateBulder.pre_lng(order.getPreLng());
            coordinateBulder.pre_lat(order.getPreLat());
        }

        CollectSvrCoordinateReq coordinate = coordinateBulder.build();

        // 构造push包体
        MsgType msgType = MsgType.kMsgTypeCollectSvrNoRspReq;
        byte[] coordinateData;
        // An IncompatibleClassChangeError during serialization ends the method without sending
        // anything.
        try {
            coordinateData = coordinate.toByteArray();
        } catch (IncompatibleClassChangeError e) {
            return;
        }
        BinaryMsg.Builder binaryBuilder = new BinaryMsg.Builder();
        // The outer message's type tells the receiver that the payload is a coordinate request,
        // while msgType above selects the no-response push path.
        binaryBuilder.type(dataType);
        binaryBuilder.payload(ByteString.of(coordinateData, 0, coordinateData.length));

        BinaryMsg binaryMsg = binaryBuilder.build();
        byte[] pushData = binaryMsg.toByteArray();

        // 尝试打包成push消息，并发送
        TPushHelper.sendPushMessage(msgType.getValue(), pushData, context);
        Log.e(TAG, "sendLocation method end..........");
    }
}
