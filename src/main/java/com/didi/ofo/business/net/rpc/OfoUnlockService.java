/*
 * Declares two JSON POST calls under /order. One requests an unlock and reports an OfoUnlockInfo;
 * the other queries unlock time and reports an OfoUnlockTime. Both take a request map and a
 * callback marked for the main thread.
 */
package com.didi.ofo.business.net.rpc;

import android.support.annotation.Keep;

import com.didi.ofo.business.model.OfoUnlockInfo;
import com.didi.ofo.business.model.OfoUnlockTime;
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
public interface OfoUnlockService extends RpcService {

    /**
     * Posts the map as JSON to /order/unlock. It returns nothing, so the unlock result arrives
     * only through the callback.
     */
    @Post(contentType = "application/json")
    @Path("/order/unlock")
    @Keep
    @Deserialization(StringDeserializer.class)
    @Serialization(JSONSerializer.class)
    void unlock(@BodyParameter("") HashMap<String, Object> postParams, @TargetThread(ThreadType.MAIN) Callback<OfoUnlockInfo> callback);

    /**
     * Posts the map as JSON to /order/unlocktime, with the same serializer, deserializer and
     * main-thread callback as unlock.
     */
    @Post(contentType = "application/json")
    @Path("/order/unlocktime")
    @Keep
    @Deserialization(StringDeserializer.class)
    @Serialization(JSONSerializer.class)
    void unlocktime(@BodyParameter("") HashMap<String, Object> postParams, @TargetThread(ThreadType.MAIN) Callback<OfoUnlockTime> callback);
}
