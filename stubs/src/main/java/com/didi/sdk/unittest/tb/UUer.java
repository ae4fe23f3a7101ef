/** Stand-in for the host SDK's UUer (com.didi.sdk.unittest.tb), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.unittest.tb;

import com.didi.sdk.ormlitelibrary.ITable;

public class UUer implements ITable {
}
