/*
 * Runs the token handshake with the lock. onCreate registers this object as a
 * characteristic-change listener, resolves the key and starts timing. onRequest encrypts a
 * GET_TOKEN frame and writes it to the write characteristic. onCharacterChange waits for a
 * decrypted reply starting with 06 02. onDestroy unregisters the listener. A valid reply stores
 * the token, the bytes passed to setCHIPTYPE and setDEVTYPE, and the version in
 * GlobalParameterUtils. TxCommand.generateString reads that token, so commands built before it is
 * stored carry no token bytes.
 */
package com.didi.ble.nokelock.request;

import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.ble.DidiBleManager;
import com.didi.ble.constant.BleCode;
import com.didi.ble.debug.BleLog;
import com.didi.ble.listener.ChangeCharacterListener;
import com.didi.ble.nokelock.config.NokeLockConfig;
import com.didi.ble.nokelock.mode.GetTokenTxCommand;
import com.didi.ble.nokelock.utils.ConvertUtils;
import com.didi.ble.nokelock.utils.EncryptUtils;
import com.didi.ble.nokelock.utils.GlobalParameterUtils;
import com.didi.ble.task.AbsBleRequest;

public class GetTokenRequest extends AbsBleRequest implements ChangeCharacterListener {
    private GetTokenTxCommand tokenCommand;

    /**
     * Resolved once in onCreate and used for the request. Replies are decrypted with a key
     * resolved again through getEncryptKey.
     */
    private byte[] encryptKey;

    public GetTokenRequest(int type) {
        super(type);
        tokenCommand = new GetTokenTxCommand();
    }

    @Override
    protected void onCreate() {
        BikeTrace.trace("bike_bluetooth_openlock_start");
        DidiBleManager.getInstance().getListenerManager().addChangeCharacterListener(this);
        encryptKey = getEncryptKey();
        startTiming();
    }

    /**
     * When Encrypt returns null nothing is written, and the request is interrupted with
     * REQUEST_KEY_ERROR_FAIL.
     */
    @Override
    protected void onRequest() {
        String cmd = tokenCommand.generateString();
        byte[] writeBt = EncryptUtils.Encrypt(ConvertUtils.hexString2Bytes(cmd), encryptKey);
        if (writeBt != null) {
            DidiBleManager.getInstance().write(NokeLockConfig.bltServerUUID, NokeLockConfig.writeDataUUID,//发送数据
                    writeBt, true);
        } else {
            interrupt(BleCode.REQUEST_KEY_ERROR_FAIL);
        }
    }

    /**
     * A non-empty Base64 encrypt_key in the device's argument bundle comes first. A missing bundle
     * or an empty string leaves the key null, which falls back to DEFAULT_MTX_KEY. The request's
     * own getArgument bundle is never consulted here.
     */
    private byte[] getEncryptKey() {
        byte[] encryptKey = null;
        // 传入密钥
        if (device.getArgument() != null) {
            String text = device.getArgument().getString("encrypt_key");
            if (!TextUtils.isEmpty(text)) {
                encryptKey = Base64.decode(text, Base64.DEFAULT);
            }
        }
        // 传入为空，使用默认密钥
        if (encryptKey == null) {
            encryptKey = NokeLockConfig.DEFAULT_MTX_KEY;
        }
        return encryptKey;
    }

    /**
     * A non-negative delay_normal in the request arguments overrides the inherited delay. The -1
     * default and any other negative value fall back to super. Example: 200 returns 200, and an
     * absent value returns super.getDelayTime().
     */
    @Override
    protected long getDelayTime() {
        Long delayTime = getArgument().getLong("delay_normal", -1L);
        return delayTime >= 0 ? delayTime : super.getDelayTime();
    }

    @Override
    protected void onDestroy() {
        DidiBleManager.getInstance().getListenerManager().removeChangeCharacterListener(this);
    }

    /**
     * Only the first 16 bytes of characteristic.getValue() are decrypted, and the response
     * parameter goes unused. A value shorter than 16 bytes makes arraycopy throw. That exception,
     * like any decrypt failure, is caught and only logged, with no response or interrupt. Replies
     * whose hex does not start with 0602 are ignored.
     */
    @Override
    public void onCharacterChange(BluetoothGattCharacteristic characteristic, byte[] response) {
        byte[] decryptBytes = null;
        try {
            byte[] result = characteristic.getValue();
            byte[] oldResult = new byte[16];
            System.arraycopy(result, 0, oldResult, 0, 16);
            decryptBytes = EncryptUtils.Decrypt(oldResult, getEncryptKey());
            String decrypt = ConvertUtils.bytes2HexString(decryptBytes);
            BleLog.logi("getToken", "返回：" + ConvertUtils.bytes2HexString(decryptBytes));
            if (!TextUtils.isEmpty(decrypt)) {
                if (decrypt.startsWith("0602")) {
                    handleToken(decryptBytes);
                }
            }
        } catch (Exception e) {
            BleLog.loge("getToken", "没有该指令：" + ConvertUtils.bytes2HexString(decryptBytes));
        }
    }

    /**
     * handleToken rechecks length 16 and the 06 02 header before reading fields. Token bytes are 3
     * to 6; byte 7 goes to setCHIPTYPE and byte 10 to setDEVTYPE. Hex characters 16–18 and 18–20
     * are bytes 8 and 9, two characters per byte. Example: 0x01 and 0x0A give version "1.10".
     * REQUEST_SUCCESS is reported only after everything is stored.
     */
    private void handleToken(byte[] result) {
        if (result != null && result.length == 16) {
            if ((result[0] & 0xFF) == 0x06 && (result[1] & 0xFF) == 0x02) {
                byte[] token = new byte[]{result[3], result[4], result[5], result[6]};
                String resultHex = ConvertUtils.bytes2HexString(result);
                GlobalParameterUtils.getInstance().setCHIPTYPE(result[7]);
                GlobalParameterUtils.getInstance().setDEVTYPE(result[10]);
                int majorVersion = Integer.parseInt(resultHex.substring(16, 18), 16);
                int minorVersion = Integer.parseInt(resultHex.substring(18, 20), 16);
                GlobalParameterUtils.getInstance().setVersion(majorVersion + "." + minorVersion);
                GlobalParameterUtils.getInstance().setToken(token);
                response(BleCode.REQUEST_SUCCESS);
            }
        }
    }

    @Override
    protected int getErrorCode() {
        return BleCode.REQUEST_GET_TOKEN_FAIL;
    }

    /**
     * A non-negative operate_timeout overrides the inherited timeout, with the same fallback rule
     * as getDelayTime.
     */
    @Override
    protected long getTimeout() {
        Long timeout = getArgument().getLong("operate_timeout", -1L);
        return timeout >= 0 ? timeout : super.getTimeout();
    }
}
