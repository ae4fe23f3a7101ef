/** Stand-in for the host SDK's PayProxy (com.didi.sdk.pay), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.pay;

public class PayProxy implements IPayProxy {
}
