/** Stand-in for the host SDK's IMUrlDelegate (com.didi.sdk.app.delegate), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.app.delegate;

import com.didi.beatles.im.api.url.IMBaseUrl;

public class IMUrlDelegate implements IMBaseUrl {
}
