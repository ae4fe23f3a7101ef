/*
 * Runs a batch of asynchronous load tasks and gathers their results into one list. addTask keeps
 * only non-null tasks that report themselves valid. execute sets a pending count and starts the
 * tasks. Each success or failure callback lowers the count, and the callback that reaches zero
 * passes the gathered list to ResultCallback. Tasks must be added before execute, because the
 * count is taken from the list at that moment.
 */
package com.didi.bike.htw.biz.icons;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class IconLoader<T> {

    private List<Task<T>> tasks;

    private List<T> results;

    /**
     * The number of started tasks still waiting for a callback. Successes and failures both lower
     * it.
     */
    private int pendingCount;

    private Object lock;

    public IconLoader() {
        tasks = new ArrayList<Task<T>>();
        results = new ArrayList<T>();
        lock = new Object();
    }

    /**
     * Takes a raw Task, so the element type is not checked here. Invalid tasks are dropped without
     * notice.
     */
    public void addTask(Task task) {
        if (task != null && task.isValid()) {
            tasks.add(task);
        }
    }

    public void execute(Context cxt, final ResultCallback<T> resultCallback) {
        if (tasks.size() > 1) {
            // The count is set before any task starts, so a task that calls back straight away
            // still counts down from the full total.
            pendingCount = tasks.size();

            for (Task<T> task : tasks) {
                task.execute(cxt, new TaskCallback<T>() {
                    @Override
                    public void onSuccess(Task<T> task) {
                        // Results are appended in the order the tasks finish, not the order they
                        // were added.
                        results.add(task.getResult());

                        synchronized (lock) {
                            pendingCount--;
                        }

                        // The list is delivered by whichever task brings the count to zero.
                        if (pendingCount == 0 && resultCallback != null) {
                            resultCallback.onPostResult(results);
                        }
                    }

                    @Override
                    public void onFail() {
                        synchronized (lock) {
                            pendingCount--;
                        }

                        // Failed tasks add nothing to the list. For example, with three tasks of
                        // which one fails, the count goes 3, 2, 1, 0 and the list handed over
                        // holds two items.
                        if (pendingCount == 0 && resultCallback != null) {
                            resultCallback.onPostResult(results);
                        }
                    }
                });
            }
        }
    }

    public interface ResultCallback<T> {
        void onPostResult(List<T> results);
    }

    /**
     * A unit of work that IconLoader filters with isValid, starts with execute, and reads through
     * getResult once it reports success.
     */
    public interface Task<T> {
        T getResult();

        boolean isValid();

        void execute(Context cxt, TaskCallback callback);
    }

    public interface TaskCallback<T> {
        void onSuccess(Task<T> task);

        void onFail();
    }
}
