/*
 * Declares one JSON POST to /profile/notice. A map of request fields is serialized as JSON, and
 * the reply is handed to a callback typed to OfoNoticeInfo on the main thread.
 */
package com.didi.ofo.business.net.rpc;

import android.support.annotation.Keep;

import com.didi.ofo.business.model.OfoNoticeInfo;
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
 * Kept by the Keep annotation so code shrinking leaves the interface and its annotations in place.
 */
@Keep
public interface OfoNoticeInfoService extends RpcService {
    /**
     * The method name mentions a banner while the path and result type name a notice. The method
     * returns nothing, so the data comes back only through the callback.
     */
    @Post(contentType = "application/json")
    @Path("/profile/notice")
    @Keep
    @Deserialization(StringDeserializer.class)
    @Serialization(JSONSerializer.class)
    void getOfoBannerInfo(@BodyParameter("") HashMap<String, Object> postParams, @TargetThread(ThreadType.MAIN) Callback<OfoNoticeInfo> callback);
}
