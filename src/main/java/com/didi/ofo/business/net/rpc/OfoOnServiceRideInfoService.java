/*
 * Declares a form-encoded POST to /order/currentPriceAndDistance. It sends a map of request fields
 * and delivers an OfoOnServiceRideInfo to a callback marked for the main thread.
 */
package com.didi.ofo.business.net.rpc;

import android.support.annotation.Keep;

import com.didi.ofo.business.model.OfoOnServiceRideInfo;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

/**
 * Unlike the JSON services, the type itself carries no Keep annotation; only the method is marked
 * with Keep.
 */
public interface OfoOnServiceRideInfoService extends RpcService {
    /**
     * The same map is annotated as both body and query parameter. No serializer is declared, and
     * the reply is declared with a string deserializer.
     */
    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/order/currentPriceAndDistance")
    @Keep
    @Deserialization(StringDeserializer.class)
    void currentPriceAndDistance(@BodyParameter("") @QueryParameter("") HashMap<String, Object> postParams, @TargetThread(ThreadType.MAIN) Callback<OfoOnServiceRideInfo> callback);
}
