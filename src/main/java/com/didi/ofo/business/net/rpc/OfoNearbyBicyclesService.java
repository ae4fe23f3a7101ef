/*
 * Declares two JSON POST calls that fetch nearby bicycles. Both take the same kind of request map
 * and report to a callback typed to OfoNearByBicycles, so either call can feed the same result
 * handling.
 */
package com.didi.ofo.business.net.rpc;

import android.support.annotation.Keep;

import com.didi.ofo.business.model.OfoNearByBicycles;
import com.didichuxing.foundation.io.JSONSerializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

/**
 * Kept by the Keep annotation so code shrinking leaves both methods and their annotations in
 * place.
 */
@Keep
public interface OfoNearbyBicyclesService extends RpcService {

    /**
     * Posts to /near/bicycle. The map is serialized as JSON, and the callback is marked for the
     * main thread.
     */
    @Post(contentType = "application/json")
    @Path("/near/bicycle")
    @Keep
    @Deserialization(StringDeserializer.class)
    @Serialization(JSONSerializer.class)
    void getNearbyBicycles(@BodyParameter("") HashMap<String, Object> postParams, @TargetThread(ThreadType.MAIN) Callback<OfoNearByBicycles> callback);

    /**
     * Differs from getNearbyBicycles only in its path, /near/bicycleAndRedPacket, yet its callback
     * is typed to the same OfoNearByBicycles.
     */
    @Post(contentType = "application/json")
    @Path("/near/bicycleAndRedPacket")
    @Keep
    @Deserialization(StringDeserializer.class)
    @Serialization(JSONSerializer.class)
    void getNearbyBicyclesAndRedPackets(@BodyParameter("") HashMap<String, Object> postParams, @TargetThread(ThreadType.MAIN) Callback<OfoNearByBicycles> callback);

}
