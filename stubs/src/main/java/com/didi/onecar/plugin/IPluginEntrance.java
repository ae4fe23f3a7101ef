package com.didi.onecar.plugin;

import com.didi.onecar.base.IComponent;

/** Stand-in for the host app's plug-in entrance interface (host framework); not part of the plug-in. */
public interface IPluginEntrance {
    boolean support(String type, String componentName, String from, int orderState);

    IComponent newComponent(String type, String componentName, String from, int orderState);

    IDelegateFactory newDelegateFactory();
}
