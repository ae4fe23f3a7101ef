/** Stand-in for the host SDK's home title-bar delegate (com.didi.sdk.home); not part of the plug-in. */
package com.didi.sdk.home;

public interface ITitleBarDelegate {

    interface TitleHeightListener {
        void getHeight(int height);
    }
}
