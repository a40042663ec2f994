/*
 * Creates and starts WorkerThread2 threads and returns them only once their handlers exist. Each
 * thread is started before initHandler is called, because the handler needs the thread's looper,
 * and HandlerThread.getLooper blocks until the started thread has prepared it.
 */
package worker;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class WorkerFactory {
    public static WorkerThread2 createWorker(String name, @Nullable Thread.UncaughtExceptionHandler exceptionHandler) {
        WorkerThread2 workerThread = new WorkerThread2(name);
        if (exceptionHandler != null) {
            workerThread.setUncaughtExceptionHandler(exceptionHandler);
        }
        workerThread.start();

        Logger.debug("Wait until ready");
        // Blocks the caller until the new thread's looper is ready, so post works as soon as this
        // method returns.
        workerThread.initHandler();
        return workerThread;
    }

    public static List<WorkerThread2> createWorkers(int size) {
        return createNamedWorkers(null, size);
    }

    public static List<WorkerThread2> createNamedWorkers(String name, int size) {
        List<WorkerThread2> workerList = new ArrayList<>();
        int i;
        for (i = 0; i < size; i++) {
            // Each name is the prefix plus the index: a null name gives worker0, worker1 and so
            // on, and the name io gives io0, io1. A size of zero or less returns an empty list.
            String workerName = name == null ? "worker" + i : name + i;
            WorkerThread2 workerThread = new WorkerThread2(workerName);

            workerThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    e.printStackTrace();
                }
            });
            workerThread.start();
            workerList.add(workerThread);
        }
        // Handlers are set up in a second pass, so all the threads start up together instead of
        // the caller waiting on each one in turn.
        for (i = 0; i < workerList.size(); i++) {
            workerList.get(i).initHandler();
        }
        return workerList;
    }
}
