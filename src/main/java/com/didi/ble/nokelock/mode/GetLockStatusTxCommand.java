/*
 * Builds a LOCK_STATUS command with parameter bytes 1, 1, encoded by TxCommand.
 */
package com.didi.ble.nokelock.mode;

public class GetLockStatusTxCommand extends TxCommand {
    public GetLockStatusTxCommand() {
        super(Command.TYPE.LOCK_STATUS);
        add(new byte[]{1, 1});
    }
}
