/** Stand-in for the host SDK's HTTP header type (com.didichuxing.foundation.net.http); not part of the plug-in. */
package com.didichuxing.foundation.net.http;

public interface HttpHeader {

    String getName();

    String getValue();
}
