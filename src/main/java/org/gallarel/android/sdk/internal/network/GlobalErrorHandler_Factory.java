package org.gallarel.android.sdk.internal.network;

import ce.a_2;

import jd.d_2;

import org.gallarel.android.sdk.internal.auth.SessionParamsStore;
import org.gallarel.android.sdk.internal.task.TaskExecutor;

public final class GlobalErrorHandler_Factory implements d_2<GlobalErrorHandler> {
  private final a_2<TaskExecutor> taskExecutorProvider;

  private final a_2<SessionParamsStore> sessionParamsStoreProvider;

  /**
   * The handler receives whatever String this provider yields at get() time, not a value fixed
   * when the factory is built.
   */
  private final a_2<String> sessionIdProvider;

  public GlobalErrorHandler_Factory(
      a_2<TaskExecutor> taskExecutorProvider,
      a_2<SessionParamsStore> sessionParamsStoreProvider,
      a_2<String> sessionIdProvider) {
    this.taskExecutorProvider = taskExecutorProvider;
    this.sessionParamsStoreProvider = sessionParamsStoreProvider;
    this.sessionIdProvider = sessionIdProvider;
  }

  /**
   * Builds a new handler on every call; the three providers are read in constructor order:
   * executor, params store, session id.
   */
  @Override
  public GlobalErrorHandler get() {
    return newInstance(
        taskExecutorProvider.get(), sessionParamsStoreProvider.get(), sessionIdProvider.get());
  }

  public static GlobalErrorHandler_Factory create(
      a_2<TaskExecutor> taskExecutorProvider,
      a_2<SessionParamsStore> sessionParamsStoreProvider,
      a_2<String> sessionIdProvider) {
    return new GlobalErrorHandler_Factory(
        taskExecutorProvider, sessionParamsStoreProvider, sessionIdProvider);
  }

  public static GlobalErrorHandler newInstance(
      TaskExecutor taskExecutor, SessionParamsStore sessionParamsStore, String sessionId) {
    return new GlobalErrorHandler(taskExecutor, sessionParamsStore, sessionId);
  }
}
