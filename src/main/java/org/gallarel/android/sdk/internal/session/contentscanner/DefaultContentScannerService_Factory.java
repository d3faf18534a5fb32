/*
 * Assembles a DefaultContentScannerService from nine dependencies held as Dagger providers: a
 * Retrofit factory, an OkHttp client, the content scanner API provider, the scanner store, three
 * scanning tasks, a task executor and a clock. create() only stores the providers; get() pulls a
 * value from each and hands them to newInstance(), which calls the service constructor in the same
 * parameter order. The OkHttp client is the one dependency not resolved up front: the service
 * receives a Lazy wrapper and the client is obtained only when the service first asks for it.
 */
package org.gallarel.android.sdk.internal.session.contentscanner;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import okhttp3.OkHttpClient;

import org.gallarel.android.sdk.internal.network.RetrofitFactory;
import org.gallarel.android.sdk.internal.session.contentscanner.data.ContentScannerStore;
import org.gallarel.android.sdk.internal.session.contentscanner.tasks.GetServerPublicKeyTask;
import org.gallarel.android.sdk.internal.session.contentscanner.tasks.ScanEncryptedTask;
import org.gallarel.android.sdk.internal.session.contentscanner.tasks.ScanMediaTask;
import org.gallarel.android.sdk.internal.task.TaskExecutor;
import org.gallarel.android.sdk.internal.util.time.Clock;

import dagger.Lazy;

public final class DefaultContentScannerService_Factory implements Factory<DefaultContentScannerService> {
    private final Provider<RetrofitFactory> retrofitFactoryProvider;

    /**
     * In get() this provider is never called directly; it is only wrapped in a Lazy, so building
     * the service does not by itself create a client.
     */
    private final Provider<OkHttpClient> okHttpClientProvider;

    /**
     * Unlike its sibling fields this one has no Provider suffix in its name, but it still holds a
     * Provider of ContentScannerApiProvider, not the API provider itself.
     */
    private final Provider<ContentScannerApiProvider> contentScannerApiProvider;

    private final Provider<ContentScannerStore> contentScannerStoreProvider;

    private final Provider<GetServerPublicKeyTask> getServerPublicKeyTaskProvider;

    private final Provider<ScanEncryptedTask> scanEncryptedTaskProvider;

    private final Provider<ScanMediaTask> scanMediaTaskProvider;

    private final Provider<TaskExecutor> taskExecutorProvider;

    private final Provider<Clock> clockProvider;

    public DefaultContentScannerService_Factory(Provider<RetrofitFactory> retrofitFactoryProvider,
            Provider<OkHttpClient> okHttpClientProvider, Provider<ContentScannerApiProvider> contentScannerApiProvider,
            Provider<ContentScannerStore> contentScannerStoreProvider,
            Provider<GetServerPublicKeyTask> getServerPublicKeyTaskProvider, Provider<ScanEncryptedTask> scanEncryptedTaskProvider,
            Provider<ScanMediaTask> scanMediaTaskProvider, Provider<TaskExecutor> taskExecutorProvider,
            Provider<Clock> clockProvider) {
        this.retrofitFactoryProvider = retrofitFactoryProvider;
        this.okHttpClientProvider = okHttpClientProvider;
        this.contentScannerApiProvider = contentScannerApiProvider;
        this.contentScannerStoreProvider = contentScannerStoreProvider;
        this.getServerPublicKeyTaskProvider = getServerPublicKeyTaskProvider;
        this.scanEncryptedTaskProvider = scanEncryptedTaskProvider;
        this.scanMediaTaskProvider = scanMediaTaskProvider;
        this.taskExecutorProvider = taskExecutorProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public DefaultContentScannerService get() {
        // DoubleCheck.lazy wraps the OkHttp provider so the client is requested at most once
        // through that Lazy, on its first get(), and the same client is returned afterwards. Every
        // other dependency is fetched eagerly, in constructor order, before the service is built.
        return newInstance(retrofitFactoryProvider.get(), DoubleCheck.lazy(okHttpClientProvider), contentScannerApiProvider.get(), contentScannerStoreProvider.get(), getServerPublicKeyTaskProvider.get(), scanEncryptedTaskProvider.get(), scanMediaTaskProvider.get(), taskExecutorProvider.get(), clockProvider.get());
    }

    public static DefaultContentScannerService_Factory create(Provider<RetrofitFactory> retrofitFactoryProvider,
            Provider<OkHttpClient> okHttpClientProvider, Provider<ContentScannerApiProvider> contentScannerApiProvider,
            Provider<ContentScannerStore> contentScannerStoreProvider, Provider<GetServerPublicKeyTask> getServerPublicKeyTaskProvider,
            Provider<ScanEncryptedTask> scanEncryptedTaskProvider, Provider<ScanMediaTask> scanMediaTaskProvider,
            Provider<TaskExecutor> taskExecutorProvider, Provider<Clock> clockProvider) {
        // No provider is resolved here; failures in any dependency appear only when get() is later
        // called.
        return new DefaultContentScannerService_Factory(retrofitFactoryProvider, okHttpClientProvider, contentScannerApiProvider, contentScannerStoreProvider, getServerPublicKeyTaskProvider, scanEncryptedTaskProvider, scanMediaTaskProvider, taskExecutorProvider, clockProvider);
    }

    /**
     * Lets callers that already hold the dependencies build the service without providers; the
     * caller must supply the Lazy itself, as get() does with DoubleCheck.lazy.
     */
    public static DefaultContentScannerService newInstance(RetrofitFactory retrofitFactory, Lazy<OkHttpClient> okHttpClient,
            ContentScannerApiProvider contentScannerApiProvider, ContentScannerStore contentScannerStore, GetServerPublicKeyTask getServerPublicKeyTask,
            ScanEncryptedTask scanEncryptedTask, ScanMediaTask scanMediaTask, TaskExecutor taskExecutor, Clock clock) {
        return new DefaultContentScannerService(retrofitFactory, okHttpClient, contentScannerApiProvider, contentScannerStore, getServerPublicKeyTask, scanEncryptedTask, scanMediaTask, taskExecutor, clock);
    }
}
