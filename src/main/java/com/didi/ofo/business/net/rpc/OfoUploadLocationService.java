/*
 * Declares a form-encoded POST to /path/location that sends a map of request fields. It takes a
 * callback typed to Void, so the caller learns only that the call finished.
 */
package com.didi.ofo.business.net.rpc;

import android.support.annotation.Keep;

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
 * The type carries no Keep annotation; only its method is marked with Keep.
 */
public interface OfoUploadLocationService extends RpcService {
    /**
     * The map is annotated as both body and query parameter. The Void callback carries no payload.
     */
    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/path/location")
    @Keep
    @Deserialization(StringDeserializer.class)
    void location(@BodyParameter("") @QueryParameter("") HashMap<String, Object> postParams, @TargetThread(ThreadType.MAIN) Callback<Void> callback);

}
