/*
 * Base for outgoing lock commands: a type plus parameter bytes stored through Command's add, size
 * and get. generateString serializes them into a hex frame. The frame holds the type as two
 * big-endian bytes, then the parameters, then the first four bytes of the token held by
 * GlobalParameterUtils, then random filler up to 16 bytes. The add, remove, addAll and clear
 * overrides only delegate to Command.
 */
package com.didi.ble.nokelock.mode;

import com.didi.ble.nokelock.utils.GlobalParameterUtils;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.Random;

public class TxCommand extends Command {

    private Random random = new SecureRandom();

    public TxCommand(TYPE type) {
        super(type);
    }

    @Override
    public void add(byte aByte) {
        super.add(aByte);
    }

    @Override
    public void add(byte... data) {
        super.add(data);
    }

    @Override
    public void add(int index, byte element) {
        super.add(index, element);
    }

    @Override
    public void add(int index, byte... data) {
        super.add(index, data);
    }

    @Override
    public void remove(int index) {
        super.remove(index);
    }

    @Override
    public void addAll(Collection<? extends Byte> collection) {
        super.addAll(collection);
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * The filler loop treats length()/2 as the byte count. Example: type value 0x1234 writes 12
     * then 34; with two parameters and four token bytes that is 8 bytes, so 8 filler bytes follow.
     * If type, parameters and token already reach 16 bytes, no filler is added.
     */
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

        // token 4字节
        if(GlobalParameterUtils.getInstance().getToken()!=null&&GlobalParameterUtils.getInstance().getToken().length >= 4){
            for (int i = 0; i < 4; i++) {
                tokenCommand.append(formatByte2HexStr(GlobalParameterUtils.getInstance().getToken()[i]));
            }
        }else {
            // When the token is null or shorter than four bytes, a broadcast is sent and the frame
            // goes on without token bytes, so filler takes their place.
            GlobalParameterUtils.getInstance().sendBroadcast("com.sunshine.blelibrary.config.BLE_DATA","");

        }

        // 随机数补足16字节
        for (int i = tokenCommand.length() / 2; i < 16; i++) {
            tokenCommand.append(formatByte2HexStr((byte) random.nextInt(0x7F)));
        }

        return tokenCommand.toString();
    }

    @Override
    public String toString() {
        // This calls generateString, so every call draws fresh random filler and reads the global
        // token again.
        return "TxCommand [generateString()=" + generateString() + "]";
    }

}
