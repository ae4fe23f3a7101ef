/*
 * Contract for a Bluetooth manager that scans for, connects to and polls one lock type.
 */
package com.didi.ofo.business.controller.unlock;

public interface IOfoBTManager<T extends IOfoLock> {

    void startDeviceScan();

    void stopDeviceScan();

    boolean connTargetDevice(T lock);

    boolean matchAndConnTargetDevice(T lock);

    boolean checkLockOpen();

    void release();

}
