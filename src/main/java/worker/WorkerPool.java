/*
 * Keeps a list of WorkerThread2 threads and hands them out by queue length, guarding the list with
 * a read-write lock: lookups take the read lock, while add, remove and create take the write lock.
 * Every worker that enters the pool gets an exception handler from handlerFactory. The default
 * handler, RecreatingExceptionHandler, removes a crashed worker and adds a freshly started one
 * with the same name in its place. When no other worker is available, getAvailableWorker starts a
 * temporary worker and adds it to the pool.
 */
package worker;

import androidx.annotation.Nullable;

import app.news2.WorkerThreadManager;

import java.util.List;
import java.util.Random;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import logging.Logger;

public class WorkerPool {
    private List<WorkerThread2> workers;
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    private final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
    private WorkerThreadManager.ExceptionHandlerFactory handlerFactory;

    public WorkerPool(int count, @Nullable WorkerThreadManager.ExceptionHandlerFactory handlerFactory) {
        this(WorkerFactory.createWorkers(count), handlerFactory);
    }

    public WorkerPool(List<WorkerThread2> workers, @Nullable WorkerThreadManager.ExceptionHandlerFactory handlerFactory) {
        // The given list is stored itself and is later changed by add and remove, so it must
        // support both operations.
        this.workers = workers;
        this.handlerFactory = handlerFactory == null ? new HandlerFactory() : handlerFactory;
        for (int i = 0; i < workers.size(); i++) {
            // Replaces any handler set earlier, such as the printStackTrace handler installed by
            // WorkerFactory.createWorkers. This loop runs before other callers can reach the pool,
            // so it takes no lock.
            workers.get(i).setUncaughtExceptionHandler(this.handlerFactory.createExceptionHandler());
        }
    }

    public boolean addWorker(WorkerThread2 workerThread) {
        if (workerThread == null) {
            return false;
        }

        writeLock.lock();
        try {
            workerThread.setUncaughtExceptionHandler(handlerFactory.createExceptionHandler());
            return workers.add(workerThread);
        } finally {
            writeLock.unlock();
        }
    }

    public WorkerThread2 getWorker(int i) {
        readLock.lock();
        try {
            // An index at or past the end of the list gives null rather than an exception.
            return this.workers.size() > i ? this.workers.get(i) : null;
        } finally {
            readLock.unlock();
        }
    }

    public WorkerThread2 getLeastBusyWorker() {
        readLock.lock();
        try {

            WorkerThread2 result = null;
            long queueSizeP = 0;
            for (int i = 0; i < workers.size(); i++) {
                WorkerThread2 thread = workers.get(i);
                if (thread == null) {
                    continue;
                }
                // The first non-null worker seeds the result, and later workers replace it only if
                // their queue is strictly shorter, so ties keep the earlier worker. A worker with
                // an empty queue is returned at once. For queues 3, 1, 2 the result is the second
                // worker; for 3, 0, 5 the loop stops at the second worker. An empty list gives
                // null.
                if (result == null || thread.getQueueSize() < queueSizeP) {
                    queueSizeP = thread.getQueueSize();
                    result = thread;
                }
                if (thread.getQueueSize() == 0) {
                    return thread;
                }
            }
            return result;
        } finally {
            readLock.unlock();
        }
    }

    public WorkerThread2 getAvailableWorker() {
        readLock.lock();
        WorkerThread2 result;
        try {
            long id = Thread.currentThread().getId();
            result = null;
            long queueSizeP = 0;
            for (int i = 0; i < workers.size(); i++) {
                WorkerThread2 thread = workers.get(i);
                if (thread == null) {
                    continue;
                }
                // Skips the calling thread, so a task posted from a worker never lands on that
                // same worker.
                if (thread.getId() == id) {
                    continue;
                }
                if (result == null || thread.getQueueSize() < queueSizeP) {
                    queueSizeP = thread.getQueueSize();
                    result = thread;
                }
                if (thread.getQueueSize() == 0) {
                    return thread;
                }
            }
        } finally {
            readLock.unlock();
        }
        // Null here means the list held no non-null worker other than the caller, for example in a
        // single-worker pool called from that worker.
        if (result != null) {
            return result;
        }
        // Created only after the read lock is released, since createWorker takes the write lock
        return createWorker();
    }

    public WorkerThread2 createWorker() {
        Logger.debug("Make Worker");
        WorkerThread2 thread;
        writeLock.lock();
        try {
            // The write lock is held while WorkerFactory.createWorker waits for the new looper, so
            // readers block until the worker is ready. The name is temp followed by a number from
            // 0 to 998.
            thread = WorkerFactory.createWorker("temp" + new Random().nextInt(999), handlerFactory.createExceptionHandler());
            workers.add(thread);
        } finally {
            writeLock.unlock();
        }
        return thread;
    }

    public boolean removeWorker(WorkerThread2 workerThread) {
        if (workerThread == null) {
            return false;
        }

        writeLock.lock();
        try {
            // List.remove finds the worker through WorkerThread2.equals, which compares thread
            // ids.
            return workers.remove(workerThread);
        } finally {
            writeLock.unlock();
        }
    }

    public int getWorkerCount() {
        readLock.lock();
        try {
            return workers == null ? 0 : workers.size();
        } finally {
            readLock.unlock();
        }
    }

    /**
     * The default factory; each call returns a new RecreatingExceptionHandler bound to this pool.
     */
    public class HandlerFactory implements WorkerThreadManager.ExceptionHandlerFactory {

        @Override
        public Thread.UncaughtExceptionHandler createExceptionHandler() {
            return new RecreatingExceptionHandler();
        }
    }

    public class RecreatingExceptionHandler implements Thread.UncaughtExceptionHandler {
        /**
         * Runs on the thread that is dying. Removing the old worker and adding the new one each
         * take the write lock on their own. The replacement is created between them without the
         * lock, blocking this thread until the new looper is ready; it reuses the dead worker's
         * name and gets a new handler from handlerFactory.
         */
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            Logger.error(e, "uncaughtException name: %s state: %s isAlive: %b", t.getName(), t.getState(), t.isAlive());
            // Only WorkerThread2 threads are replaced; any other thread is only logged.
            if (t instanceof WorkerThread2) {
                WorkerThread2 workerThread = (WorkerThread2) t;

                Logger.debug("uncaughtException worker: name: %s looper: %s QueueSize: %d", workerThread.getName(), workerThread.getLooper(), workerThread.getQueueSize());
                Logger.debug("Current Thread Name: %s Remove Dead Worker from workers", Thread.currentThread().getName());
                String name = workerThread.getName();
                if (workers != null) {
                    boolean remove = removeWorker(workerThread);
                    WorkerThread2 newWorker = WorkerFactory.createWorker(name, handlerFactory.createExceptionHandler());
                    boolean add;
                    writeLock.lock();
                    try {
                        add = workers.add(newWorker);
                    } finally {
                        writeLock.unlock();
                    }
                    Logger.debug("Is oldWorker removed from workersList: %b\nAnd new Worker is added: %b", remove, add);
                }
            }
        }
    }
}
