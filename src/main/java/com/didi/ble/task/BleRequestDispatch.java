/*
 * Runs a queue of AbsBleRequest steps one after another on a private HandlerThread and reports a
 * single result code on the main thread. addRequest binds each step to this dispatcher and its
 * device, and run starts the first step. Each step's response calls onRequestFinished to start the
 * next step. When the queue is empty, or when a step interrupts, response quits the thread and
 * calls the listener.
 */
package com.didi.ble.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.didi.ble.IBleDevice;
import com.didi.ble.constant.BleCode;
import com.didi.ble.listener.OnResultListener;

import java.util.LinkedList;
import java.util.List;

public class BleRequestDispatch implements Handler.Callback {

    private HandlerThread handlerThread = new HandlerThread("handler thread");

    protected Handler handler;

    private OnResultListener<Integer> resultListener;

    private List<AbsBleRequest> requestQueue = new LinkedList<AbsBleRequest>();

    private AbsBleRequest currentRequest;

    private IBleDevice device;

    public BleRequestDispatch(IBleDevice device) {
        handlerThread.start();
        // Messages on this handler, such as request timeouts, reach handleMessage and are
        // forwarded to the current request.
        handler = new Handler(handlerThread.getLooper(), this);
        this.device = device;
    }

    public Handler getHandler() {
        return handler;
    }

    public BleRequestDispatch addRequest(AbsBleRequest request) {
        request.init(this, device);
        requestQueue.add(request);
        return this;
    }


    public void run(OnResultListener<Integer> listener) {
        resultListener = listener;
        dispatchNext();
    }

    /**
     * Starts the head of the queue only when no step is running. It returns false when nothing was
     * started, which onRequestFinished takes as the end of the chain.
     */
    private boolean dispatchNext() {
        if (requestQueue.size() != 0) {
            if (currentRequest == null || currentRequest.isFinished()) {
                currentRequest = requestQueue.remove(0);
                currentRequest.process();
                return true;
            }
        }

        return false;
    }

    public void onRequestFinished(int code) {
        if (!dispatchNext()) {
            response(code);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Messages that arrive after the current step has finished are dropped.
        if (currentRequest != null && !currentRequest.isFinished()) {
            return currentRequest.handleMessage(msg);
        }
        return false;
    }


    public void response(final int code) {
        // Quitting the thread stops delivery of any later timeouts and delayed posts on this
        // handler.
        handlerThread.quit();
        if (resultListener != null) {
            // Only REQUEST_SUCCESS goes to onSucceed; every other code, including timeouts, goes
            // to onFail.
            if (code == BleCode.REQUEST_SUCCESS) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        resultListener.onSucceed(code);
                    }
                });
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        resultListener.onFail(code);
                    }
                });
            }
        }
    }


}
