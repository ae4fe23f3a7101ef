package com.didi.onehybrid.container;

import android.app.Activity;

/** Stand-in for the host hybrid SDK's page container (host web bridge); not part of the plug-in. */
public interface HybridableContainer {
    Activity getActivity();
}
