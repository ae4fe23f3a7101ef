/*
 * Drives the camera torch through a lazily created singleton. setFlashLight posts on or off tasks
 * to a private HandlerThread. Those tasks open the camera if needed, change the torch setting and
 * start or stop preview. releaseIfNeeded posts a release task to the same thread, so it runs after
 * any pending torch task. The release task quits the thread and frees the camera, and the next
 * setFlashLight call starts a new thread.
 */
package com.didi.ofo.business.controller;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import com.didi.zxing.client.camera.CameraConfigurationUtils;

public class CameraController {

    /**
     * The holder class is loaded only on first call, so the instance is created lazily without
     * explicit locking.
     */
    public static CameraController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CameraController() {

    }

    private Camera camera;
    private HandlerThread flashThread;
    private Handler flashHandler;

    /**
     * The thread and handler are created together and cleared together by releaseTask, so a null
     * check on either rebuilds both.
     */
    private void startFlashThread() {
        if (flashThread == null || flashHandler == null) {
            flashThread = new HandlerThread("camera_flash_controller");
            flashThread.start();
            flashHandler = new Handler(flashThread.getLooper());
        }
    }


    /**
     * Runs on the flash thread. It turns the torch off and stops preview but keeps the camera
     * open; only releaseTask frees it.
     */
    private Runnable torchOffTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (camera == null) {
                    //打开相机
                    camera = Camera.open();
                }

                Camera.Parameters parameters = camera.getParameters();
                CameraConfigurationUtils.setTorch(parameters, false);
                camera.setParameters(parameters);
                //关闭相机
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private Runnable torchOnTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (camera == null) {
                    //打开相机
                    camera = Camera.open();
                }

                Camera.Parameters parameters = camera.getParameters();
                CameraConfigurationUtils.setTorch(parameters, true);
                camera.setParameters(parameters);
                // A preview texture is attached before preview starts, since the torch is driven
                // through an active preview. Texture name 0 is passed as given.
                camera.setPreviewTexture(new SurfaceTexture(0));
                //开启相机
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public boolean turnFlashLight() {
        return true;
    }

    /**
     * Posting both tasks to one single-threaded handler keeps on and off requests in call order.
     */
    public void setFlashLight(boolean onOff) {
        startFlashThread();
        if (onOff) {
            flashHandler.post(torchOnTask);
        } else {
            flashHandler.post(torchOffTask);
        }
    }

    /**
     * This reads the camera from the caller's thread. It reports false when no camera is open,
     * when reading fails, or when the flash mode is anything other than torch.
     */
    public boolean isFlashOpened() {
        boolean isOpened = false;
        try {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                if (Camera.Parameters.FLASH_MODE_OFF.equals(parameters.getFlashMode())) {
                    isOpened = false;
                } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
                    isOpened = true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }

    /**
     * It quits the thread before releasing the camera. Since this task itself runs on that thread,
     * the current run still finishes.
     */
    private Runnable releaseTask = new Runnable() {
        @Override
        public void run() {
            if (flashThread != null) {
                flashThread.quit();
                flashHandler = null;
                flashThread = null;
            }
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    };

    /**
     * When no handler exists, no torch task was ever queued, so the camera is released directly on
     * the calling thread.
     */
    public void releaseIfNeeded() {
        if (flashHandler != null) {
            flashHandler.post(releaseTask);
        } else {
            // 如果从来没开启过手电筒
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    private static class InstanceHolder {
        private static final CameraController INSTANCE = new CameraController();
    }

}
