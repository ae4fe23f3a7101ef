/** Stand-in for the host SDK's RPC response (com.didichuxing.foundation.rpc); not part of the plug-in. */
package com.didichuxing.foundation.rpc;

import java.io.IOException;

public abstract class RpcResponse {

    /** The deserialized result of the call. */
    public abstract Object getContent() throws IOException;

    public abstract boolean isSuccessful();
}
