/*
 * Contract for request objects that name their RPC service and base URL.
 */
package com.didi.ofo.business.net;

import com.didichuxing.foundation.rpc.RpcService;

public interface OfoRpcServiceRequest<Y extends RpcService> {

    String getRpcServiceName();

    String getRpcBaseUrl();
}
