/** Stand-in for the host SDK's callback thread choice (com.didichuxing.foundation.rpc.annotation); not part of the plug-in. */
package com.didichuxing.foundation.rpc.annotation;

/** Where an RPC callback runs: the main (UI) thread or the worker thread that did the call. */
public enum ThreadType {
    MAIN,
    WORKER
}
