/*
 * Declares a form-encoded POST that sends a map of request fields and hands a String reply to a
 * callback marked for the main thread.
 */
package com.didi.ofo.business.net.rpc;

import android.support.annotation.Keep;

import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

/**
 * Unlike most services in this package, the type itself carries no Keep annotation.
 */
public interface OfoDepartureReverseRpcService extends RpcService{
    /**
     * The same map is annotated as both body and query parameter. This method also returns Object
     * and declares no Path annotation.
     */
    @Post(contentType = "application/x-www-form-urlencoded")
    @Keep
    @Deserialization(StringDeserializer.class)
    Object fetchReverseLocation(@BodyParameter("") @QueryParameter("") HashMap<String, Object> postParams, @TargetThread(ThreadType.MAIN) Callback<String> callback);

}
