/*
 * Creates DefaultStateService objects bound to a room id given by the caller. Each service
 * combines that id with a state event data source, a send-state task and a file uploader drawn
 * from providers. The static create builds the factory from the providers. get then feeds one
 * value from each provider, plus the id, into newInstance.
 */
package org.gallarel.android.sdk.internal.session.room.state;

import javax.inject.Provider;

import org.gallarel.android.sdk.internal.session.content.FileUploader;

/**
 * This does not implement dagger.internal.Factory because the service also needs a room id known only at call
 * time. So get takes that id as an argument instead of overriding a no-argument get.
 */
public final class DefaultStateService_Factory {
    private final Provider<FileUploader> fileUploaderProvider;
    private final Provider<SendStateTask> sendStateTaskProvider;
    private final Provider<StateEventDataSource> stateEventDataSourceProvider;

    public DefaultStateService_Factory(Provider<StateEventDataSource> stateEventDataSourceProvider, Provider<SendStateTask> sendStateTaskProvider, Provider<FileUploader> fileUploaderProvider) {
        this.stateEventDataSourceProvider = stateEventDataSourceProvider;
        this.sendStateTaskProvider = sendStateTaskProvider;
        this.fileUploaderProvider = fileUploaderProvider;
    }

    public static DefaultStateService_Factory create(Provider<StateEventDataSource> stateEventDataSourceProvider, Provider<SendStateTask> sendStateTaskProvider, Provider<FileUploader> fileUploaderProvider) {
        return new DefaultStateService_Factory(stateEventDataSourceProvider, sendStateTaskProvider, fileUploaderProvider);
    }

    /**
     * The string comes first, ahead of the three provider-supplied parts, in the same order the
     * DefaultStateService constructor receives them.
     */
    public static DefaultStateService newInstance(String str, StateEventDataSource stateEventDataSource, SendStateTask sendStateTask, FileUploader fileUploader) {
        return new DefaultStateService(str, stateEventDataSource, sendStateTask, fileUploader);
    }

    public DefaultStateService get(String str) {
        // Each call makes a fresh service and asks every provider again, so separate calls never
        // return the same service object.
        return newInstance(str, this.stateEventDataSourceProvider.get(), this.sendStateTaskProvider.get(), this.fileUploaderProvider.get());
    }
}
