/*
 * Process-wide singleton that owns a WorkerPool, created with 8 and a factory for
 * uncaught-exception handlers, and posts Runnables to whichever worker the pool returns as
 * available. It also creates and starts individual WorkerThread2 workers. When a WorkerThread2
 * dies from an uncaught exception, its handler removes it from the pool and adds a newly started
 * worker under the same name. mainHandler posts work to the main thread's looper.
 */
package app.news2;

import android.os.Handler;
import android.os.Looper;

import logging.Logger;
import worker.WorkerPool;
import worker.WorkerThread2;

public class WorkerThreadManager {
    public static Handler mainHandler=new Handler(Looper.getMainLooper());
    private static WorkerThreadManager instance;
    public static int connectTimeout=20000;
    public static int readTimeout=20000;
    private WorkerPool workerPool;
    private WorkerThreadManager() {
        workerPool=new WorkerPool(8,new WorkerExceptionHandlerFactory());
    }
    /**
     * The first call creates the instance and, with it, the pool.
     */
    public static WorkerThreadManager getInstance() {
        if (instance==null)
            instance=new WorkerThreadManager();
        return instance;
    }
    /**
     * start() runs before initHandler(). Each new worker gets its own WorkerExceptionHandler, so a
     * replacement worker is also replaced if it later dies.
     */
    public WorkerThread2 newWorker (String nameOfWorker) {
        WorkerThread2 worker=new WorkerThread2(nameOfWorker);
        worker.setUncaughtExceptionHandler(new WorkerExceptionHandler());
        worker.start();
        worker.initHandler();
        return worker;
    }
    public class WorkerExceptionHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            Logger.error(e,"uncaughtException name: %s state: %s isAlive: %b", t.getName(), t.getState(), t.isAlive());
            // Threads that are not WorkerThread2 are only logged, never replaced. Java runs this
            // handler on the dying thread itself, which the current-thread log line shows.
            if (t instanceof WorkerThread2) {
                WorkerThread2 workerThread=(WorkerThread2) t;
                Logger.debug("uncaughtException worker: name: %s looper: %s QueueSize: %d",workerThread.getName()
                        ,workerThread.getLooper(),workerThread.getQueueSize());
                Logger.debug("Current Thread Name: %s Remove Dead Worker from workers",Thread.currentThread().getName());
                String workerName= workerThread.getName();
                boolean removedSuccessfully=workerPool.removeWorker(workerThread);
                boolean addedSuccessfully=workerPool.addWorker(newWorker(workerName));
                Logger.debug("Is oldWorker removed from workersList: %b\nAnd new Worker is added:%b",removedSuccessfully,addedSuccessfully);
            }
        }
    }
    /**
     * The pool chooses the worker, and the Runnable then runs on that worker's thread.
     */
    public void postToWorker(Runnable r) {
        workerPool.getAvailableWorker().post(r);
    }

    /**
     * Inner class, so the handlers it creates can reach this manager's workerPool when they
     * replace a dead worker.
     */
    public class WorkerExceptionHandlerFactory implements WorkerThreadManager.ExceptionHandlerFactory {
        @Override
        public Thread.UncaughtExceptionHandler createExceptionHandler() {
            return new WorkerExceptionHandler();
        }
    }

    public interface ExceptionHandlerFactory {
        Thread.UncaughtExceptionHandler createExceptionHandler();
    }
}
