/** Stand-in for the host SDK's RrCheWebFragment (com.didi.sdk.entrance), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.entrance;

import android.support.v4.app.Fragment;

public class RrCheWebFragment extends Fragment {
}
