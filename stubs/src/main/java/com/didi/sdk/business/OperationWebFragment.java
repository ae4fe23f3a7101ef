/** Stand-in for the host SDK's OperationWebFragment (com.didi.sdk.business), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.business;

import android.support.v4.app.Fragment;

public class OperationWebFragment extends Fragment {
}
