/*
 * A HandlerThread that counts the tasks it has been given but not yet finished. post raises the
 * count, queues the task, and then queues a marker message. Because the handler processes messages
 * in order, the marker's callback lowers the count only after the task has run. The thread must be
 * started and initHandler must be called before post, since the handler is null until then.
 */
package worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.Nullable;

public class WorkerThread2 extends HandlerThread {
    /**
     * Written only inside blocks synchronized on this thread object and read without a lock;
     * volatile makes those reads see the latest value.
     */
    private volatile long queueSize = 0;


    private Handler handler;

    public WorkerThread2(String name) {
        super(name);
    }

    public long getQueueSize() {
        return queueSize;
    }

    public void post(Runnable runnable) {
        synchronized (this) { queueSize++; }
        handler.post(new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        });
        // Marker message: decrements the queue size once the posted task has run
        handler.sendEmptyMessage(12379);
    }

    /**
     * Builds the handler only once, on this thread's own looper; getLooper returns null if the
     * thread has not been started.
     */
    public synchronized void initHandler() {
        if (handler == null) {
            handler = new Handler(getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == 12379) {
                        synchronized (WorkerThread2.this) { queueSize--; }
                    }
                    // Returning false lets the Handler continue its normal dispatch. Runnables
                    // queued with post bypass this callback, so only the marker message is counted
                    // here.
                    return false;
                }
            });
        }

    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof WorkerThread2) {
            // Equality is by thread id, which WorkerPool.removeWorker relies on through
            // List.remove.
            if (((WorkerThread2) obj).getId() == getId()) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void run() {
        super.run();
    }
}
