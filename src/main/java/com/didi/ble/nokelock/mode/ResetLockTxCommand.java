/*
 * Builds a RESET_LOCK command with parameter bytes 1, 1, encoded by TxCommand.
 */
package com.didi.ble.nokelock.mode;

public class ResetLockTxCommand extends TxCommand {
    public ResetLockTxCommand() {
        super(Command.TYPE.RESET_LOCK);
        add(new byte[]{1, 1});
    }

}
