/*
 * Runs background tasks on a shared pool of four threads and hands their results back to the main
 * thread. submit calls onPreExecute on the caller's thread. It then queues a CallRunnable that
 * runs call() on the pool and posts a ResultRunnable through the main-looper Handler, which calls
 * onPostExecute. execute queues plain jobs on the same pool.
 */
package concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AsyncExecutor {
    private static final ExecutorService executor = Executors.newFixedThreadPool(4);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns null when onPreExecute throws or the pool refuses the job, so callers must check the
     * result before cancelling or waiting on it.
     */
    public static <R> Future<?> submit(final BackgroundTask<R> task) {
        try {
            task.onPreExecute();
            return executor.submit(new CallRunnable<>(mainHandler, task));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void execute(Runnable job) {
        // After shutdown a job is dropped quietly instead of being passed to the executor.
        if (!executor.isShutdown() && !executor.isTerminated()) {
            executor.execute(job);
        }
    }

    public static class ResultRunnable<R> implements Runnable {
        private final BackgroundTask<R> task;
        private final R result;

        public ResultRunnable(BackgroundTask<R> task, R result) {
            this.task = task;
            this.result = result;
        }

        @Override
        public void run() {
            task.onPostExecute(result);
        }
    }

    public static class CallRunnable<R> implements Runnable {
        private final Handler handler;
        private final BackgroundTask<R> task;

        public CallRunnable(Handler handler, BackgroundTask<R> task) {
            this.handler = handler;
            this.task = task;
        }

        @Override
        public void run() {
            try {
                R result = task.call();
                handler.post(new ResultRunnable<>(task,result));
            } catch (Exception e) {
                // If call() throws, onPostExecute is never invoked and the returned future completes exceptionally.
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }
}
