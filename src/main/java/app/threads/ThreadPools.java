/*
 * Gives out a process-wide executor factory from a static volatile field that starts as the
 * default factory. The default factory builds fixed-size pools that queue tasks in an unbounded
 * LinkedBlockingQueue, let even core threads expire after 60 seconds idle, and are wrapped so
 * callers cannot reconfigure them.
 */
package app.threads;

import android.annotation.SuppressLint;

import com.google.firebase.messaging.threads.ThreadPriority;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
  private static final ExecutorFactory DEFAULT_FACTORY = new DefaultExecutorFactory();

  /**
   * Volatile, so every thread reads the most recently assigned factory.
   */
  private static volatile ExecutorFactory factory = DEFAULT_FACTORY;

  public static ExecutorFactory getExecutorFactory() {
    return factory;
  }

  private static class DefaultExecutorFactory implements ExecutorFactory {

    @Override
    public ExecutorService create(ThreadFactory threadFactory, ThreadPriority priority) {
      // Single-thread pool: tasks run one at a time, in the order they were submitted.
      return createPool(1, threadFactory, priority);
    }

    @SuppressLint("ThreadPoolCreation")
    public ExecutorService createPool(
        int maximumPoolSize, ThreadFactory threadFactory, ThreadPriority priority) {
      ThreadPoolExecutor executor =
          new ThreadPoolExecutor(
              maximumPoolSize,
              maximumPoolSize,
              60L,
              TimeUnit.SECONDS,
              new LinkedBlockingQueue<Runnable>(),
              threadFactory);
      // Lets even core threads exit after 60 s idle, so an idle pool holds no threads and a new
      // task starts one again.
      executor.allowCoreThreadTimeOut(true);
      // The wrapper hides the ThreadPoolExecutor setters, so callers cannot resize the pool.
      return Executors.unconfigurableExecutorService(executor);
    }
  }
}
