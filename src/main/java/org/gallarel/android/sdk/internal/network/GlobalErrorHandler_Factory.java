/*
 * Creates GlobalErrorHandler for Dagger from a TaskExecutor, a SessionParamsStore and a session id
 * string. The Providers are kept until get(), which resolves all three and calls the constructor
 * through newInstance, so a new handler is made per call.
 */
package org.gallarel.android.sdk.internal.network;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.auth.SessionParamsStore;
import org.gallarel.android.sdk.internal.task.TaskExecutor;

public final class GlobalErrorHandler_Factory implements Factory<GlobalErrorHandler> {
  private final Provider<TaskExecutor> taskExecutorProvider;

  private final Provider<SessionParamsStore> sessionParamsStoreProvider;

  /**
   * Plain String binding for the session id; which id it carries is set by the binding that
   * supplies it, not here.
   */
  private final Provider<String> sessionIdProvider;

  public GlobalErrorHandler_Factory(
      Provider<TaskExecutor> taskExecutorProvider,
      Provider<SessionParamsStore> sessionParamsStoreProvider,
      Provider<String> sessionIdProvider) {
    this.taskExecutorProvider = taskExecutorProvider;
    this.sessionParamsStoreProvider = sessionParamsStoreProvider;
    this.sessionIdProvider = sessionIdProvider;
  }

  @Override
  public GlobalErrorHandler get() {
    return newInstance(
        taskExecutorProvider.get(), sessionParamsStoreProvider.get(), sessionIdProvider.get());
  }

  public static GlobalErrorHandler_Factory create(
      Provider<TaskExecutor> taskExecutorProvider,
      Provider<SessionParamsStore> sessionParamsStoreProvider,
      Provider<String> sessionIdProvider) {
    return new GlobalErrorHandler_Factory(
        taskExecutorProvider, sessionParamsStoreProvider, sessionIdProvider);
  }

  /**
   * Argument order is executor, params store, session id, matching the constructor.
   */
  public static GlobalErrorHandler newInstance(
      TaskExecutor taskExecutor, SessionParamsStore sessionParamsStore, String sessionId) {
    return new GlobalErrorHandler(taskExecutor, sessionParamsStore, sessionId);
  }
}
