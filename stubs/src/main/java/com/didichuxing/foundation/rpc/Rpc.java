/** Stand-in for the host SDK's RPC call (com.didichuxing.foundation.rpc); not part of the plug-in. */
package com.didichuxing.foundation.rpc;

import java.io.IOException;

/** One call of a request through a client. */
public interface Rpc {

    /**
     * Runs the call on a worker thread and reports to the callback on that thread. Returns a tag
     * that {@link RpcClient#cancel(Object)} accepts.
     */
    Object enqueue(Callback callback);

    /** Runs the call on the calling thread. */
    RpcResponse execute() throws IOException;

    void cancel();

    boolean isCanceled();

    interface Callback<Req, Res> {

        void onFailure(Req request, IOException e);

        void onSuccess(Res response);
    }
}
