/*
 * Works like OfoDiDiRpcCallback but for OfoBaseObject targets: the constructor's object is filled
 * from the response string before onSuccess(T), and is passed to onFailure(T) without parsing when
 * an IOException occurs.
 */
package com.didi.ofo.business.net;

import com.didi.ofo.business.model.OfoBaseObject;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public abstract class OfoRpcCallback<T extends OfoBaseObject> implements RpcService.Callback<String> {

	T target;

	public OfoRpcCallback(T data) {
		target = data;
	}

	@Override
	public final void onSuccess(String result) {
		target.parse(result);
		onSuccess(target);
	};

	public abstract void onSuccess(T t);

	public void onFailure(T t) {
	}

	@Override
	public final void onFailure(IOException e) {
		onFailure(target);
	}

}
