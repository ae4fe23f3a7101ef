/*
 * Only fixes the command type to OPEN_LOCK; the password framing comes from PasswordTxCommand.
 */
package com.didi.ble.nokelock.mode;

/**
 * Opens the lock with its 6-byte password: 0501, 06, the password, then the token.
 */
public class OpenLockTxCommand extends PasswordTxCommand {

    public OpenLockTxCommand(byte[] pwd) {
        super(Command.TYPE.OPEN_LOCK, pwd);
    }
}
