/*
 * Builds a STOP_READ command with parameter bytes 1, 1, encoded by TxCommand.
 */
package com.didi.ble.nokelock.mode;

public class StopReadTxCommand extends TxCommand {
    public StopReadTxCommand() {
        super(Command.TYPE.STOP_READ);
        add(new byte[]{1, 1});
    }

}
