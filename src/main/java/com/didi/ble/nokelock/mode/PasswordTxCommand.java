/*
 * Builds a command of the given type whose parameters are 0x06 followed by every pwd byte.
 */
package com.didi.ble.nokelock.mode;

public class PasswordTxCommand extends TxCommand {

    public PasswordTxCommand(TYPE type, byte[] pwd) {
        super(type);

        add(0, (byte) 0x06);

        add(pwd);
    }

}
