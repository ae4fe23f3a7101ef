/*
 * Sends the unlock command and interprets the lock's reply. onCreate registers this object as a
 * characteristic-change listener, starts timing and builds an OpenLockTxCommand from the password.
 * onRequest encrypts its generated frame and writes it. Decrypted replies starting with 05 02
 * decide success or interrupt, and onDestroy unregisters the listener. The key is resolved again
 * on every write and reply, and the password comes from the request arguments rather than the
 * device's.
 */
package com.didi.ble.nokelock.request;

import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.ble.DidiBleManager;
import com.didi.ble.constant.BleCode;
import com.didi.ble.debug.BleLog;
import com.didi.ble.listener.ChangeCharacterListener;
import com.didi.ble.nokelock.config.NokeLockConfig;
import com.didi.ble.nokelock.mode.OpenLockTxCommand;
import com.didi.ble.nokelock.utils.ConvertUtils;
import com.didi.ble.nokelock.utils.EncryptUtils;
import com.didi.ble.task.AbsBleRequest;

public class OpenLockRequest  extends AbsBleRequest implements ChangeCharacterListener {

    private OpenLockTxCommand openLockCommand;

    public OpenLockRequest(int type) {
        super(type);
    }

    @Override
    protected void onCreate() {
        DidiBleManager.getInstance().getListenerManager().addChangeCharacterListener(this);
        startTiming();
        openLockCommand = new OpenLockTxCommand(getPassword());
    }

    /**
     * open_pwd is Base64-decoded and used only when it yields exactly 6 bytes, as an 8-character
     * unpadded string does. A missing, empty or wrong-length value falls back to
     * NokeLockConfig.password.
     */
    private byte[] getPassword() {
        String pwdString = getArgument().getString("open_pwd");
        byte[] pwBytes;
        if (!TextUtils.isEmpty(pwdString)) {
            pwBytes = Base64.decode(pwdString, Base64.DEFAULT);
            if (pwBytes.length == 6) {
                return pwBytes;
            }
        }
        pwBytes = NokeLockConfig.password;
        return pwBytes;
    }

    /**
     * Unlike GetTokenRequest, a null result from Encrypt skips the write without interrupting the
     * request.
     */
    @Override
    protected void onRequest() {
        String cmd = openLockCommand.generateString();
        byte[] writeBt = EncryptUtils.Encrypt(ConvertUtils.hexString2Bytes(cmd), getEncryptKey());
        if (writeBt != null) {
            DidiBleManager.getInstance().write(NokeLockConfig.bltServerUUID, NokeLockConfig.writeDataUUID,//发送数据
                    writeBt, true);
        }
    }

    @Override
    protected void onDestroy() {
        DidiBleManager.getInstance().getListenerManager().removeChangeCharacterListener(this);
    }

    /**
     * Same framing as GetTokenRequest: the first 16 bytes are decrypted, and short values or
     * decrypt errors are only logged. Only replies starting with 0502 reach handleResult.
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
            BleLog.logi("openLock", "返回：" + ConvertUtils.bytes2HexString(decryptBytes));
            if (!TextUtils.isEmpty(decrypt)) {
                if (decrypt.startsWith("0502")) {
                    handleResult(decryptBytes);
                }
            }
        } catch (Exception e) {
            BleLog.loge("openLock", "没有该指令：" + ConvertUtils.bytes2HexString(decryptBytes));
        }
    }

    /**
     * A reply starting 05 02 01 01 is logged as a wrong password and interrupts with
     * REQUEST_UNLOCK_FAIL. Any other 05 02 reply counts as success, whatever its remaining bytes.
     */
    private void handleResult(byte[] decryptBytes) {
        String temp = ConvertUtils.bytes2HexString(decryptBytes);
        if (temp.startsWith("05020101")) {
            BleLog.loge("openLock", "开锁密码不正确");
            interrupt(BleCode.REQUEST_UNLOCK_FAIL);
        } else {
            response(BleCode.REQUEST_SUCCESS);
        }
    }

    /**
     * This no-response code is separate from REQUEST_UNLOCK_FAIL, the wrong-password code used in
     * handleResult.
     */
    @Override
    protected int getErrorCode() {
        return BleCode.REQUEST_UNLOCK_NORESPONSE_FAIL;
    }

    @Override
    protected long getDelayTime() {
        Long delayTime = getArgument().getLong("delay_normal", -1L);
        return delayTime >= 0 ? delayTime : super.getDelayTime();
    }


    /**
     * Same lookup as GetTokenRequest: a device-level Base64 encrypt_key, otherwise
     * DEFAULT_MTX_KEY. It runs on every write and every reply.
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
     * A non-negative operate_timeout overrides the inherited timeout; -1 or any negative value
     * falls back to super.
     */
    @Override
    protected long getTimeout() {
        Long timeout = getArgument().getLong("operate_timeout", -1L);
        return timeout >= 0 ? timeout : super.getTimeout();
    }
}
