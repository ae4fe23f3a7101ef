/*
 * Declares the ID card authentication call. The caller's map of fields is serialized as JSON and
 * posted to /oauth/idcard, and the outcome arrives as an OfoBaseObject on a callback.
 */
package com.didi.ofo.business.net.rpc;

import android.support.annotation.Keep;

import com.didi.ofo.business.model.OfoBaseObject;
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
 * Kept by the Keep annotation so code shrinking keeps the interface and its annotations.
 */
@Keep
public interface OfoIdAuthService extends RpcService {

    /**
     * Same shape as the cancel-order call: JSON body, string deserializer, main-thread callback
     * and no return value. Callers learn of success or failure only from the callback.
     */
    @Post(contentType = "application/json")
    @Path("/oauth/idcard")
    @Keep
    @Deserialization(StringDeserializer.class)
    @Serialization(JSONSerializer.class)
    void idAuth(@BodyParameter("") HashMap<String, Object> postParams, @TargetThread(ThreadType.MAIN) Callback<OfoBaseObject> callback);
}
