/** Stand-in for the host SDK's DNS resolver type (com.didichuxing.foundation.net); not part of the plug-in. */
package com.didichuxing.foundation.net;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public interface DnsResolver {

    List<InetAddress> resolve(String host) throws UnknownHostException;
}
