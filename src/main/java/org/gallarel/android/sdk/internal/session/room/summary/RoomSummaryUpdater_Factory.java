/*
 * Builds RoomSummaryUpdater objects for Dagger from eight providers. These supply a user id
 * string, display name and avatar resolvers, an event decryptor, the cross-signing service, a room
 * account data source, the homeserver capabilities service and the summary events helper. The
 * constructor and the static create store the providers without calling them. get pulls one value
 * from each provider and forwards all eight to newInstance, which calls the updater constructor in
 * the same order. newInstance can also be called directly when the dependencies are already at
 * hand.
 */
package org.gallarel.android.sdk.internal.session.room.summary;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.api.session.homeserver.HomeServerCapabilitiesService;
import org.gallarel.android.sdk.internal.crypto.EventDecryptor;
import org.gallarel.android.sdk.internal.crypto.crosssigning.DefaultCrossSigningService;
import org.gallarel.android.sdk.internal.session.room.RoomAvatarResolver;
import org.gallarel.android.sdk.internal.session.room.accountdata.RoomAccountDataDataSource;
import org.gallarel.android.sdk.internal.session.room.membership.RoomDisplayNameResolver;

public final class RoomSummaryUpdater_Factory implements Factory<RoomSummaryUpdater> {
    /**
     * The cross-signing dependency is typed as the concrete DefaultCrossSigningService rather than
     * an interface, so any replacement must be that class or a subclass of it.
     */
    private final Provider<DefaultCrossSigningService> crossSigningServiceProvider;
    private final Provider<EventDecryptor> eventDecryptorProvider;
    private final Provider<HomeServerCapabilitiesService> homeServerCapabilitiesServiceProvider;
    private final Provider<RoomAccountDataDataSource> roomAccountDataDataSourceProvider;
    private final Provider<RoomAvatarResolver> roomAvatarResolverProvider;
    private final Provider<RoomDisplayNameResolver> roomDisplayNameResolverProvider;
    private final Provider<RoomSummaryEventsHelper> roomSummaryEventsHelperProvider;
    /**
     * Supplies the user id as a plain String. It is the first argument in create, newInstance and
     * get.
     */
    private final Provider<String> userIdProvider;

    public RoomSummaryUpdater_Factory(Provider<String> userIdProvider, Provider<RoomDisplayNameResolver> roomDisplayNameResolverProvider, Provider<RoomAvatarResolver> roomAvatarResolverProvider, Provider<EventDecryptor> eventDecryptorProvider, Provider<DefaultCrossSigningService> crossSigningServiceProvider, Provider<RoomAccountDataDataSource> roomAccountDataDataSourceProvider, Provider<HomeServerCapabilitiesService> homeServerCapabilitiesServiceProvider, Provider<RoomSummaryEventsHelper> roomSummaryEventsHelperProvider) {
        this.userIdProvider = userIdProvider;
        this.roomDisplayNameResolverProvider = roomDisplayNameResolverProvider;
        this.roomAvatarResolverProvider = roomAvatarResolverProvider;
        this.eventDecryptorProvider = eventDecryptorProvider;
        this.crossSigningServiceProvider = crossSigningServiceProvider;
        this.roomAccountDataDataSourceProvider = roomAccountDataDataSourceProvider;
        this.homeServerCapabilitiesServiceProvider = homeServerCapabilitiesServiceProvider;
        this.roomSummaryEventsHelperProvider = roomSummaryEventsHelperProvider;
    }

    public static RoomSummaryUpdater_Factory create(Provider<String> userIdProvider, Provider<RoomDisplayNameResolver> roomDisplayNameResolverProvider, Provider<RoomAvatarResolver> roomAvatarResolverProvider, Provider<EventDecryptor> eventDecryptorProvider, Provider<DefaultCrossSigningService> crossSigningServiceProvider, Provider<RoomAccountDataDataSource> roomAccountDataDataSourceProvider, Provider<HomeServerCapabilitiesService> homeServerCapabilitiesServiceProvider, Provider<RoomSummaryEventsHelper> roomSummaryEventsHelperProvider) {
        return new RoomSummaryUpdater_Factory(userIdProvider, roomDisplayNameResolverProvider, roomAvatarResolverProvider, eventDecryptorProvider, crossSigningServiceProvider, roomAccountDataDataSourceProvider, homeServerCapabilitiesServiceProvider, roomSummaryEventsHelperProvider);
    }

    /**
     * Argument order matters. The first parameter is the user id string, and the other seven
     * follow the order used in create, so callers must keep that sequence.
     */
    public static RoomSummaryUpdater newInstance(String str, RoomDisplayNameResolver roomDisplayNameResolver, RoomAvatarResolver roomAvatarResolver, EventDecryptor eventDecryptor, DefaultCrossSigningService defaultCrossSigningService, RoomAccountDataDataSource roomAccountDataDataSource, HomeServerCapabilitiesService homeServerCapabilitiesService, RoomSummaryEventsHelper roomSummaryEventsHelper) {
        return new RoomSummaryUpdater(str, roomDisplayNameResolver, roomAvatarResolver, eventDecryptor, defaultCrossSigningService, roomAccountDataDataSource, homeServerCapabilitiesService, roomSummaryEventsHelper);
    }

    @Override // javax.inject.Provider
    public RoomSummaryUpdater get() {
        // Java evaluates these eight provider calls left to right, starting with the user id. Each
        // call builds a new RoomSummaryUpdater, so every caller gets its own updater object. The
        // dependencies inside it may still be shared, depending on how the providers are bound.
        return newInstance(this.userIdProvider.get(), this.roomDisplayNameResolverProvider.get(), this.roomAvatarResolverProvider.get(), this.eventDecryptorProvider.get(), this.crossSigningServiceProvider.get(), this.roomAccountDataDataSourceProvider.get(), this.homeServerCapabilitiesServiceProvider.get(), this.roomSummaryEventsHelperProvider.get());
    }
}
