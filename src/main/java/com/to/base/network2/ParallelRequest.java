/*
 * Runs several ResultCallback tasks and merges their outcomes into a single ListCallback call.
 * execute hands each task its own ItemCallback. Every reported success or error bumps a shared
 * counter under a lock, and when the counter reaches the number of tasks, the list callback fires
 * once. Successful results are kept in arrival order, not task order.
 */
package com.to.base.network2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ParallelRequest<T> {

    /**
     * Results are stored in the order the tasks report them, so they need not match the order the
     * tasks were given in.
     */
    private List<T> results = new ArrayList<>();

    private List<ResultCallback> tasks = new ArrayList<>();

    private int totalCount;
    private int completedCount;
    private ListCallback<T> callback;

    public ParallelRequest(ResultCallback... callbacks) {
        totalCount = callbacks.length;
        Collections.addAll(tasks, callbacks);
    }

    /**
     * With zero tasks the loop never runs, so neither onSuccess nor onError is ever called.
     */
    @SuppressWarnings("unchecked")
    public void execute(ListCallback callback) {
        this.callback = callback;
        for (int i = 0; i < tasks.size(); i++) {
            tasks.get(i).onResult(new ItemCallback<T>() {
                @Override
                public void onItemSuccess(int index, T data) {
                    collectResult(data);
                }

                @Override
                public void onItemError(int index, String msg) {
                    collectError(index, msg);
                }
            });
        }
    }

    /**
     * Synchronized because tasks may report from different threads; the final onSuccess also runs
     * while this lock is held.
     */
    private synchronized void collectResult(T data) {
        completedCount++;
        results.add(data);
        if (completedCount == totalCount) {
            if (callback != null) {
                callback.onSuccess(results);
            }
        }
    }

    /**
     * When the last outcome is an error, earlier successes win. For three tasks with one success
     * and two failures, onSuccess gets a one-item list. onError runs only if every task failed,
     * and it receives the index of this last failing task as its code.
     */
    private synchronized void collectError(int index, String msg) {
        completedCount++;
        if (completedCount == totalCount) {
            if (callback != null) {
                if (!results.isEmpty()) {
                    callback.onSuccess(results);
                } else {
                    callback.onError(index, msg);
                }
            }
        }
    }
}
