package app.util2;

import java.util.concurrent.ExecutorService;

public class TaskRunner {
     private static ExecutorService executor;
    /**
     * Runs the command on the shared executor, which must be assigned before the first call.
     */
    public static void execute(Runnable command){
        executor.execute(command);
    }
}
