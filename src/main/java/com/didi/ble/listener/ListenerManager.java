/*
 * Keeps one listener list per GATT callback kind. Three kinds have guarded add and remove methods;
 * the other lists are public and used directly. removeAll empties every list at once.
 */
package com.didi.ble.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The GATT callback's listeners, one list a kind. The lists are copy-on-write: the callback
 * iterates them on the binder thread while requests add and remove themselves, also from inside
 * a notification.
 */
public class ListenerManager {

    /**
     * Each field is final, so its reference never changes, but the list is public: callers may
     * mutate it directly, without the null and duplicate checks of the add methods.
     */
    public final List<ConnectStateChangeListener> connectStateChangeListeners = new CopyOnWriteArrayList<>();
    public final List<ReadRssiListener> readRssiListeners = new CopyOnWriteArrayList<>();
    public final List<ServiceDiscoverListener> serviceDiscoverListeners = new CopyOnWriteArrayList<>();
    public final List<WriteCharacterListener> writeCharacterListeners = new CopyOnWriteArrayList<>();
    public final List<ChangeCharacterListener> changeCharacterListeners = new CopyOnWriteArrayList<>();
    public final List<ReadCharacterListener> readCharacterListeners = new CopyOnWriteArrayList<>();
    public final List<WriteDescriptorListener> writeDescriptorListeners = new CopyOnWriteArrayList<>();
    public final List<ReadDescriptorListener> readDescriptorListeners = new CopyOnWriteArrayList<>();

    public void addConnectStateChangeListener(ConnectStateChangeListener listener) {
        // Nulls are dropped and a listener already present is not added again, so it is notified
        // once per event.
        if (listener != null && !connectStateChangeListeners.contains(listener)) {
            connectStateChangeListeners.add(listener);
        }
    }

    public void removeConnectStateChangeListener(ConnectStateChangeListener listener) {
        // Removing null or a listener that is not present changes nothing.
        connectStateChangeListeners.remove(listener);
    }

    public void addServiceDiscoverListener(ServiceDiscoverListener listener) {
        if (listener != null && !serviceDiscoverListeners.contains(listener)) {
            serviceDiscoverListeners.add(listener);
        }
    }

    public void removeServiceDiscoverListener(ServiceDiscoverListener listener) {
        serviceDiscoverListeners.remove(listener);
    }

    public void addChangeCharacterListener(ChangeCharacterListener listener) {
        if (listener != null && !changeCharacterListeners.contains(listener)) {
            changeCharacterListeners.add(listener);
        }
    }

    public void removeChangeCharacterListener(ChangeCharacterListener listener) {
        changeCharacterListeners.remove(listener);
    }

    /**
     * Clears the lists one by one; a callback iterating a list at that moment keeps its snapshot
     * and still notifies the listeners it started with.
     */
    public void removeAll() {
        connectStateChangeListeners.clear();
        readRssiListeners.clear();
        serviceDiscoverListeners.clear();
        writeCharacterListeners.clear();
        changeCharacterListeners.clear();
        readCharacterListeners.clear();
        writeDescriptorListeners.clear();
        readDescriptorListeners.clear();
    }
}
