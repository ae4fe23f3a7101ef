/*
 * Builds the GET_TOKEN command with parameter bytes 1, 1 and serializes it as a hex frame of at
 * least 16 bytes. Its generateString writes the two type bytes and the parameters like TxCommand
 * does. It then goes straight to random filler and never appends a stored token, so it can be sent
 * before any token exists.
 */
package com.didi.ble.nokelock.mode;

import java.security.SecureRandom;
import java.util.Random;

public class GetTokenTxCommand extends TxCommand {
    private Random random = new SecureRandom();

    public GetTokenTxCommand() {
        super(Command.TYPE.GET_TOKEN);
        add(new byte[]{1, 1});
    }

    @Override
    public String generateString() {
        StringBuilder tokenCommand = new StringBuilder();

        int type = getType().getValue();
        // 类型
        tokenCommand.append(formatByte2HexStr((byte) ((type >> 8) & 0xFF)));
        tokenCommand.append(formatByte2HexStr((byte) (type & 0xFF)));

        // 参数
        for (int i = 0; i < size(); i++) {
            tokenCommand.append(formatByte2HexStr(get(i)));
        }

        // 随机数补足16字节
        for (int i = tokenCommand.length() / 2; i < 16; i++) {
            // Filler starts at length()/2, the number of bytes already written. Example: 2 type
            // bytes plus 2 parameter bytes make 4, so 12 random bytes follow, for 32 hex
            // characters. Each byte comes from nextInt(0x7F), so it lies in 0 to 0x7E.
            tokenCommand.append(formatByte2HexStr((byte) random.nextInt(0x7F)));
        }

        return tokenCommand.toString();
    }
}
