package com.didi.onecar.plugin;

import com.didi.onecar.base.IComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's table of loaded plug-in entrances (host framework); not part of the
 * plug-in. The host side (a test or example) registers the entrances it loaded; a page's
 * newComponent asks them in order: support(type, name, from, pageId), then newComponent with the
 * same arguments. The component name is the one the entrances take for a type: type + "_common"
 * ("lock_screen" keeps its own name, a "type_" prefix is dropped).
 */
public final class PluginEntranceRegistry {
    private static final List<IPluginEntrance> sEntrances = new ArrayList<>();

    private PluginEntranceRegistry() {
    }

    public static synchronized void register(IPluginEntrance entrance) {
        if (entrance != null && !sEntrances.contains(entrance)) {
            sEntrances.add(entrance);
        }
    }

    public static synchronized void unregister(IPluginEntrance entrance) {
        sEntrances.remove(entrance);
    }

    public static synchronized void clear() {
        sEntrances.clear();
    }

    public static synchronized List<IPluginEntrance> getEntrances() {
        return new ArrayList<>(sEntrances);
    }

    /** The component name entrances expect for a component type. */
    public static String componentNameFor(String type) {
        if (type == null) {
            return null;
        }
        if ("lock_screen".equals(type)) {
            return type;
        }
        String base = type.startsWith("type_") ? type.substring("type_".length()) : type;
        return base + "_common";
    }

    /** The first loaded entrance's component for type, or null when none supports it. */
    public static IComponent newComponent(String type, String from, int pageId) {
        String name = componentNameFor(type);
        for (IPluginEntrance entrance : getEntrances()) {
            if (entrance.support(type, name, from, pageId)) {
                IComponent component = entrance.newComponent(type, name, from, pageId);
                if (component != null) {
                    return component;
                }
            }
        }
        return null;
    }
}
