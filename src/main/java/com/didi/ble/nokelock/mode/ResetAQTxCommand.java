/*
 * Builds a RESET_AQ command with parameter bytes 1, 1, encoded by TxCommand.
 */
package com.didi.ble.nokelock.mode;

public class ResetAQTxCommand extends TxCommand {
    public ResetAQTxCommand() {
        super(Command.TYPE.RESET_AQ);
        add(new byte[]{1, 1});
    }

}
