package concurrent;

import java.util.concurrent.Callable;

/**
 * call() does the work in the background, after onPreExecute and before onPostExecute.
 */
public interface BackgroundTask<R> extends Callable<R> {
    /**
     * Method executes once at the start,
     * on the thread where the task was submitted
     */
    void onPreExecute();

    /**
     * Method executes in completed state after the execution in background,
     * on the main thread
     */
    void onPostExecute(R result);
}
