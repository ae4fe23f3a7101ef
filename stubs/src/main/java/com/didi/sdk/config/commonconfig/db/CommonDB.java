/** Stand-in for the host SDK's CommonDB (com.didi.sdk.config.commonconfig.db), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.config.commonconfig.db;

import com.didi.sdk.ormlitelibrary.IDB;

public class CommonDB implements IDB {
}
