package concurrent;

/**
 * Supplies empty hooks, so a subclass only has to implement call().
 */
public abstract class TaskAdapter<R> implements BackgroundTask<R> {
    /**
     * Method executes once at the start,
     * on the thread where the task was submitted
     */
    @Override
    public void onPreExecute() {

    }

    /**
     * Method executes in completed state after the execution in background,
     * on the main thread
     */
    @Override
    public void onPostExecute(R result) {

    }
}
