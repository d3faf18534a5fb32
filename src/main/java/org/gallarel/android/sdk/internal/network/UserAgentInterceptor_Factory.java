package org.gallarel.android.sdk.internal.network;

import ce.a_2;

import jd.d_2;

public final class UserAgentInterceptor_Factory implements d_2<UserAgentInterceptor> {
  private final a_2<UserAgentHolder> userAgentHolderProvider;

  public UserAgentInterceptor_Factory(a_2<UserAgentHolder> userAgentHolderProvider) {
    this.userAgentHolderProvider = userAgentHolderProvider;
  }

  /**
   * The holder is fetched from userAgentHolderProvider at call time, so each interceptor uses
   * whatever holder that provider returns.
   */
  @Override
  public UserAgentInterceptor get() {
    return newInstance(userAgentHolderProvider.get());
  }

  public static UserAgentInterceptor_Factory create(
      a_2<UserAgentHolder> userAgentHolderProvider) {
    return new UserAgentInterceptor_Factory(userAgentHolderProvider);
  }

  public static UserAgentInterceptor newInstance(UserAgentHolder userAgentHolder) {
    return new UserAgentInterceptor(userAgentHolder);
  }
}
