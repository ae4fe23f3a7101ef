/*
 * Process-wide singleton that turns the flash torch on and off by opening the camera and running
 * torch tasks on its own background looper thread. setFlashLight starts that thread lazily and
 * posts the on or off task. releaseIfNeeded queues a task that quits the thread and releases the
 * camera, after which the next setFlashLight starts a fresh thread. The camera field is shared
 * between those tasks and the callers of isFlashOpened and releaseIfNeeded.
 */
package com.didi.ofo.business.controller;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import com.didi.zxing.client.camera.CameraConfigurationUtils;

public class OfoCameraController {

    /**
     * INSTANCE is built when getInstance first loads this holder, and class initialisation yields
     * a single instance.
     */
    private static class InstanceHolder {
        private static final OfoCameraController INSTANCE = new OfoCameraController();
    }

    public static OfoCameraController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HandlerThread handlerThread;
    private Handler handler;
    private Camera camera;

    private OfoCameraController() {
    }

    /**
     * 创建独立线程用于相机相关操作
     */
    private void startHandlerThread() {
        // Either field being null means the thread was never started or releaseTask cleared it, so
        // both are rebuilt together.
        if (handlerThread == null || handler == null) {
            handlerThread = new HandlerThread("camera_flash_controller");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    public boolean turnFlashLight() {
        return true;
    }

    public void setFlashLight(boolean on) {
        startHandlerThread();
        if (on) {
            // Tasks on the one looper run in posting order, so on and off requests take effect in
            // the order they were made.
            handler.post(torchOnTask);
        } else {
            handler.post(torchOffTask);
        }
    }

    public boolean isFlashOpened() {
        // The result is false when no camera is open, when the mode is off, when it is any mode
        // other than torch, or when reading parameters throws.
        boolean isFlashOn = false;
        try {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                if (!Camera.Parameters.FLASH_MODE_OFF.equals(parameters.getFlashMode())) {
                    isFlashOn = Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFlashOn;
    }

    private Runnable torchOffTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (camera == null) {
                    camera = Camera.open();
                }
                Camera.Parameters parameters = camera.getParameters();
                CameraConfigurationUtils.setTorch(parameters, false);
                camera.setParameters(parameters);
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
                    camera = Camera.open();
                }
                Camera.Parameters parameters = camera.getParameters();
                CameraConfigurationUtils.setTorch(parameters, true);
                camera.setParameters(parameters);
                // A throwaway SurfaceTexture gives startPreview a target, because this class has
                // no view to show the preview.
                camera.setPreviewTexture(new SurfaceTexture(0));
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Runnable releaseTask = new Runnable() {
        @Override
        public void run() {
            if (handlerThread != null) {
                handlerThread.quit();
                handler = null;
                handlerThread = null;
            }
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    };

    public void releaseIfNeeded() {
        // With a live thread, release is queued behind any pending torch tasks; otherwise the
        // camera is released on the caller's thread.
        if (handler != null) {
            handler.post(releaseTask);
        } else if (camera != null) {
            camera.release();
            camera = null;
        }
    }

}
