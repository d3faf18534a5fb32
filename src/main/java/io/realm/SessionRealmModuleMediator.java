/*
 * Routes each per-model request from the Realm runtime to a helper type picked by the model's
 * Class, for a fixed set of 46 entity classes. Most methods are if/else chains that test Class
 * equality in one shared order. The matching branch calls a static method on that class's helper,
 * or constructs a helper instance, with the arguments cast to the matched model type, and anything
 * unmatched ends by throwing the result of i(clazz). Where an object may be a proxy, its model
 * class is found first by taking the superclass, because a proxy class never equals a listed
 * class. RoomAccountDataEntity and EditionOfEvent are special: t returns true for them, q, r and s
 * refuse them, and updateEmbeddedObject handles only them, so the class set, the schema map, the
 * name mappings and every chain must change together.
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity;
import org.gallarel.android.sdk.internal.database.model.ChunkEntity;
import org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity;
import org.gallarel.android.sdk.internal.database.model.DraftEntity;
import org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity;
import org.gallarel.android.sdk.internal.database.model.EditionOfEvent;
import org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity;
import org.gallarel.android.sdk.internal.database.model.EventEntity;
import org.gallarel.android.sdk.internal.database.model.EventInsertEntity;
import org.gallarel.android.sdk.internal.database.model.FilterEntity;
import org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity;
import org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity;
import org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity;
import org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity;
import org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity;
import org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity;
import org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity;
import org.gallarel.android.sdk.internal.database.model.PushConditionEntity;
import org.gallarel.android.sdk.internal.database.model.PushRuleEntity;
import org.gallarel.android.sdk.internal.database.model.PushRulesEntity;
import org.gallarel.android.sdk.internal.database.model.PusherDataEntity;
import org.gallarel.android.sdk.internal.database.model.PusherEntity;
import org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity;
import org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity;
import org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity;
import org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity;
import org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity;
import org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity;
import org.gallarel.android.sdk.internal.database.model.RoomEntity;
import org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity;
import org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity;
import org.gallarel.android.sdk.internal.database.model.RoomTagEntity;
import org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity;
import org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity;
import org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity;
import org.gallarel.android.sdk.internal.database.model.SyncEntity;
import org.gallarel.android.sdk.internal.database.model.TimelineEventEntity;
import org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity;
import org.gallarel.android.sdk.internal.database.model.UserDraftsEntity;
import org.gallarel.android.sdk.internal.database.model.UserEntity;
import org.gallarel.android.sdk.internal.database.model.UserThreePidEntity;
import org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity;
import org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity;
import org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity;
import org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity;
import org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity;

@RealmModule
@SuppressWarnings("all")
class SessionRealmModuleMediator extends RealmProxyMediator {

    /**
     * Fixed set of the 46 model classes this module handles, built once during class
     * initialisation and returned as is by k(). Any class added here also needs a branch in every
     * chain below and an entry in h(); otherwise calls for it reach the throw at the end of a
     * chain while k() still lists it.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // HashMap rounds the requested 46 up to a 64-slot table whose resize threshold at the
        // default load factor of 0.75 is 48, so the 46 adds below fit without rehashing.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(46);
        // Classes go in descending order of fully qualified name, where uppercase sorts before
        // lowercase, so the threads, presence and livelocation subpackages come first. Every chain
        // uses the same order. Each class equals only itself, so the order changes only how many
        // comparisons a lookup costs, never which branch it reaches.
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.UserThreePidEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.UserEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.UserDraftsEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.TimelineEventEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.SyncEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.RoomTagEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.RoomEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.PusherEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.PusherDataEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.PushRulesEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.PushRuleEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.PushConditionEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.FilterEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.EventInsertEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.EventEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.EditionOfEvent.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.DraftEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.ChunkEntity.class);
        modelClasses.add(org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity.class);
        // Only the unmodifiable view is stored. The local HashSet is referenced nowhere else, so
        // the contents are fixed once class initialisation ends, and an add or remove through the
        // view throws UnsupportedOperationException.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Resolves the model class of obj and fetches that class's entry through realm.H().h(...),
     * keyed by the model class. It casts the entry to the helper's a_2 type and passes it to the
     * helper's static d with realm, obj, update, cache and flags, then returns d's result cast
     * back to E. update, cache and flags pass through untouched. A non-proxy subclass of a listed
     * model keeps its own class here, equals no listed class, and reaches the final throw.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (obj instanceof RealmObjectProxy)
            ? (Class<E>) obj.getClass().getSuperclass()
            : (Class<E>) obj.getClass();

        // Only one branch runs per call, so realm.H() is called once. The cast of obj to the
        // matched type cannot fail, because clazz is either obj's own class or, for a proxy, its
        // direct superclass.
        if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity.class)) {
            // If the lookup returns something that is not the helper's a_2 type, the cast throws
            // ClassCastException before d runs. clazz.cast on d's result also throws
            // ClassCastException when the result is not an instance of the model class.
            return clazz.cast(p8_2.d(realm, (p8_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity.class), (org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity.class)) {
            return clazz.cast(n8_2.d(realm, (n8_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity.class), (org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity.class)) {
            return clazz.cast(l8_2.d(realm, (l8_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity.class), (org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity.class)) {
            return clazz.cast(j8.d(realm, (j8.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity.class), (org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity.class)) {
            return clazz.cast(h8_2.d(realm, (h8_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity.class), (org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserThreePidEntity.class)) {
            return clazz.cast(f8_2.d(realm, (f8_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.UserThreePidEntity.class), (org.gallarel.android.sdk.internal.database.model.UserThreePidEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserEntity.class)) {
            return clazz.cast(d8_2.d(realm, (d8_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.UserEntity.class), (org.gallarel.android.sdk.internal.database.model.UserEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserDraftsEntity.class)) {
            return clazz.cast(b8_2.d(realm, (b8_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.UserDraftsEntity.class), (org.gallarel.android.sdk.internal.database.model.UserDraftsEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity.class)) {
            return clazz.cast(z7_2.d(realm, (z7_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity.class), (org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.TimelineEventEntity.class)) {
            return clazz.cast(x7_2.d(realm, (x7_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.TimelineEventEntity.class), (org.gallarel.android.sdk.internal.database.model.TimelineEventEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SyncEntity.class)) {
            return clazz.cast(v7_2.d(realm, (v7_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.SyncEntity.class), (org.gallarel.android.sdk.internal.database.model.SyncEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity.class)) {
            return clazz.cast(t7_2.d(realm, (t7_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity.class), (org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity.class)) {
            return clazz.cast(r7_2.d(realm, (r7_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity.class), (org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity.class)) {
            return clazz.cast(p7_2.d(realm, (p7_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity.class), (org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomTagEntity.class)) {
            return clazz.cast(n7_2.d(realm, (n7_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.RoomTagEntity.class), (org.gallarel.android.sdk.internal.database.model.RoomTagEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity.class)) {
            return clazz.cast(l7_2.d(realm, (l7_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity.class), (org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity.class)) {
            return clazz.cast(j7_2.d(realm, (j7_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity.class), (org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomEntity.class)) {
            return clazz.cast(h7_2.d(realm, (h7_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.RoomEntity.class), (org.gallarel.android.sdk.internal.database.model.RoomEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity.class)) {
            // Unlike q, r and s, this chain does not refuse RoomAccountDataEntity: it goes to
            // f7_2.d like any other class, and nothing at this level singles it out.
            return clazz.cast(f7_2.d(realm, (f7_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity.class), (org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity.class)) {
            return clazz.cast(d7_2.d(realm, (d7_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity.class), (org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity.class)) {
            // Here and in every chain ReadReceiptsSummaryEntity pairs with b7,
            // LiveLocationShareAggregatedSummaryEntity with j8 and PusherDataEntity with p6. Any
            // class's helper name has to match across all chains and in h().
            return clazz.cast(b7.d(realm, (b7.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity.class), (org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity.class)) {
            return clazz.cast(z6_2.d(realm, (z6_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity.class), (org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity.class)) {
            return clazz.cast(x6_2.d(realm, (x6_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity.class), (org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity.class)) {
            return clazz.cast(v6_2.d(realm, (v6_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity.class), (org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherEntity.class)) {
            return clazz.cast(r6_2.d(realm, (r6_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.PusherEntity.class), (org.gallarel.android.sdk.internal.database.model.PusherEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherDataEntity.class)) {
            return clazz.cast(p6.d(realm, (p6.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.PusherDataEntity.class), (org.gallarel.android.sdk.internal.database.model.PusherDataEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRulesEntity.class)) {
            return clazz.cast(n6_2.d(realm, (n6_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.PushRulesEntity.class), (org.gallarel.android.sdk.internal.database.model.PushRulesEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRuleEntity.class)) {
            return clazz.cast(l6_2.d(realm, (l6_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.PushRuleEntity.class), (org.gallarel.android.sdk.internal.database.model.PushRuleEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushConditionEntity.class)) {
            return clazz.cast(j6_2.d(realm, (j6_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.PushConditionEntity.class), (org.gallarel.android.sdk.internal.database.model.PushConditionEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity.class)) {
            return clazz.cast(h6_2.d(realm, (h6_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity.class), (org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity.class)) {
            return clazz.cast(f6_2.d(realm, (f6_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity.class), (org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity.class)) {
            return clazz.cast(d6_2.d(realm, (d6_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity.class), (org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity.class)) {
            return clazz.cast(b6_2.d(realm, (b6_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity.class), (org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity.class)) {
            return clazz.cast(z5_2.d(realm, (z5_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity.class), (org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity.class)) {
            return clazz.cast(v5_2.d(realm, (v5_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity.class), (org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity.class)) {
            return clazz.cast(t5_2.d(realm, (t5_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity.class), (org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.FilterEntity.class)) {
            return clazz.cast(r5_2.d(realm, (r5_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.FilterEntity.class), (org.gallarel.android.sdk.internal.database.model.FilterEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventInsertEntity.class)) {
            return clazz.cast(p5_2.d(realm, (p5_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.EventInsertEntity.class), (org.gallarel.android.sdk.internal.database.model.EventInsertEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventEntity.class)) {
            return clazz.cast(n5_2.d(realm, (n5_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.EventEntity.class), (org.gallarel.android.sdk.internal.database.model.EventEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity.class)) {
            return clazz.cast(l5_2.d(realm, (l5_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity.class), (org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditionOfEvent.class)) {
            // EditionOfEvent is also routed normally here, through j5_2.d, with no embedded
            // special case.
            return clazz.cast(j5_2.d(realm, (j5_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.EditionOfEvent.class), (org.gallarel.android.sdk.internal.database.model.EditionOfEvent) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity.class)) {
            return clazz.cast(h5_2.d(realm, (h5_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity.class), (org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.DraftEntity.class)) {
            return clazz.cast(f5_2.d(realm, (f5_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.DraftEntity.class), (org.gallarel.android.sdk.internal.database.model.DraftEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity.class)) {
            return clazz.cast(d5_2.d(realm, (d5_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity.class), (org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ChunkEntity.class)) {
            return clazz.cast(b5_2.d(realm, (b5_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.ChunkEntity.class), (org.gallarel.android.sdk.internal.database.model.ChunkEntity) obj, update, cache, flags));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity.class)) {
            // BreadcrumbsEntity is tested last in every chain, after 45 failed equals calls.
            // Moving it earlier would only change the cost of the lookup.
            return clazz.cast(z4_2.d(realm, (z4_2.a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity.class), (org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity) obj, update, cache, flags));
        } else {
            // Reached for any class outside the 46 and for a non-proxy subclass of one of them.
            // Whatever i(clazz) returns is thrown, and because this method declares no checked
            // exceptions, its static type must be an unchecked throwable.
            throw i(clazz);
        }
    }

    /**
     * Produces the column info for one model class by passing schemaInfo unchanged to the helper's
     * static e. Nothing here stores the result, so two calls for the same class call e twice and
     * return whatever e returns each time.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // Runs before any comparison; if it throws, no helper is reached.
        a(clazz);

        // There is no proxy-to-superclass step here. A proxy class passed in matches no branch and
        // ends at the throw unless a(clazz) has already stopped it, so callers must pass the model
        // class itself.
        if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity.class)) {
            return p8_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity.class)) {
            return n8_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity.class)) {
            return l8_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity.class)) {
            return j8.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity.class)) {
            return h8_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserThreePidEntity.class)) {
            return f8_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserEntity.class)) {
            return d8_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserDraftsEntity.class)) {
            return b8_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity.class)) {
            return z7_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.TimelineEventEntity.class)) {
            return x7_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SyncEntity.class)) {
            return v7_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity.class)) {
            return t7_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity.class)) {
            return r7_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity.class)) {
            return p7_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomTagEntity.class)) {
            return n7_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity.class)) {
            return l7_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity.class)) {
            return j7_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomEntity.class)) {
            return h7_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity.class)) {
            // Column info for RoomAccountDataEntity, and for EditionOfEvent further down, is built
            // exactly like that of the top-level classes; this chain has no embedded special case.
            return f7_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity.class)) {
            return d7_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity.class)) {
            return b7.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity.class)) {
            return z6_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity.class)) {
            return x6_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity.class)) {
            return v6_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherEntity.class)) {
            return r6_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherDataEntity.class)) {
            return p6.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRulesEntity.class)) {
            return n6_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRuleEntity.class)) {
            return l6_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushConditionEntity.class)) {
            return j6_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity.class)) {
            return h6_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity.class)) {
            return f6_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity.class)) {
            return d6_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity.class)) {
            return b6_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity.class)) {
            return z5_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity.class)) {
            return v5_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity.class)) {
            return t5_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.FilterEntity.class)) {
            return r5_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventInsertEntity.class)) {
            return p5_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventEntity.class)) {
            return n5_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity.class)) {
            return l5_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditionOfEvent.class)) {
            return j5_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity.class)) {
            return h5_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.DraftEntity.class)) {
            return f5_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity.class)) {
            return d5_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ChunkEntity.class)) {
            return b5_2.e(schemaInfo);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity.class)) {
            return z4_2.e(schemaInfo);
        } else {
            // Reached only when a(clazz) returned normally and clazz matched none of the 46
            // classes.
            throw i(clazz);
        }
    }

    /**
     * Builds a detached copy by calling the matched helper's static f with the cast object, the
     * literal 0, maxDepth and cache, and casting the result to E. maxDepth is not checked here, so
     * zero or negative values reach f as given. Unlike copyOrUpdate, the class is always taken
     * from getSuperclass() without testing for RealmObjectProxy. A plain model instance would
     * therefore resolve to its parent class instead of its own and reach the throw, unless that
     * parent happens to be a listed class.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // The unchecked cast to Class<E> is not verified at runtime; the only real check is the
        // equals chain below.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity.class)) {
            // Every branch passes the literal 0 ahead of maxDepth and hands the caller's cache map
            // to the helper unchanged; this method neither creates nor reads it.
            return clazz.cast(p8_2.f((org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity.class)) {
            return clazz.cast(n8_2.f((org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity.class)) {
            return clazz.cast(l8_2.f((org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity.class)) {
            return clazz.cast(j8.f((org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity.class)) {
            return clazz.cast(h8_2.f((org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserThreePidEntity.class)) {
            return clazz.cast(f8_2.f((org.gallarel.android.sdk.internal.database.model.UserThreePidEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserEntity.class)) {
            return clazz.cast(d8_2.f((org.gallarel.android.sdk.internal.database.model.UserEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserDraftsEntity.class)) {
            return clazz.cast(b8_2.f((org.gallarel.android.sdk.internal.database.model.UserDraftsEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity.class)) {
            return clazz.cast(z7_2.f((org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.TimelineEventEntity.class)) {
            return clazz.cast(x7_2.f((org.gallarel.android.sdk.internal.database.model.TimelineEventEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SyncEntity.class)) {
            return clazz.cast(v7_2.f((org.gallarel.android.sdk.internal.database.model.SyncEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity.class)) {
            return clazz.cast(t7_2.f((org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity.class)) {
            return clazz.cast(r7_2.f((org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity.class)) {
            return clazz.cast(p7_2.f((org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomTagEntity.class)) {
            return clazz.cast(n7_2.f((org.gallarel.android.sdk.internal.database.model.RoomTagEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity.class)) {
            return clazz.cast(l7_2.f((org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity.class)) {
            return clazz.cast(j7_2.f((org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomEntity.class)) {
            return clazz.cast(h7_2.f((org.gallarel.android.sdk.internal.database.model.RoomEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity.class)) {
            // RoomAccountDataEntity is detached like any other class, through f7_2.f. The same
            // holds for EditionOfEvent through j5_2.f.
            return clazz.cast(f7_2.f((org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity.class)) {
            return clazz.cast(d7_2.f((org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity.class)) {
            return clazz.cast(b7.f((org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity.class)) {
            return clazz.cast(z6_2.f((org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity.class)) {
            return clazz.cast(x6_2.f((org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity.class)) {
            return clazz.cast(v6_2.f((org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherEntity.class)) {
            return clazz.cast(r6_2.f((org.gallarel.android.sdk.internal.database.model.PusherEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherDataEntity.class)) {
            return clazz.cast(p6.f((org.gallarel.android.sdk.internal.database.model.PusherDataEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRulesEntity.class)) {
            return clazz.cast(n6_2.f((org.gallarel.android.sdk.internal.database.model.PushRulesEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRuleEntity.class)) {
            return clazz.cast(l6_2.f((org.gallarel.android.sdk.internal.database.model.PushRuleEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushConditionEntity.class)) {
            return clazz.cast(j6_2.f((org.gallarel.android.sdk.internal.database.model.PushConditionEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity.class)) {
            return clazz.cast(h6_2.f((org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity.class)) {
            return clazz.cast(f6_2.f((org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity.class)) {
            return clazz.cast(d6_2.f((org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity.class)) {
            return clazz.cast(b6_2.f((org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity.class)) {
            return clazz.cast(z5_2.f((org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity.class)) {
            return clazz.cast(v5_2.f((org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity.class)) {
            return clazz.cast(t5_2.f((org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.FilterEntity.class)) {
            return clazz.cast(r5_2.f((org.gallarel.android.sdk.internal.database.model.FilterEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventInsertEntity.class)) {
            return clazz.cast(p5_2.f((org.gallarel.android.sdk.internal.database.model.EventInsertEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventEntity.class)) {
            return clazz.cast(n5_2.f((org.gallarel.android.sdk.internal.database.model.EventEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity.class)) {
            return clazz.cast(l5_2.f((org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditionOfEvent.class)) {
            return clazz.cast(j5_2.f((org.gallarel.android.sdk.internal.database.model.EditionOfEvent) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity.class)) {
            return clazz.cast(h5_2.f((org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.DraftEntity.class)) {
            return clazz.cast(f5_2.f((org.gallarel.android.sdk.internal.database.model.DraftEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity.class)) {
            return clazz.cast(d5_2.f((org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ChunkEntity.class)) {
            return clazz.cast(b5_2.f((org.gallarel.android.sdk.internal.database.model.ChunkEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity.class)) {
            return clazz.cast(z4_2.f((org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity) realmObject, 0, maxDepth, cache));
        } else {
            // Reached for a class outside the 46, including the parent class of a plain, non-proxy
            // model instance.
            throw i(clazz);
        }
    }

    /**
     * Maps a model's simple class name, the string n returns, back to its Class, after calling
     * b(className). Matching is exact and case-sensitive through String.equals, with no package
     * prefix, so the 46 simple names must stay distinct: two models sharing one simple name could
     * not both be reached here. A null className throws NullPointerException at the first equals
     * unless b(className) has already thrown.
     */
    @Override
    public Class<? extends RealmModel> g(String className) {
        // Runs before any comparison, so any failure it raises comes before the chain.
        b(className);

        // Example: g("EventEntity") fails 38 comparisons and then returns EventEntity.class,
        // unaffected by the longer "EventInsertEntity" before it because equals needs a full
        // match. g("eventEntity") matches nothing and reaches throw j(className).
        if (className.equals("ThreadSummaryEntity")) {
            return org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity.class;
        } else if (className.equals("ThreadListPageEntity")) {
            return org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity.class;
        } else if (className.equals("UserPresenceEntity")) {
            return org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity.class;
        } else if (className.equals("LiveLocationShareAggregatedSummaryEntity")) {
            return org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity.class;
        } else if (className.equals("WellknownIntegrationManagerConfigEntity")) {
            return org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity.class;
        } else if (className.equals("UserThreePidEntity")) {
            return org.gallarel.android.sdk.internal.database.model.UserThreePidEntity.class;
        } else if (className.equals("UserEntity")) {
            return org.gallarel.android.sdk.internal.database.model.UserEntity.class;
        } else if (className.equals("UserDraftsEntity")) {
            return org.gallarel.android.sdk.internal.database.model.UserDraftsEntity.class;
        } else if (className.equals("UserAccountDataEntity")) {
            return org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity.class;
        } else if (className.equals("TimelineEventEntity")) {
            return org.gallarel.android.sdk.internal.database.model.TimelineEventEntity.class;
        } else if (className.equals("SyncEntity")) {
            return org.gallarel.android.sdk.internal.database.model.SyncEntity.class;
        } else if (className.equals("SpaceParentSummaryEntity")) {
            return org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity.class;
        } else if (className.equals("SpaceChildSummaryEntity")) {
            return org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity.class;
        } else if (className.equals("ScalarTokenEntity")) {
            return org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity.class;
        } else if (className.equals("RoomTagEntity")) {
            return org.gallarel.android.sdk.internal.database.model.RoomTagEntity.class;
        } else if (className.equals("RoomSummaryEntity")) {
            return org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity.class;
        } else if (className.equals("RoomMemberSummaryEntity")) {
            return org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity.class;
        } else if (className.equals("RoomEntity")) {
            return org.gallarel.android.sdk.internal.database.model.RoomEntity.class;
        } else if (className.equals("RoomAccountDataEntity")) {
            return org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity.class;
        } else if (className.equals("ReferencesAggregatedSummaryEntity")) {
            return org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity.class;
        } else if (className.equals("ReadReceiptsSummaryEntity")) {
            return org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity.class;
        } else if (className.equals("ReadReceiptEntity")) {
            return org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity.class;
        } else if (className.equals("ReadMarkerEntity")) {
            return org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity.class;
        } else if (className.equals("ReactionAggregatedSummaryEntity")) {
            return org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity.class;
        } else if (className.equals("PusherEntity")) {
            return org.gallarel.android.sdk.internal.database.model.PusherEntity.class;
        } else if (className.equals("PusherDataEntity")) {
            return org.gallarel.android.sdk.internal.database.model.PusherDataEntity.class;
        } else if (className.equals("PushRulesEntity")) {
            return org.gallarel.android.sdk.internal.database.model.PushRulesEntity.class;
        } else if (className.equals("PushRuleEntity")) {
            return org.gallarel.android.sdk.internal.database.model.PushRuleEntity.class;
        } else if (className.equals("PushConditionEntity")) {
            return org.gallarel.android.sdk.internal.database.model.PushConditionEntity.class;
        } else if (className.equals("PreviewUrlCacheEntity")) {
            return org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity.class;
        } else if (className.equals("PollResponseAggregatedSummaryEntity")) {
            return org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity.class;
        } else if (className.equals("PollHistoryStatusEntity")) {
            return org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity.class;
        } else if (className.equals("PendingThreePidEntity")) {
            return org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity.class;
        } else if (className.equals("LocalRoomSummaryEntity")) {
            return org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity.class;
        } else if (className.equals("IgnoredUserEntity")) {
            return org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity.class;
        } else if (className.equals("HomeServerCapabilitiesEntity")) {
            return org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity.class;
        } else if (className.equals("FilterEntity")) {
            return org.gallarel.android.sdk.internal.database.model.FilterEntity.class;
        } else if (className.equals("EventInsertEntity")) {
            return org.gallarel.android.sdk.internal.database.model.EventInsertEntity.class;
        } else if (className.equals("EventEntity")) {
            return org.gallarel.android.sdk.internal.database.model.EventEntity.class;
        } else if (className.equals("EventAnnotationsSummaryEntity")) {
            return org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity.class;
        } else if (className.equals("EditionOfEvent")) {
            return org.gallarel.android.sdk.internal.database.model.EditionOfEvent.class;
        } else if (className.equals("EditAggregatedSummaryEntity")) {
            return org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity.class;
        } else if (className.equals("DraftEntity")) {
            return org.gallarel.android.sdk.internal.database.model.DraftEntity.class;
        } else if (className.equals("CurrentStateEventEntity")) {
            return org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity.class;
        } else if (className.equals("ChunkEntity")) {
            return org.gallarel.android.sdk.internal.database.model.ChunkEntity.class;
        } else if (className.equals("BreadcrumbsEntity")) {
            return org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity.class;
        } else {
            // Unmatched names go to j, which takes the String itself, while the class-keyed chains
            // use i with the Class.
            throw j(className);
        }
    }

    /**
     * Builds a new map from each of the 46 model classes to the value its helper's static h()
     * returns. A fresh HashMap is made on every call, so changing the returned map never affects
     * later calls, but each call invokes all 46 helper h() methods again.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> h() {
        // Same sizing as MODEL_CLASSES: 46 rounds up to 64 slots with a threshold of 48, so the 46
        // puts below cause no rehash.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(46);
        // Keys are model classes, never proxy classes, and are the same 46 as MODEL_CLASSES. A
        // class listed there but missing here would still appear in k() while having no entry in
        // this map.
        map.put(org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity.class, p8_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity.class, n8_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity.class, l8_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity.class, j8.h());
        map.put(org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity.class, h8_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.UserThreePidEntity.class, f8_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.UserEntity.class, d8_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.UserDraftsEntity.class, b8_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity.class, z7_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.TimelineEventEntity.class, x7_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.SyncEntity.class, v7_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity.class, t7_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity.class, r7_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity.class, p7_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.RoomTagEntity.class, n7_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity.class, l7_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity.class, j7_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.RoomEntity.class, h7_2.h());
        // The two classes that q, r and s refuse, RoomAccountDataEntity here and EditionOfEvent
        // below, still get schema entries like every other class.
        map.put(org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity.class, f7_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity.class, d7_2.h());
        // Helper names are paired with model classes by hand. b7 here must be the same helper that
        // serves ReadReceiptsSummaryEntity in every chain.
        map.put(org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity.class, b7.h());
        map.put(org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity.class, z6_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity.class, x6_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity.class, v6_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.PusherEntity.class, r6_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.PusherDataEntity.class, p6.h());
        map.put(org.gallarel.android.sdk.internal.database.model.PushRulesEntity.class, n6_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.PushRuleEntity.class, l6_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.PushConditionEntity.class, j6_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity.class, h6_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity.class, f6_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity.class, d6_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity.class, b6_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity.class, z5_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity.class, v5_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity.class, t5_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.FilterEntity.class, r5_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.EventInsertEntity.class, p5_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.EventEntity.class, n5_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity.class, l5_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.EditionOfEvent.class, j5_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity.class, h5_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.DraftEntity.class, f5_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity.class, d5_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.ChunkEntity.class, b5_2.h());
        map.put(org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity.class, z4_2.h());
        // The map holds exactly 46 entries because each key is a distinct Class and no put
        // overwrites another.
        return map;
    }

    /**
     * Returns the same unmodifiable set instance on every call, so identity comparisons between
     * two results of k() hold.
     */
    @Override
    public Set<Class<? extends RealmModel>> k() {
        return MODEL_CLASSES;
    }

    /**
     * Inverse of g: returns the simple class name of a model class, the same string g accepts.
     * a(clazz) runs first, and clazz is compared as passed, so a proxy class matches nothing.
     * Example: n(EditionOfEvent.class) returns "EditionOfEvent", and g("EditionOfEvent") returns
     * EditionOfEvent.class; the two round-trip this way for all 46 classes.
     */
    @Override
    public String n(Class<? extends RealmModel> clazz) {
        a(clazz);

        // The names are string literals, not clazz.getSimpleName(). Renaming a model class leaves
        // n and g using the old name until both chains are edited together.
        if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity.class)) {
            return "ThreadSummaryEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity.class)) {
            return "ThreadListPageEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity.class)) {
            return "UserPresenceEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity.class)) {
            return "LiveLocationShareAggregatedSummaryEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity.class)) {
            return "WellknownIntegrationManagerConfigEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserThreePidEntity.class)) {
            return "UserThreePidEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserEntity.class)) {
            return "UserEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserDraftsEntity.class)) {
            return "UserDraftsEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity.class)) {
            return "UserAccountDataEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.TimelineEventEntity.class)) {
            return "TimelineEventEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SyncEntity.class)) {
            return "SyncEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity.class)) {
            return "SpaceParentSummaryEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity.class)) {
            return "SpaceChildSummaryEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity.class)) {
            return "ScalarTokenEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomTagEntity.class)) {
            return "RoomTagEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity.class)) {
            return "RoomSummaryEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity.class)) {
            return "RoomMemberSummaryEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomEntity.class)) {
            return "RoomEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity.class)) {
            return "RoomAccountDataEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity.class)) {
            return "ReferencesAggregatedSummaryEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity.class)) {
            return "ReadReceiptsSummaryEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity.class)) {
            return "ReadReceiptEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity.class)) {
            return "ReadMarkerEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity.class)) {
            return "ReactionAggregatedSummaryEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherEntity.class)) {
            return "PusherEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherDataEntity.class)) {
            return "PusherDataEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRulesEntity.class)) {
            return "PushRulesEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRuleEntity.class)) {
            return "PushRuleEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushConditionEntity.class)) {
            return "PushConditionEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity.class)) {
            return "PreviewUrlCacheEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity.class)) {
            return "PollResponseAggregatedSummaryEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity.class)) {
            return "PollHistoryStatusEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity.class)) {
            return "PendingThreePidEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity.class)) {
            return "LocalRoomSummaryEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity.class)) {
            return "IgnoredUserEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity.class)) {
            return "HomeServerCapabilitiesEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.FilterEntity.class)) {
            return "FilterEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventInsertEntity.class)) {
            return "EventInsertEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventEntity.class)) {
            return "EventEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity.class)) {
            return "EventAnnotationsSummaryEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditionOfEvent.class)) {
            return "EditionOfEvent";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity.class)) {
            return "EditAggregatedSummaryEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.DraftEntity.class)) {
            return "DraftEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity.class)) {
            return "CurrentStateEventEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ChunkEntity.class)) {
            return "ChunkEntity";
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity.class)) {
            return "BreadcrumbsEntity";
        } else {
            // Reached only when a(clazz) returned normally and the class is not one of the 46.
            throw i(clazz);
        }
    }

    /**
     * Returns true when clazz is one of 17 listed models or any subtype of one, because
     * isAssignableFrom accepts subclasses. Unlike the equals chains, a proxy class counts here,
     * and a class outside the module returns false instead of throwing. The 17 are a strict subset
     * of MODEL_CLASSES: ThreadSummaryEntity, EventEntity, RoomAccountDataEntity and
     * EditionOfEvent, among others, are absent, so p returns false for them.
     */
    @Override
    public boolean p(Class<? extends RealmModel> clazz) {
        // The || chain stops at the first match: a ThreadListPageEntity proxy class returns true
        // at the first test, while a class matching none of the 17 is tested against all of them
        // before false. A null clazz makes the first isAssignableFrom call throw
        // NullPointerException.
        return ThreadListPageEntity.class.isAssignableFrom(clazz) || UserPresenceEntity.class.isAssignableFrom(clazz) || LiveLocationShareAggregatedSummaryEntity.class.isAssignableFrom(clazz) || WellknownIntegrationManagerConfigEntity.class.isAssignableFrom(clazz) || UserEntity.class.isAssignableFrom(clazz) || SyncEntity.class.isAssignableFrom(clazz) || ScalarTokenEntity.class.isAssignableFrom(clazz) || RoomSummaryEntity.class.isAssignableFrom(clazz) || RoomMemberSummaryEntity.class.isAssignableFrom(clazz) || RoomEntity.class.isAssignableFrom(clazz) || ReadReceiptsSummaryEntity.class.isAssignableFrom(clazz) || ReadReceiptEntity.class.isAssignableFrom(clazz) || ReadMarkerEntity.class.isAssignableFrom(clazz) || PreviewUrlCacheEntity.class.isAssignableFrom(clazz) || PollHistoryStatusEntity.class.isAssignableFrom(clazz) || LocalRoomSummaryEntity.class.isAssignableFrom(clazz) || EventAnnotationsSummaryEntity.class.isAssignableFrom(clazz);
    }

    /**
     * Resolves the model class of object the same way copyOrUpdate does and passes realm, the cast
     * object and cache to the helper's static i, returning its long result unchanged. The method
     * mirrors r exactly except that r calls each helper's j. The two embedded classes throw
     * IllegalArgumentException before any helper runs, and unmatched classes throw the result of
     * this class's own i(clazz), which is distinct from the helpers' static i.
     */
    @Override
    public long q(Realm realm, RealmModel object, Map<RealmModel,Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy)
            ? (Class<RealmModel>) object.getClass().getSuperclass()
            : (Class<RealmModel>) object.getClass();

        // The caller's cache map goes to the helper unchanged; this method neither creates nor
        // reads it.
        if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity.class)) {
            return p8_2.i(realm, (org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity.class)) {
            return n8_2.i(realm, (org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity.class)) {
            return l8_2.i(realm, (org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity.class)) {
            return j8.i(realm, (org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity.class)) {
            return h8_2.i(realm, (org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserThreePidEntity.class)) {
            return f8_2.i(realm, (org.gallarel.android.sdk.internal.database.model.UserThreePidEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserEntity.class)) {
            return d8_2.i(realm, (org.gallarel.android.sdk.internal.database.model.UserEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserDraftsEntity.class)) {
            return b8_2.i(realm, (org.gallarel.android.sdk.internal.database.model.UserDraftsEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity.class)) {
            return z7_2.i(realm, (org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.TimelineEventEntity.class)) {
            return x7_2.i(realm, (org.gallarel.android.sdk.internal.database.model.TimelineEventEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SyncEntity.class)) {
            return v7_2.i(realm, (org.gallarel.android.sdk.internal.database.model.SyncEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity.class)) {
            return t7_2.i(realm, (org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity.class)) {
            return r7_2.i(realm, (org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity.class)) {
            return p7_2.i(realm, (org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomTagEntity.class)) {
            return n7_2.i(realm, (org.gallarel.android.sdk.internal.database.model.RoomTagEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity.class)) {
            return l7_2.i(realm, (org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity.class)) {
            return j7_2.i(realm, (org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomEntity.class)) {
            return h7_2.i(realm, (org.gallarel.android.sdk.internal.database.model.RoomEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity.class)) {
            // RoomAccountDataEntity is refused here instead of being passed to f7_2, in step with
            // t returning true for it. The throw happens before this method hands realm or cache
            // to any helper.
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity.class)) {
            return d7_2.i(realm, (org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity.class)) {
            return b7.i(realm, (org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity.class)) {
            return z6_2.i(realm, (org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity.class)) {
            return x6_2.i(realm, (org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity.class)) {
            return v6_2.i(realm, (org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherEntity.class)) {
            return r6_2.i(realm, (org.gallarel.android.sdk.internal.database.model.PusherEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherDataEntity.class)) {
            return p6.i(realm, (org.gallarel.android.sdk.internal.database.model.PusherDataEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRulesEntity.class)) {
            return n6_2.i(realm, (org.gallarel.android.sdk.internal.database.model.PushRulesEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRuleEntity.class)) {
            return l6_2.i(realm, (org.gallarel.android.sdk.internal.database.model.PushRuleEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushConditionEntity.class)) {
            return j6_2.i(realm, (org.gallarel.android.sdk.internal.database.model.PushConditionEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity.class)) {
            return h6_2.i(realm, (org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity.class)) {
            return f6_2.i(realm, (org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity.class)) {
            return d6_2.i(realm, (org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity.class)) {
            return b6_2.i(realm, (org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity.class)) {
            return z5_2.i(realm, (org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity.class)) {
            return v5_2.i(realm, (org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity.class)) {
            return t5_2.i(realm, (org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.FilterEntity.class)) {
            return r5_2.i(realm, (org.gallarel.android.sdk.internal.database.model.FilterEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventInsertEntity.class)) {
            return p5_2.i(realm, (org.gallarel.android.sdk.internal.database.model.EventInsertEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventEntity.class)) {
            return n5_2.i(realm, (org.gallarel.android.sdk.internal.database.model.EventEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity.class)) {
            return l5_2.i(realm, (org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditionOfEvent.class)) {
            // EditionOfEvent is the second and last class refused. Any class for which t returns
            // true must be refused alike in q, r and s, including both chains inside s.
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity.class)) {
            return h5_2.i(realm, (org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.DraftEntity.class)) {
            return f5_2.i(realm, (org.gallarel.android.sdk.internal.database.model.DraftEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity.class)) {
            return d5_2.i(realm, (org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ChunkEntity.class)) {
            return b5_2.i(realm, (org.gallarel.android.sdk.internal.database.model.ChunkEntity) object, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity.class)) {
            return z4_2.i(realm, (org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity) object, cache);
        } else {
            // Reached for a class outside the 46, or a non-proxy subclass of one, after 46 failed
            // comparisons.
            throw i(clazz);
        }
    }

    /**
     * Same routing as q, but each branch calls the helper's static j and returns its long. s uses
     * the same j for the first element of a collection. The differences are that s builds its own
     * cache sized to the collection and discards j's return value, while r uses the caller's map
     * and returns the value.
     */
    @Override
    public long r(Realm realm, RealmModel obj, Map<RealmModel,Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (obj instanceof RealmObjectProxy)
            ? (Class<RealmModel>) obj.getClass().getSuperclass()
            : (Class<RealmModel>) obj.getClass();

        // The long comes straight from the helper; nothing here checks or changes it.
        if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity.class)) {
            return p8_2.j(realm, (org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity.class)) {
            return n8_2.j(realm, (org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity.class)) {
            return l8_2.j(realm, (org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity.class)) {
            return j8.j(realm, (org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity.class)) {
            return h8_2.j(realm, (org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserThreePidEntity.class)) {
            return f8_2.j(realm, (org.gallarel.android.sdk.internal.database.model.UserThreePidEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserEntity.class)) {
            return d8_2.j(realm, (org.gallarel.android.sdk.internal.database.model.UserEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserDraftsEntity.class)) {
            return b8_2.j(realm, (org.gallarel.android.sdk.internal.database.model.UserDraftsEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity.class)) {
            return z7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.TimelineEventEntity.class)) {
            return x7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.TimelineEventEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SyncEntity.class)) {
            return v7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.SyncEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity.class)) {
            return t7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity.class)) {
            return r7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity.class)) {
            return p7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomTagEntity.class)) {
            return n7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.RoomTagEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity.class)) {
            return l7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity.class)) {
            return j7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomEntity.class)) {
            return h7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.RoomEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity.class)) {
            // RoomAccountDataEntity is refused with the same message as in q and s, before any
            // helper is reached.
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity.class)) {
            return d7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity.class)) {
            return b7.j(realm, (org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity.class)) {
            return z6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity.class)) {
            return x6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity.class)) {
            return v6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherEntity.class)) {
            return r6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.PusherEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherDataEntity.class)) {
            return p6.j(realm, (org.gallarel.android.sdk.internal.database.model.PusherDataEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRulesEntity.class)) {
            return n6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.PushRulesEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRuleEntity.class)) {
            return l6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.PushRuleEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushConditionEntity.class)) {
            return j6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.PushConditionEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity.class)) {
            return h6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity.class)) {
            return f6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity.class)) {
            return d6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity.class)) {
            return b6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity.class)) {
            return z5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity.class)) {
            return v5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity.class)) {
            return t5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.FilterEntity.class)) {
            return r5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.FilterEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventInsertEntity.class)) {
            return p5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.EventInsertEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventEntity.class)) {
            return n5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.EventEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity.class)) {
            return l5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditionOfEvent.class)) {
            // EditionOfEvent is refused here too, keeping r in step with q and with t.
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity.class)) {
            return h5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.DraftEntity.class)) {
            return f5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.DraftEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity.class)) {
            return d5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ChunkEntity.class)) {
            return b5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.ChunkEntity) obj, cache);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity.class)) {
            return z4_2.j(realm, (org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity) obj, cache);
        } else {
            // Reached for a class outside the 46 or a non-proxy subclass of one.
            throw i(clazz);
        }
    }

    /**
     * Handles a whole collection in two stages that share one new cache map. The first element
     * goes to the helper's static j. The rest go, as the still-open iterator, to the same helper's
     * static k. The helper is chosen from the first element alone, and j's return value is
     * dropped. If the first element is embedded or unlisted, the method throws before any element
     * reaches a helper.
     */
    @Override
    public void s(Realm realm, Collection<? extends RealmModel> objects) {
        // One iterator serves both stages: the next() call below takes the first element, and k
        // receives the same iterator positioned at the second element, so no element is handed
        // over twice.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // Assigned only when the collection is non-empty; the null start value is never passed to
        // a helper.
        RealmModel object = null;
        // The cache is local to this call and sized to objects.size(), so a 10-element collection
        // gives an initial capacity of 10. The same map instance reaches both j and k and is
        // dropped when s returns.
        Map<RealmModel,Long> cache = new HashMap<RealmModel,Long>(objects.size());
        // For an empty collection nothing else happens: no helper is called and nothing is thrown.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy)
                ? (Class<RealmModel>) object.getClass().getSuperclass()
                : (Class<RealmModel>) object.getClass();

            // Example: for [a, b, c], all ThreadSummaryEntity, a goes to p8_2.j and then p8_2.k
            // receives the iterator positioned at b. A mixed list [ThreadSummaryEntity,
            // EventEntity] still sends the EventEntity to p8_2.k, never to n5_2.
            if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity.class)) {
                p8_2.j(realm, (org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity.class)) {
                n8_2.j(realm, (org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity.class)) {
                l8_2.j(realm, (org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity.class)) {
                j8.j(realm, (org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity.class)) {
                h8_2.j(realm, (org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserThreePidEntity.class)) {
                f8_2.j(realm, (org.gallarel.android.sdk.internal.database.model.UserThreePidEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserEntity.class)) {
                d8_2.j(realm, (org.gallarel.android.sdk.internal.database.model.UserEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserDraftsEntity.class)) {
                b8_2.j(realm, (org.gallarel.android.sdk.internal.database.model.UserDraftsEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity.class)) {
                z7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.TimelineEventEntity.class)) {
                x7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.TimelineEventEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SyncEntity.class)) {
                v7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.SyncEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity.class)) {
                t7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity.class)) {
                r7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity.class)) {
                p7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomTagEntity.class)) {
                n7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.RoomTagEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity.class)) {
                l7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity.class)) {
                j7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomEntity.class)) {
                h7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.RoomEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity.class)) {
                // An embedded first element stops the whole call here: since j has not run yet, no
                // element of the collection has reached a helper.
                throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity.class)) {
                d7_2.j(realm, (org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity.class)) {
                b7.j(realm, (org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity.class)) {
                z6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity.class)) {
                x6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity.class)) {
                v6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherEntity.class)) {
                r6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.PusherEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherDataEntity.class)) {
                p6.j(realm, (org.gallarel.android.sdk.internal.database.model.PusherDataEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRulesEntity.class)) {
                n6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.PushRulesEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRuleEntity.class)) {
                l6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.PushRuleEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushConditionEntity.class)) {
                j6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.PushConditionEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity.class)) {
                h6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity.class)) {
                f6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity.class)) {
                d6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity.class)) {
                b6_2.j(realm, (org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity.class)) {
                z5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity.class)) {
                v5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity.class)) {
                t5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.FilterEntity.class)) {
                r5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.FilterEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventInsertEntity.class)) {
                p5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.EventInsertEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventEntity.class)) {
                n5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.EventEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity.class)) {
                l5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditionOfEvent.class)) {
                throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity.class)) {
                h5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.DraftEntity.class)) {
                f5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.DraftEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity.class)) {
                d5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ChunkEntity.class)) {
                b5_2.j(realm, (org.gallarel.android.sdk.internal.database.model.ChunkEntity) object, cache);
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity.class)) {
                z4_2.j(realm, (org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity) object, cache);
            } else {
                // An unlisted first element also throws before any element is handled, and no
                // helper is called.
                throw i(clazz);
            }
            // Skipped for a one-element collection, so this method calls k only when at least one
            // element remains and never passes it an exhausted iterator.
            if (iterator.hasNext()) {
                // the remaining elements are routed by the class of the first one
                if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity.class)) {
                    // k receives the iterator, not a list, so it sees the remaining elements in
                    // iteration order, with the same cache map that the j call above used.
                    p8_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity.class)) {
                    n8_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity.class)) {
                    l8_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity.class)) {
                    j8.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity.class)) {
                    h8_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserThreePidEntity.class)) {
                    f8_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserEntity.class)) {
                    d8_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserDraftsEntity.class)) {
                    b8_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity.class)) {
                    z7_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.TimelineEventEntity.class)) {
                    x7_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SyncEntity.class)) {
                    v7_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity.class)) {
                    t7_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity.class)) {
                    r7_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity.class)) {
                    p7_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomTagEntity.class)) {
                    n7_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity.class)) {
                    l7_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity.class)) {
                    j7_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomEntity.class)) {
                    h7_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity.class)) {
                    throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity.class)) {
                    d7_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity.class)) {
                    b7.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity.class)) {
                    z6_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity.class)) {
                    x6_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity.class)) {
                    v6_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherEntity.class)) {
                    r6_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherDataEntity.class)) {
                    p6.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRulesEntity.class)) {
                    n6_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRuleEntity.class)) {
                    l6_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushConditionEntity.class)) {
                    j6_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity.class)) {
                    h6_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity.class)) {
                    f6_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity.class)) {
                    d6_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity.class)) {
                    b6_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity.class)) {
                    z5_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity.class)) {
                    v5_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity.class)) {
                    t5_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.FilterEntity.class)) {
                    r5_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventInsertEntity.class)) {
                    p5_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventEntity.class)) {
                    n5_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity.class)) {
                    l5_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditionOfEvent.class)) {
                    throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity.class)) {
                    h5_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.DraftEntity.class)) {
                    f5_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity.class)) {
                    d5_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ChunkEntity.class)) {
                    b5_2.k(realm, iterator, cache);
                } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity.class)) {
                    z4_2.k(realm, iterator, cache);
                } else {
                    throw i(clazz);
                }
            }
        }
    }

    /**
     * Returns true only for RoomAccountDataEntity and EditionOfEvent and false for the other 44.
     * Those two are the classes that q, r and s refuse with the embedded-object message, and the
     * only ones updateEmbeddedObject passes to a helper. Unlike n and createColumnInfo, this
     * method makes no a(clazz) call first.
     */
    @Override
    public <E extends RealmModel> boolean t(Class<E> clazz) {
        // clazz is compared as passed, with no superclass step, so a proxy class reaches the
        // throw. A null clazz throws NullPointerException at this first equals.
        if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserThreePidEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserDraftsEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.TimelineEventEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SyncEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomTagEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity.class)) {
            // One of the two true results. It must stay in step with the IllegalArgumentException
            // branches in q, r and s and with the f7_2.m branch in updateEmbeddedObject.
            return true;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherDataEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRulesEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRuleEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushConditionEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.FilterEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventInsertEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditionOfEvent.class)) {
            // The other true result, paired with the j5_2.m branch in updateEmbeddedObject and the
            // EditionOfEvent refusals in q, r and s.
            return true;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.DraftEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ChunkEntity.class)) {
            return false;
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity.class)) {
            return false;
        } else {
            // Reached for any class outside the 46, since none of the chain's branches matched.
            throw i(clazz);
        }
    }

    /**
     * Creates a new helper instance for the model class and returns it cast to E. Before
     * construction, the object context from BaseRealm.y.get() receives baseRealm, row, columnInfo,
     * acceptDefaultValue and excludeFields through g. The finally block calls a() on it on every
     * exit. The constructors here take no arguments, so in this method those values go only to
     * objectContext.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Fetched once, so the g call and the a() call in finally act on the same objectContext
        // object.
        final BaseRealm.d_2 objectContext = BaseRealm.y.get();
        // The try opens before g, so a() in finally runs even when g itself throws.
        try {
            // baseRealm arrives as Object and is cast to BaseRealm here. An argument of another
            // type throws ClassCastException, and the finally block still runs.
            objectContext.g((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Runs after g has already received the row and column info; if it throws, the finally
            // block still runs.
            a(clazz);

            // clazz is compared as passed, with no superclass step, so callers must give the model
            // class rather than a proxy class.
            if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity.class)) {
                // clazz.cast checks the new instance against the requested model class and throws
                // ClassCastException if it is not one. That runtime check is the only thing in
                // this method tying p8_2 to ThreadSummaryEntity.
                return clazz.cast(new p8_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity.class)) {
                return clazz.cast(new n8_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity.class)) {
                return clazz.cast(new l8_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity.class)) {
                return clazz.cast(new j8());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity.class)) {
                return clazz.cast(new h8_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserThreePidEntity.class)) {
                return clazz.cast(new f8_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserEntity.class)) {
                return clazz.cast(new d8_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserDraftsEntity.class)) {
                return clazz.cast(new b8_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity.class)) {
                return clazz.cast(new z7_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.TimelineEventEntity.class)) {
                return clazz.cast(new x7_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SyncEntity.class)) {
                return clazz.cast(new v7_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity.class)) {
                return clazz.cast(new t7_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity.class)) {
                return clazz.cast(new r7_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity.class)) {
                return clazz.cast(new p7_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomTagEntity.class)) {
                return clazz.cast(new n7_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity.class)) {
                return clazz.cast(new l7_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity.class)) {
                return clazz.cast(new j7_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomEntity.class)) {
                return clazz.cast(new h7_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity.class)) {
                // RoomAccountDataEntity gets an instance like every other class, and so does
                // EditionOfEvent below; this chain has no embedded special case.
                return clazz.cast(new f7_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity.class)) {
                return clazz.cast(new d7_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity.class)) {
                return clazz.cast(new b7());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity.class)) {
                return clazz.cast(new z6_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity.class)) {
                return clazz.cast(new x6_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity.class)) {
                return clazz.cast(new v6_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherEntity.class)) {
                return clazz.cast(new r6_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherDataEntity.class)) {
                return clazz.cast(new p6());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRulesEntity.class)) {
                return clazz.cast(new n6_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRuleEntity.class)) {
                return clazz.cast(new l6_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushConditionEntity.class)) {
                return clazz.cast(new j6_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity.class)) {
                return clazz.cast(new h6_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity.class)) {
                return clazz.cast(new f6_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity.class)) {
                return clazz.cast(new d6_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity.class)) {
                return clazz.cast(new b6_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity.class)) {
                return clazz.cast(new z5_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity.class)) {
                return clazz.cast(new v5_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity.class)) {
                return clazz.cast(new t5_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.FilterEntity.class)) {
                return clazz.cast(new r5_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventInsertEntity.class)) {
                return clazz.cast(new p5_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventEntity.class)) {
                return clazz.cast(new n5_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity.class)) {
                return clazz.cast(new l5_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditionOfEvent.class)) {
                return clazz.cast(new j5_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity.class)) {
                return clazz.cast(new h5_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.DraftEntity.class)) {
                return clazz.cast(new f5_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity.class)) {
                return clazz.cast(new d5_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ChunkEntity.class)) {
                return clazz.cast(new b5_2());
            } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity.class)) {
                return clazz.cast(new z4_2());
            } else {
                // Thrown inside the try, so objectContext.a() still runs before the exception
                // leaves the method.
                throw i(clazz);
            }
        } finally {
            // Runs on every exit: a normal return, a failed cast, a(clazz) throwing, g throwing,
            // or the throw above. Placing it in finally rather than after the chain is what makes
            // that hold for every path.
            objectContext.a();
        }
    }

    /**
     * Returns the constant true; the result depends on no argument and no state.
     */
    @Override
    public boolean v() {
        return true;
    }

    /**
     * Passes realm, realmObject, object, cache and flags to the helper's static m, but only for
     * RoomAccountDataEntity and EditionOfEvent. Every other listed class throws whatever l returns
     * for its fully qualified name, and unlisted classes throw i(clazz). The class is taken from
     * object, the third parameter, not from realmObject.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E realmObject, E object, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags ){
        // getSuperclass() is applied without a proxy test, so object must be a proxy instance. A
        // plain model instance resolves to its parent class, misses its own branch, and ends at
        // the final throw unless that parent is itself a listed class.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) object.getClass().getSuperclass();

        if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity.class)) {
            // l receives the fully qualified name as a string literal, while g and n use simple
            // names. These literals must be updated if a model moves to another package.
            throw l("org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.threads.ThreadListPageEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.presence.UserPresenceEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.livelocation.LiveLocationShareAggregatedSummaryEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.WellknownIntegrationManagerConfigEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserThreePidEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.UserThreePidEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.UserEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserDraftsEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.UserDraftsEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.UserAccountDataEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.TimelineEventEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.TimelineEventEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SyncEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.SyncEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.SpaceChildSummaryEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.ScalarTokenEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomTagEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.RoomTagEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.RoomMemberSummaryEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.RoomEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity.class)) {
            // Both realmObject and object are cast to RoomAccountDataEntity. realmObject's class
            // is never tested on its own, so a realmObject of another type fails here with
            // ClassCastException.
            f7_2.m(realm, (org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity) realmObject, (org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity) object, cache, flags);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.ReferencesAggregatedSummaryEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.ReadReceiptsSummaryEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.ReadReceiptEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.ReactionAggregatedSummaryEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.PusherEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PusherDataEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.PusherDataEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRulesEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.PushRulesEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushRuleEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.PushRuleEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PushConditionEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.PushConditionEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.PollResponseAggregatedSummaryEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.PollHistoryStatusEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.PendingThreePidEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.LocalRoomSummaryEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.FilterEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.FilterEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventInsertEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.EventInsertEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.EventEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.EventAnnotationsSummaryEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditionOfEvent.class)) {
            // The only other class that reaches a helper in this method. Here too realmObject is
            // cast without its own class check, and the call goes to j5_2.m.
            j5_2.m(realm, (org.gallarel.android.sdk.internal.database.model.EditionOfEvent) realmObject, (org.gallarel.android.sdk.internal.database.model.EditionOfEvent) object, cache, flags);
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.DraftEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.DraftEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.ChunkEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.ChunkEntity");
        } else if (clazz.equals(org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity.class)) {
            throw l("org.gallarel.android.sdk.internal.database.model.BreadcrumbsEntity");
        } else {
            // Reached for a class outside the 46, or for the parent class of a non-proxy object
            // that no branch matches.
            throw i(clazz);
        }
    }
}
