package com.didi.zxing.client.camera;

import android.hardware.Camera;

import java.util.List;

/** Stand-in for the host camera scanner library (a ZXing fork; host device service): camera settings; not part of the plug-in. */
public class CameraConfigurationUtils {

    /** Sets the flash mode to torch (or on) / off, when the camera supports that mode. */
    @SuppressWarnings("deprecation")
    public static void setTorch(Camera.Parameters parameters, boolean on) {
        List<String> supported = parameters.getSupportedFlashModes();
        if (supported == null) {
            return;
        }
        String mode = null;
        if (on) {
            if (supported.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                mode = Camera.Parameters.FLASH_MODE_TORCH;
            } else if (supported.contains(Camera.Parameters.FLASH_MODE_ON)) {
                mode = Camera.Parameters.FLASH_MODE_ON;
            }
        } else if (supported.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            mode = Camera.Parameters.FLASH_MODE_OFF;
        }
        if (mode != null && !mode.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(mode);
        }
    }
}
