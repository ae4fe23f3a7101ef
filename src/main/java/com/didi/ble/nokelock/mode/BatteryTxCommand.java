/*
 * Builds a GET_BATTERY command with parameter bytes 1, 1, encoded by TxCommand.
 */
package com.didi.ble.nokelock.mode;

public class BatteryTxCommand extends TxCommand {
    public BatteryTxCommand() {
        super(Command.TYPE.GET_BATTERY);
        add(new byte[]{1, 1});
    }
}
