/** Stand-in for the host SDK's constant listener (com.didi.sdk.dependency); not part of the plug-in. */
package com.didi.sdk.dependency;

/** Tells the host which business ids (store names) to keep. */
public interface ConstantListener {

    String[] getBusinessIds();
}
