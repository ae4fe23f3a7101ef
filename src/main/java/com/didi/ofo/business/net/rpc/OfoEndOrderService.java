/*
 * Declares the call that finishes an order. A map of fields is posted form-encoded to
 * /ofo/finishOrder, and the reply goes to a callback typed to OfoEndOrderResult.
 */
package com.didi.ofo.business.net.rpc;

import android.support.annotation.Keep;

import com.didi.ofo.business.model.OfoEndOrderResult;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

/**
 * Kept by the Keep annotation so code shrinking leaves the interface in place.
 */
@Keep
public interface OfoEndOrderService extends RpcService {

    /**
     * No serializer is declared here, unlike the JSON services. The callback is marked for the
     * main thread and is the only way the result comes back.
     */
    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/ofo/finishOrder")
    @Keep
    @Deserialization(StringDeserializer.class)
    void endOrder(@BodyParameter("") HashMap<String, Object> postParams, @TargetThread(ThreadType.MAIN) Callback<OfoEndOrderResult> callback);

}
