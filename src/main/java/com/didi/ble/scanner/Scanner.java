/*
 * Common contract for LE scanners: filter, timed start, stop, state query.
 */
package com.didi.ble.scanner;

import java.util.UUID;

public interface Scanner {

    void start(ScannerCallback scannerCallback, long timeout);

    void stop();

    boolean isScanning();

    void setUUIDFilter(UUID[] uuids);
}
