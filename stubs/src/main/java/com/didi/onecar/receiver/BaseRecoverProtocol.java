package com.didi.onecar.receiver;

/** Stand-in for the host app's order-recovery protocol base (host framework); not part of the plug-in. */
public abstract class BaseRecoverProtocol implements IRecoverProtocol {
}
