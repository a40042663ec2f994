package app.util2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {
     private static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Runs the command on the shared executor.
     */
    public static void execute(Runnable command){
        executor.execute(command);
    }
}
