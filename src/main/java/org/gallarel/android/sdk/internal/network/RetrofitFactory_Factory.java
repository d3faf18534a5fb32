package org.gallarel.android.sdk.internal.network;

import ce.a_2;

import com.squareup.moshi.Moshi;

import jd.d_2;

public final class RetrofitFactory_Factory implements d_2<RetrofitFactory> {
  private final a_2<Moshi> moshiProvider;

  public RetrofitFactory_Factory(a_2<Moshi> moshiProvider) {
    this.moshiProvider = moshiProvider;
  }

  /**
   * Each call pulls the Moshi instance from moshiProvider and wraps it in a new RetrofitFactory.
   */
  @Override
  public RetrofitFactory get() {
    return newInstance(moshiProvider.get());
  }

  public static RetrofitFactory_Factory create(a_2<Moshi> moshiProvider) {
    return new RetrofitFactory_Factory(moshiProvider);
  }

  public static RetrofitFactory newInstance(Moshi moshi) {
    return new RetrofitFactory(moshi);
  }
}
