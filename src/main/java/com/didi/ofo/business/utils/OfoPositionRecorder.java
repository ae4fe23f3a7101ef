/*
 * Records filtered GPS points for one order into an app-private file named by the order number,
 * and reads them back for display or upload. recordOnePosition filters points onto a queue, a
 * writer thread drains that queue into a Java object stream, and the reader and upload threads
 * replay the stream until a null end marker. Every file open, write, read and delete takes the
 * static fileLock, and the order number stored in OfoPreferences decides which file each of them
 * uses. stopRecord(true) writes the end marker that readers need; stopRecord(false) leaves the
 * file without it, open for later appending.
 */
package com.didi.ofo.business.utils;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.didi.ofo.business.model.OfoBaseObject;
import com.didi.ofo.business.model.OfoGpsPoint;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcCallback;
import com.didi.ofo.business.net.request.OfoUploadLocationRequest;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.store.OfoPreferences;
import com.didi.onecar.base.BusinessContextManager;
import com.didi.onecar.utils.LogUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class OfoPositionRecorder {
    /**
     * Both methods are called on the UI thread through UiThreadHandler.
     */
    public interface ReadPointsCallback {
        void onReadSuccess(List<OfoGpsPoint> points);

        void onReadFailed();
    }
    
    /**
     * Called on the UI thread after a delete attempt, whether the delete succeeded or threw.
     */
    public interface DeleteRecordFileCallback{
        void finishDelete();
    }

    /**
     * Distance as returned by DIDILocation.distanceBetween: a point at least this far from the
     * last recorded one is kept only once 20 seconds have passed.
     */
    private static final int minDistance = 1000;
    /**
     * Once writePoint has failed this many times the writer leaves its loop, skips the end marker
     * and deletes the file.
     */
    private static final int maxWriteErrors = 3;
    private static final int threadPriority = Process.THREAD_PRIORITY_BACKGROUND;
    /**
     * Static, so one lock orders file access across every recorder instance and all of their
     * threads.
     */
    private static Lock fileLock = new ReentrantLock();

    /**
     * Volatile because the writer thread polls it; it is also true while a start is waiting for a
     * delete to finish.
     */
    private volatile boolean recording;
    /**
     * Unbounded; filled by recordOnePosition on the caller's thread and drained by the writer
     * thread.
     */
    private BlockingQueue<OfoGpsPoint> pointQueue = new LinkedBlockingQueue<OfoGpsPoint>();
    private long lastRecordTime;
    private OfoGpsPoint lastPoint;
    private RouteWriterThread writerThread;
    private RouteReaderThread readThread;
    private RouteUploadThread uploadThread;
    /**
     * Start request waiting on a delete; finishDelete compares its own identity with this field to
     * drop a stale request.
     */
    private DeleteRecordFileCallback pendingStart;

    public OfoPositionRecorder() {
    }

    // 开始记录
    public void startRecord(final Context context, final String orderNo) {
        // A second call while recording, or while a deferred start is waiting, is ignored.
        if (recording)
            return;

        String lastOrderNo = OfoPreferences.getInstance().getRouteRecordOrderNo();
        // Another order's file is still on record: it is deleted first, and the new writer starts
        // only in finishDelete on the UI thread. The delete thread reads the order number from
        // preferences, which is why the new number is saved only after the delete.
        if (!TextUtils.isEmpty(lastOrderNo) && !TextUtils.equals(lastOrderNo, orderNo)) {
            recording = true;
            pendingStart = new DeleteRecordFileCallback() {
                @Override
                public void finishDelete() {
                    // A stop, or a newer start, while the delete ran replaces this request.
                    if (pendingStart != this)
                        return;
                    pendingStart = null;
                    OfoPreferences.getInstance().setRouteRecordOrderNo(orderNo);
                    writerThread = new RouteWriterThread(orderNo);
                    writerThread.start();
                }
            };
            deleteRecordFile(context, pendingStart);
        } else {
            // Same order: the writer reopens the existing file for appending; the number is saved
            // here only when none was stored.
            if (TextUtils.isEmpty(lastOrderNo)) {
                OfoPreferences.getInstance().setRouteRecordOrderNo(orderNo);
            }

            writerThread = new RouteWriterThread(orderNo);
            // Set before the start: the writer's loop runs only while it is true.
            recording = true;
            writerThread.start();
        }
    }

    // 停止记录
    public void stopRecord(boolean complete) {
        if (!recording)
            return;

        // Cleared before the interrupt: the writer leaves its loop only when it sees it false.
        recording = false;
        // Makes a deferred start's finishDelete return without starting a writer.
        pendingStart = null;
        if (writerThread != null) {
            writerThread.setComplete(complete);
            // Queued points not yet written are discarded.
            pointQueue.clear();
            // Wakes the writer out of take(); it then sees recording false and closes the file.
            writerThread.interrupt();
            // Waits until the writer has closed the file, so the next page's reader (end page)
            // finds it finished and does not fail on a missing end marker.
            try {
                writerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            writerThread = null;
        }
    }

    // 记录一个坐标
    public void recordOnePosition(OfoGpsPoint point) {
        // Points with a zero latitude or longitude are dropped before any other check.
        if (point.latitude == 0 || point.longitude == 0)
            return;

        boolean record = false;
        // 第一个点都记录
        if (lastPoint == null) {
            // lastPoint is only set here and below, never reset, so filtering carries on across
            // recordings.
            lastPoint = point;
            lastRecordTime = System.currentTimeMillis();
            record = true;
        } else {
            // Example: a point 30 m from the last one after 5 s is kept; 1500 m after 5 s is
            // dropped until 20 s have passed since the last kept point; 5 m with unchanged
            // accuracy is dropped at any time.
            double distance = DIDILocation.distanceBetween(lastPoint.latitude, lastPoint.longitude, point.latitude, point.longitude);
            // 20秒内跳跃超过minDistance的点，以及精度未变且距离小于10米的点，都不记录
            if ((System.currentTimeMillis() - lastRecordTime >= 20000 || distance < minDistance)
                    && (point.accuracy != lastPoint.accuracy || distance >= 10)) {
                record = true;
                lastRecordTime = System.currentTimeMillis();
                lastPoint = point;
            }
        }
        // 记录
        if (record)
            pointQueue.add(point);
    }

    // 上传坐标到服务器
    public void uploadRecordPoints() {
        // Uploads the file of the order number stored now, whatever order is currently recording.
        String orderNo = OfoPreferences.getInstance().getRouteRecordOrderNo();
        // Only one upload thread is kept; the thread never clears this field, so later calls do
        // nothing until stopUploadPoints.
        if (uploadThread == null) {
            uploadThread = new RouteUploadThread(orderNo);
            uploadThread.start();
        }
    }

    // 停止上传坐标
    public void stopUploadPoints() {
        if (uploadThread != null) {
            // Cancelling stops the file read early; a request that has already been handed off can
            // still succeed and delete the file.
            uploadThread.cancel();
            uploadThread = null;
        }
    }

    // 读取坐标
    public void readRecordPoints(ReadPointsCallback callback) {
        // Same single-thread rule as uploads: the field stays set after the read ends, so a new
        // read needs stopReadRecordPoints first.
        if (readThread == null) {
            String orderNo = OfoPreferences.getInstance().getRouteRecordOrderNo();
            readThread = new RouteReaderThread(orderNo, callback);
            readThread.start();
        }
    }

    // 停止读取坐标
    public void stopReadRecordPoints() {
        if (readThread != null) {
            // A reader that has already finished ignores cancel, and a callback it already posted
            // to the UI thread is still delivered.
            readThread.cancel();
            readThread = null;
        }
    }

    /**
     * 删除文件
     */
    public void deleteRecordFile(final Context context) {
        deleteRecordFile(context, null);
    }

    /**
     * 删除文件
     */
    public void deleteRecordFile(final Context context, final DeleteRecordFileCallback callback) {
        // Runs on a new thread and waits on fileLock, so it runs only after any writer, reader or
        // upload holding the file; it deletes the file named by the order number in preferences at
        // that moment.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    fileLock.lock();
                    final String orderNo = OfoPreferences.getInstance().getRouteRecordOrderNo();
                    context.deleteFile(orderNo);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    fileLock.unlock();
                }
                
                // Posted even when the delete threw, so a deferred start always goes ahead.
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                      if (callback != null) {
                        callback.finishDelete();
                      }
                    }
                });
            }
        }.start();
    }

    /**
     * 文件是否存在
     */
    public boolean isRecordFileExist(Context context) {
        boolean isExist = false;
        boolean lock = false;
        try {
            // tryLock rather than lock: while another thread holds the file, this returns false at
            // once instead of blocking.
            lock = fileLock.tryLock();
            if (lock) {
                String orderNo = OfoPreferences.getInstance().getRouteRecordOrderNo();
                isExist = new File(context.getFilesDir(), orderNo).exists();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (lock) {
                fileLock.unlock();
            }
        }
        return isExist;
    }

    // 记录坐标线程
    private class RouteWriterThread extends Thread {
        private String orderNo;
        private FileOutputStream fileStream = null;
        private ObjectOutputStream objectStream = null;
        private int errorCount = 0;
        /**
         * Defaults to true, so a writer ends the file with the end marker unless stopRecord(false)
         * says otherwise.
         */
        private volatile boolean complete = true;

        public RouteWriterThread(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setComplete(boolean complete) {
            this.complete = complete;
        }

        @Override
        public void run() {
            Process.setThreadPriority(threadPriority);
            try {
                // The file is opened under the lock so the open can't overlap a delete or read of
                // the same file.
                fileLock.lock();
                // 打开文件
                openFile();
            } finally {
                fileLock.unlock();
            }

            // 写线路坐标
            while (recording && errorCount >= 0 && errorCount < maxWriteErrors) {
                try {
                    OfoGpsPoint point = pointQueue.take();
                    if (point == null)
                        continue;

                    try {
                        fileLock.lock();
                        writePoint(point);
                    } finally {
                        fileLock.unlock();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 关闭文件
            try {
                fileLock.lock();

                // After too many errors no end marker is written, since the file is deleted below.
                if (objectStream != null && errorCount >= 0 && errorCount < maxWriteErrors) {
                    // 正常完成，写入null作为文件结束
                    // 未完成则不写入，以便之后继续追加写
                    if (complete) {
                        objectStream.writeObject(null);
                        objectStream.flush();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed whether or not the marker was written, and close
                // failures are only logged.
                closeStreams();
                fileLock.unlock();
            }

            // 错误超过最大错误，删除文件
            if (errorCount >= maxWriteErrors) {
                Context context = BusinessContextManager.getContext();
                if (context != null) {
                    deleteRecordFile(context);
                }
            }
        }

        // 打开文件
        public void openFile() {
            Context context = BusinessContextManager.getContext();
            // With no context both streams stay null, and writePoint then skips every point.
            if (context != null) {
                try {
                    File file = new File(context.getFilesDir(), orderNo);

                    // Opening creates an empty file when none exists, so the length test below,
                    // not existence, tells a new file from one to append to; MODE_APPEND keeps the
                    // points written earlier.
                    fileStream = context.openFileOutput(orderNo, Context.MODE_PRIVATE | Context.MODE_APPEND);

                    // 文件存在并且有内容，代表已经写过，要追加写文件，因此只能用OfoObjectWrite
                    if (file.exists() && file.length() > 0) {
                        objectStream = new OfoObjectWrite(fileStream);
                    } else {
                        // 文件不存在，或者文件内容为空，则创建并且写入头，以后追加写就可根据这个头来实现
                        objectStream = new ObjectOutputStream(fileStream);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 写坐标
        public void writePoint(OfoGpsPoint point) {
            // Any exception from the write, IOException or other, counts toward maxWriteErrors;
            // the writer's loop stops once it reaches the limit.
            try {
                if (objectStream == null)
                    return;
                objectStream.writeObject(point);
                objectStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                errorCount++;
            } catch (Exception e) {
                errorCount++;
            }
        }

        // 关闭
        public void closeStreams() {
            try {
                if (fileStream != null)
                    fileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (objectStream != null)
                    objectStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 上传坐标线程
    private class RouteUploadThread extends Thread {
        private String orderNo;
        /**
         * Set by cancel and read by run on another thread, hence volatile.
         */
        public volatile boolean cancelled = false;

        public RouteUploadThread(String orderNo) {
            this.orderNo = orderNo;
        }

        public void cancel() {
            cancelled = true;
            interrupt();
        }

        @Override
        public void run() {
            super.run();
            Process.setThreadPriority(threadPriority);

            // With no context the thread ends at once and uploadThread stays set, so later uploads
            // do nothing until stopUploadPoints.
            final Context context = BusinessContextManager.getContext();
            if (context == null)
                return;

            try {
                // The lock is held while the file is read and while the request is built and
                // handed to OfoRequestService.
                fileLock.lock();

                List<OfoGpsPoint> points = new ArrayList<OfoGpsPoint>();
                FileInputStream inputStream = null;
                ObjectInputStream objInputStream = null;

                try {
                    inputStream = context.openFileInput(orderNo);
                    objInputStream = new ObjectInputStream(inputStream);

                    Object objTem = null;
                    do {
                        // Reading ends at the null end marker; a file without the marker ends in
                        // EOFException, an IOException, so nothing is uploaded.
                        objTem = objInputStream.readObject();
                        if (objTem == null || cancelled) {
                            break;
                        }
                        points.add((OfoGpsPoint) objTem);
                    } while (true);

                    if (points.size() > 0 && !cancelled) {
                        // The request carries the current OfoOrder's oid, not the file's order
                        // number; with no OfoOrder it is empty.
                        String orderId = OfoOrderHelper.getOrder() != null ? OfoOrderHelper.getOrder().getOid() : "";
                        OfoUploadLocationRequest locationRequest = new OfoUploadLocationRequest();
                        locationRequest.uploadType = 0;
                        locationRequest.token = OfoLoginFacade.getInstance().getToken(context);
                        locationRequest.orderNo = orderId;
                        locationRequest.points = points;
                        locationRequest.mapType = OfoMapTypeHelper.getSdkMapType();
                        OfoRequestService.doHttpRequest(context, locationRequest, new OfoRpcCallback<OfoBaseObject>(
                                new OfoBaseObject()) {

                            @Override
                            public void onSuccess(OfoBaseObject t) {
                                // After a successful upload the file is deleted and the stored
                                // order number cleared, so the next startRecord saves its own
                                // number without deleting anything.
                                deleteRecordFile(context, new DeleteRecordFileCallback(){
                                    @Override
                                    public void finishDelete() {
                                        OfoPreferences.getInstance().setRouteRecordOrderNo("");
                                    }
                                });
                            }

                            @Override
                            public void onFailure(OfoBaseObject t) {
                                super.onFailure(t);
                                LogUtil.log("ofo upload gps fail");
                            }

                        });
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (objInputStream != null) {
                            objInputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                fileLock.unlock();
            }
        }
    }

    // 读线路坐标线程
    private class RouteReaderThread extends Thread {
        private String orderNo;
        private volatile boolean cancelled;
        private ReadPointsCallback callback;
        /**
         * Set after the lock is released; from then on cancel does nothing.
         */
        private volatile boolean finished = false;

        public RouteReaderThread(String orderNo, ReadPointsCallback callback) {
            this.orderNo = orderNo;
            this.callback = callback;
        }

        public void cancel() {
            if (!finished) {
                cancelled = true;
                interrupt();
            }
        }

        @Override
        public void run() {
            super.run();
            Process.setThreadPriority(threadPriority);

            final Context context = BusinessContextManager.getContext();
            // With no context neither callback is called.
            if (context == null)
                return;

            try {
                fileLock.lock();

                final List<OfoGpsPoint> points = new ArrayList<OfoGpsPoint>();
                FileInputStream inputStream = null;
                ObjectInputStream objInputStream = null;

                try {
                    inputStream = context.openFileInput(orderNo);
                    objInputStream = new ObjectInputStream(inputStream);
                    Object objTem = null;
                    do {
                        objTem = objInputStream.readObject();
                        // Cancelling stops the read early, yet success is still reported with the
                        // points read so far.
                        if (objTem == null || cancelled){
                            break;
                        }
                        points.add((OfoGpsPoint) objTem);
                    } while (true);
                    
                    UiThreadHandler.post(new Runnable() {
                        public void run() {
                            if (callback != null && points != null) {
                                callback.onReadSuccess(points);
                            }
                        };
                    });
                    
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    notifyReadFailed();
                } catch (IOException e) {
                    e.printStackTrace();
                    notifyReadFailed();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    notifyReadFailed();
                } finally {
                    try {
                        if (objInputStream != null) {
                            objInputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                fileLock.unlock();
                finished = true;
            }
        }

        private void notifyReadFailed() {
            UiThreadHandler.post(new Runnable() {
                public void run() {
                    if (callback != null) {
                        callback.onReadFailed();
                    }
                };
            });
        }
    }
}
