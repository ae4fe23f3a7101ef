/*
 * Turns a string RPC callback into a typed one: a successful response is parsed into the object
 * given at construction, which is then passed to onSuccess(T), while an IOException passes the
 * same object, unparsed, to onFailure(T), which does nothing unless overridden.
 */
package com.didi.ofo.business.net;

import com.didi.ofo.business.model.OfoDidiBaseObject;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public abstract class OfoDiDiRpcCallback<T extends OfoDidiBaseObject> implements RpcService.Callback<String> {

    T target;

    public OfoDiDiRpcCallback(T data) {

        target = data;
    }

    @Override
    public final void onSuccess(String result) {
        target.parse(result);
        onSuccess(target);
    }

    @Override
    public final void onFailure(IOException e) {
        onFailure(target);
    }

    public abstract void onSuccess(T t);

    public void onFailure(T t) {
    }

}
