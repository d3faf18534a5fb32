/*
 * Builds DefaultDirectLoginTask objects from three providers: an OkHttpClient, a RetrofitFactory
 * and a SessionCreator. get() resolves the RetrofitFactory and the SessionCreator at once. The
 * client provider, however, is wrapped in a Dagger Lazy, so the client is only obtained when the
 * task first calls get() on that Lazy.
 */
package org.gallarel.android.sdk.internal.auth.login;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import okhttp3.OkHttpClient;

import org.gallarel.android.sdk.internal.auth.SessionCreator;
import org.gallarel.android.sdk.internal.network.RetrofitFactory;

import dagger.Lazy;

public final class DefaultDirectLoginTask_Factory implements Factory<DefaultDirectLoginTask> {

    private final Provider<OkHttpClient> okHttpClientProvider;

    private final Provider<RetrofitFactory> retrofitFactoryProvider;

    private final Provider<SessionCreator> sessionCreatorProvider;

    public DefaultDirectLoginTask_Factory(Provider<OkHttpClient> okHttpClientProvider,
            Provider<RetrofitFactory> retrofitFactoryProvider,
            Provider<SessionCreator> sessionCreatorProvider) {
        this.okHttpClientProvider = okHttpClientProvider;
        this.retrofitFactoryProvider = retrofitFactoryProvider;
        this.sessionCreatorProvider = sessionCreatorProvider;
    }

    @Override
    public DefaultDirectLoginTask get() {
        // DoubleCheck.lazy makes a new Lazy on each call, so every task caches its own client
        // after the first access. That first access resolves the provider once, even with
        // concurrent callers, and a failing provider only fails when the task first touches the
        // client.
        return newInstance(DoubleCheck.lazy(okHttpClientProvider), retrofitFactoryProvider.get(), sessionCreatorProvider.get());
    }

    public static DefaultDirectLoginTask_Factory create(Provider<OkHttpClient> okHttpClientProvider,
            Provider<RetrofitFactory> retrofitFactoryProvider,
            Provider<SessionCreator> sessionCreatorProvider) {
        return new DefaultDirectLoginTask_Factory(okHttpClientProvider, retrofitFactoryProvider, sessionCreatorProvider);
    }

    public static DefaultDirectLoginTask newInstance(Lazy<OkHttpClient> okHttpClient, RetrofitFactory retrofitFactory,
            SessionCreator sessionCreator) {
        return new DefaultDirectLoginTask(okHttpClient, retrofitFactory, sessionCreator);
    }
}
