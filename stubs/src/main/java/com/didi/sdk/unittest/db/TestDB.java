/** Stand-in for the host SDK's TestDB (com.didi.sdk.unittest.db), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.unittest.db;

import com.didi.sdk.ormlitelibrary.IDB;

public class TestDB implements IDB {
}
