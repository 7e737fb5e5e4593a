/*
 * Buffers ad event records in one process-wide queue and sends them to the server in batches on a
 * background thread pool. enqueue adds a record and calls flushPendingEvents unless the event id
 * is one of three held-back ids. The flush task removes up to 20 records under the list's lock,
 * posts them through RemoteConfigLoader.reportAdsEvent, and schedules another task while records
 * remain.
 */
package com.galnonix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public class EventReporter {

    private EventReporter() {
    }

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<AdEventData> pendingEvents = Collections.synchronizedList(new ArrayList<AdEventData>());

    /**
     * This empty check is only a shortcut; the task checks the size again under the lock because
     * another task may drain the list first.
     */
    private void flushPendingEvents() {
        if (pendingEvents.isEmpty()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<AdEventData> batch;
                synchronized (pendingEvents) {
                    int pending = pendingEvents.size();
                    if (pending == 0) {
                        return;
                    }
                    int batchSize = Math.min(pending, 20);
                    batch = new ArrayList<>();
                    // Removing from the highest index down keeps the lower indices valid, so the
                    // batch holds the first entries in reverse order. With 45 pending, this task
                    // takes indices 19 to 0 and leaves 25, and the tasks that follow take 20 and
                    // then 5.
                    for (int i = batchSize - 1; i >= 0; i--) {
                        batch.add(pendingEvents.remove(i));
                    }
                }
                // The send runs outside the lock, so enqueue calls are not blocked while a request
                // is in progress.
                sendBatch(batch);
                if (!pendingEvents.isEmpty()) {
                    flushPendingEvents();
                }
            }
        });
    }

    /**
     * The holder class delays creating the singleton until the first getInstance call.
     */
    private static class SingletonHolder {
        private static final EventReporter INSTANCE = new EventReporter();
    }

    public static EventReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void enqueue(AdEventData event) {
        if (event == null) {
            return;
        }
        ErrorReporter.validate(event);
        pendingEvents.add(event);
        maybeFlush(event.eventId);
    }

    private void maybeFlush(String eventId) {
        // these events stay queued until a later flush
        if (!"8000000006".equals(eventId) &&
                !"8000000001".equals(eventId) &&
                !"8000000002".equals(eventId)) {
            flushPendingEvents();
        }
    }

    private void sendBatch(List<AdEventData> batch) {
        if (batch == null || batch.isEmpty()) {
            return;
        }
        JSONArray logList = new JSONArray();
        for (AdEventData e : batch) {
            if (e != null) {
                logList.put(e.toJson());
            }
        }
        RemoteConfigLoader.reportAdsEvent(logList, null);
    }

}
