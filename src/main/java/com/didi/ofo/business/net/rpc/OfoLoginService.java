/*
 * Declares the login call. A map of login fields is serialized as JSON and posted to /oauth/login,
 * and the reply is delivered to a callback typed to OfoLoginInfo.
 */
package com.didi.ofo.business.net.rpc;

import android.support.annotation.Keep;

import com.didi.ofo.business.model.OfoLoginInfo;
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
 * Kept by the Keep annotation so code shrinking leaves the interface and its annotations intact.
 */
@Keep
public interface OfoLoginService extends RpcService {

    /**
     * Returns nothing, so login data reaches the caller only through the callback, which is marked
     * for the main thread. The reply is declared with a string deserializer.
     */
    @Post(contentType = "application/json")
    @Path("/oauth/login")
    @Keep
    @Deserialization(StringDeserializer.class)
    @Serialization(JSONSerializer.class)
    void getLoginInfo(@BodyParameter("") HashMap<String, Object> postParams, @TargetThread(ThreadType.MAIN) Callback<OfoLoginInfo> callback);
}
