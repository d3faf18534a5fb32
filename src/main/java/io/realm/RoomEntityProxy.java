/*
 * Binds RoomEntity objects to a table keyed by the string roomId, with four object lists and two
 * string columns. Managed instances read and write their row through proxyState and the column
 * keys in RoomEntityColumnInfo, which b() takes from the context in BaseRealm.y. newProxyInstance
 * and copyOrUpdate set that context with g(...) before constructing a proxy and call a()
 * afterwards. copyOrUpdate routes to update for an existing roomId or to copy for a new row;
 * insert and insertOrUpdate write through native Table calls with an object-key cache;
 * createDetachedCopy builds plain objects down to a depth limit. accountData items are handled as
 * embedded rows with a single parent.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.gallarel.android.sdk.internal.database.model.ChunkEntity;
import org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity;
import org.gallarel.android.sdk.internal.database.model.RoomEntity;
import org.gallarel.android.sdk.internal.database.model.TimelineEventEntity;
import org.gallarel.android.sdk.internal.database.model.threads.ThreadSummaryEntity;

/**
 * Proxy for managed RoomEntity objects.
 */
public class RoomEntityProxy extends RoomEntity
    implements io.realm.internal.RealmObjectProxy, RoomEntityProxyInterface {
  /**
   * Holds the column key for each of the seven RoomEntity fields, looked up by name in the schema.
   * Every accessor and every static helper indexes the row with these keys rather than with field
   * names.
   */
  static final class RoomEntityColumnInfo extends ColumnInfo {
    /**
     * Seven column keys, one per persisted field; assigned in the constructor and overwritten only
     * by c.
     */
    long roomIdIndex;
    long chunksIndex;
    long sendingTimelineEventsIndex;
    long threadSummariesIndex;
    long accountDataIndex;
    long membershipStrIndex;
    long membersLoadStatusStrIndex;

    /**
     * super(7) matches the seven keys read here and the seven properties declared in
     * createExpectedObjectSchemaInfo, so a new field needs a change in all three places.
     */
    RoomEntityColumnInfo(OsSchemaInfo schemaInfo) {
      super(7);
      // All seven lookups use the object schema named "RoomEntity", the same class name
      // createExpectedObjectSchemaInfo declares.
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("RoomEntity");
      this.roomIdIndex = b("roomId", "roomId", objectSchemaInfo);
      this.chunksIndex = b("chunks", "chunks", objectSchemaInfo);
      this.sendingTimelineEventsIndex = b("sendingTimelineEvents", "sendingTimelineEvents", objectSchemaInfo);
      this.threadSummariesIndex = b("threadSummaries", "threadSummaries", objectSchemaInfo);
      this.accountDataIndex = b("accountData", "accountData", objectSchemaInfo);
      this.membershipStrIndex = b("membershipStr", "membershipStr", objectSchemaInfo);
      this.membersLoadStatusStrIndex = b("membersLoadStatusStr", "membersLoadStatusStr", objectSchemaInfo);
    }

    /**
     * Copies all seven keys from src into dst. Both casts require RoomEntityColumnInfo arguments,
     * or a ClassCastException is thrown before any key moves. A field added without a line here
     * leaves dst holding its old key for that column.
     */
    @Override
    protected final void c(ColumnInfo src, ColumnInfo dst) {
      final RoomEntityColumnInfo src_ = (RoomEntityColumnInfo) src;
      final RoomEntityColumnInfo dst_ = (RoomEntityColumnInfo) dst;
      dst_.roomIdIndex = src_.roomIdIndex;
      dst_.chunksIndex = src_.chunksIndex;
      dst_.sendingTimelineEventsIndex = src_.sendingTimelineEventsIndex;
      dst_.threadSummariesIndex = src_.threadSummariesIndex;
      dst_.accountDataIndex = src_.accountDataIndex;
      dst_.membershipStrIndex = src_.membershipStrIndex;
      dst_.membersLoadStatusStrIndex = src_.membersLoadStatusStrIndex;
    }
  }

  /**
   * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo, so
   * every caller shares this one instance.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Column keys used by every realmGet$ and realmSet$ method; assigned only in b(), so accessors
   * need b() to have run first.
   */
  private RoomEntityColumnInfo columnInfo;

  /**
   * Per-instance link to the owning realm and row; b() assigns it once and treats a non-null value
   * as a sign that setup has already happened.
   */
  private ProxyState<RoomEntity> proxyState;

  /**
   * Lazily built wrappers over the list columns, one per field. The matching getter creates each
   * one on its first call and returns the same object afterwards, while the setters write to a
   * freshly fetched OsList and leave these fields alone.
   */
  private RealmList<ChunkEntity> chunksRealmList;

  private RealmList<TimelineEventEntity> sendingTimelineEventsRealmList;

  private RealmList<ThreadSummaryEntity> threadSummariesRealmList;

  private RealmList<RoomAccountDataEntity> accountDataRealmList;

  /**
   * proxyState is assigned only in b(), so this call succeeds only if b() has already run while
   * the superclass was being constructed.
   */
  RoomEntityProxy() {
    proxyState.p();
  }

  /**
   * Runs setup once per instance: a non-null proxyState means it already happened, and the method
   * returns without rereading the context. Otherwise it takes the column info and four more values
   * from the context returned by BaseRealm.y.get(), which newProxyInstance and copyOrUpdate fill
   * just before they construct a proxy.
   */
  @Override
  public void b() {
    if (proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext localContext = BaseRealm.y.get();
    // The cast assumes the context was filled with a RoomEntityColumnInfo, which newProxyInstance
    // does through h(RoomEntity.class) and copyOrUpdate through its columnInfo argument.
    columnInfo = (RoomEntityColumnInfo) localContext.c();
    // The new state is bound to this proxy before r, s, o and q copy the remaining context values
    // into it.
    proxyState = new ProxyState<RoomEntity>(this);
    proxyState.r(localContext.e());
    proxyState.s(localContext.f());
    proxyState.o(localContext.b());
    proxyState.q(localContext.d());
  }

  /**
   * Returns the shared proxyState. The static helpers reach another proxy's row and realm through
   * this, for example a().g().getObjectKey() in the list setters and a().f() in copyOrUpdate.
   */
  @Override
  public ProxyState<?> a() {
    return proxyState;
  }

  /**
   * Like every accessor here, this first calls f() on the owning realm returned by proxyState.f(),
   * then reads roomId from the current row by its column key.
   */
  @Override
  public String realmGet$roomId() {
    proxyState.f().f();
    return proxyState.g().getString(columnInfo.roomIdIndex);
  }

  /**
   * roomId serves as the primary key. A call made while proxyState.i() is true returns silently.
   * Any other call runs the realm check and then always throws RealmException, so the key of a
   * live row cannot be changed through this setter.
   */
  @Override
  public void realmSet$roomId(String value) {
    if (proxyState.i()) {
      // the primary key is set while the object is being built
      return;
    }
    proxyState.f().f();
    throw new RealmException("Primary key field 'roomId' cannot be changed after object was created.");
  }

  /**
   * Builds the chunks wrapper from the row's OsList on the first call and caches it in
   * chunksRealmList. Later calls return that wrapper without refetching the OsList, so every
   * caller sees the same RealmList object.
   */
  @Override
  public RealmList<ChunkEntity> realmGet$chunks() {
    proxyState.f().f();
    // use the cached value if available
    if (chunksRealmList != null) {
      return chunksRealmList;
    } else {
      OsList osList = proxyState.g().getModelList(columnInfo.chunksIndex);
      chunksRealmList = new RealmList<ChunkEntity>(ChunkEntity.class, osList, proxyState.f());
      return chunksRealmList;
    }
  }

  /**
   * Works in two phases. While proxyState.i() is true the method may return early, or may rebuild
   * value so that unmanaged items are swapped for realm.V0 results. Unless it returned early, it
   * then runs the realm check and writes the items' object keys into the chunks OsList.
   */
  @Override
  public void realmSet$chunks(RealmList<ChunkEntity> value) {
    if (proxyState.i()) {
      // Exits without writing unless d() is true and the name "chunks" is absent from the
      // collection returned by e(). In either of those cases the column is left unwritten.
      if (!proxyState.d() || proxyState.e().contains("chunks")) {
        return;
      }
      // Only a non-null list for which F0() is false is rebuilt. Null and managed items are kept,
      // and every other item is replaced by realm.V0(item) in a new list, so the caller's list is
      // not modified. The cast to Realm requires the owning realm to be a Realm.
      if (value != null && !value.F0()) {
        Realm realm = (Realm) proxyState.f();
        RealmList<ChunkEntity> original = value;
        value = new RealmList<ChunkEntity>();
        for (ChunkEntity item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.V0(item));
          }
        }
      }
    }

    proxyState.f().f();
    OsList osList = proxyState.g().getModelList(columnInfo.chunksIndex);
    // objects is 0 for a null value, so neither loop below runs in that case.
    int objects = (value == null) ? 0 : value.size();
    // A null value, or a size different from osList.d0(), takes the N() path; only equal sizes
    // reach the index-by-index a0 loop below. For example, three items against a d0() of 3 call a0
    // at indexes 0, 1 and 2, while three items against a d0() of 5 call N() and then m three
    // times.
    if (value == null || value.size() != osList.d0()) {
      osList.N();
      // A null value stops right after N(), with no keys written.
      if (value == null) {
        return;
      }
      for (int i = 0; i < objects; i++) {
        RealmModel linkedObject = value.get(i);
        // Each item goes through proxyState.c before its key is read. The cast that follows
        // requires the item to be a RealmObjectProxy by that point.
        proxyState.c(linkedObject);
        osList.m(((io.realm.internal.RealmObjectProxy) linkedObject).a().g().getObjectKey());
      }
      return;
    }

    // Reached only when value.size() equals osList.d0(); each item's object key is passed to a0
    // together with its own index.
    for (int i = 0; i < objects; i++) {
      RealmModel linkedObject = value.get(i);
      proxyState.c(linkedObject);
      osList.a0(i, ((io.realm.internal.RealmObjectProxy) linkedObject).a().g().getObjectKey());
    }
  }

  /**
   * Uses the same lazy caching as realmGet$chunks, over the sendingTimelineEvents column and bound
   * to TimelineEventEntity.
   */
  @Override
  public RealmList<TimelineEventEntity> realmGet$sendingTimelineEvents() {
    proxyState.f().f();
    // use the cached value if available
    if (sendingTimelineEventsRealmList != null) {
      return sendingTimelineEventsRealmList;
    } else {
      OsList osList = proxyState.g().getModelList(columnInfo.sendingTimelineEventsIndex);
      sendingTimelineEventsRealmList = new RealmList<TimelineEventEntity>(TimelineEventEntity.class, osList, proxyState.f());
      return sendingTimelineEventsRealmList;
    }
  }

  /**
   * Follows the same steps as realmSet$chunks. While proxyState.i() is true, the early exit checks
   * for the name "sendingTimelineEvents" in e().
   */
  @Override
  public void realmSet$sendingTimelineEvents(RealmList<TimelineEventEntity> value) {
    if (proxyState.i()) {
      if (!proxyState.d() || proxyState.e().contains("sendingTimelineEvents")) {
        return;
      }
      if (value != null && !value.F0()) {
        Realm realm = (Realm) proxyState.f();
        RealmList<TimelineEventEntity> original = value;
        value = new RealmList<TimelineEventEntity>();
        for (TimelineEventEntity item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.V0(item));
          }
        }
      }
    }

    proxyState.f().f();
    OsList osList = proxyState.g().getModelList(columnInfo.sendingTimelineEventsIndex);
    int objects = (value == null) ? 0 : value.size();
    // Here too, a size equal to d0() selects per-index a0 writes, and anything else, including
    // null, calls N() first.
    if (value == null || value.size() != osList.d0()) {
      osList.N();
      if (value == null) {
        return;
      }
      for (int i = 0; i < objects; i++) {
        RealmModel linkedObject = value.get(i);
        proxyState.c(linkedObject);
        osList.m(((io.realm.internal.RealmObjectProxy) linkedObject).a().g().getObjectKey());
      }
      return;
    }

    for (int i = 0; i < objects; i++) {
      RealmModel linkedObject = value.get(i);
      proxyState.c(linkedObject);
      osList.a0(i, ((io.realm.internal.RealmObjectProxy) linkedObject).a().g().getObjectKey());
    }
  }

  /**
   * Lazy cached wrapper for threadSummaries, built once over the column's OsList with
   * ThreadSummaryEntity as element type.
   */
  @Override
  public RealmList<ThreadSummaryEntity> realmGet$threadSummaries() {
    proxyState.f().f();
    // use the cached value if available
    if (threadSummariesRealmList != null) {
      return threadSummariesRealmList;
    } else {
      OsList osList = proxyState.g().getModelList(columnInfo.threadSummariesIndex);
      threadSummariesRealmList = new RealmList<ThreadSummaryEntity>(ThreadSummaryEntity.class, osList, proxyState.f());
      return threadSummariesRealmList;
    }
  }

  /**
   * Same two phases as realmSet$chunks, guarded by the name "threadSummaries" in e(). Unmanaged
   * items are swapped through realm.V0 only when value is non-null and F0() is false.
   */
  @Override
  public void realmSet$threadSummaries(RealmList<ThreadSummaryEntity> value) {
    if (proxyState.i()) {
      if (!proxyState.d() || proxyState.e().contains("threadSummaries")) {
        return;
      }
      if (value != null && !value.F0()) {
        Realm realm = (Realm) proxyState.f();
        RealmList<ThreadSummaryEntity> original = value;
        value = new RealmList<ThreadSummaryEntity>();
        for (ThreadSummaryEntity item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.V0(item));
          }
        }
      }
    }

    proxyState.f().f();
    OsList osList = proxyState.g().getModelList(columnInfo.threadSummariesIndex);
    int objects = (value == null) ? 0 : value.size();
    if (value == null || value.size() != osList.d0()) {
      osList.N();
      if (value == null) {
        return;
      }
      for (int i = 0; i < objects; i++) {
        RealmModel linkedObject = value.get(i);
        proxyState.c(linkedObject);
        osList.m(((io.realm.internal.RealmObjectProxy) linkedObject).a().g().getObjectKey());
      }
      return;
    }

    for (int i = 0; i < objects; i++) {
      RealmModel linkedObject = value.get(i);
      proxyState.c(linkedObject);
      osList.a0(i, ((io.realm.internal.RealmObjectProxy) linkedObject).a().g().getObjectKey());
    }
  }

  /**
   * Lazy cached wrapper for accountData, typed RoomAccountDataEntity. The static helpers treat
   * these items as embedded rows, but this getter wraps the column like the other three lists.
   */
  @Override
  public RealmList<RoomAccountDataEntity> realmGet$accountData() {
    proxyState.f().f();
    // use the cached value if available
    if (accountDataRealmList != null) {
      return accountDataRealmList;
    } else {
      OsList osList = proxyState.g().getModelList(columnInfo.accountDataIndex);
      accountDataRealmList = new RealmList<RoomAccountDataEntity>(RoomAccountDataEntity.class, osList, proxyState.f());
      return accountDataRealmList;
    }
  }

  /**
   * Same flow as realmSet$chunks, guarded by the name "accountData" in e().
   */
  @Override
  public void realmSet$accountData(RealmList<RoomAccountDataEntity> value) {
    if (proxyState.i()) {
      if (!proxyState.d() || proxyState.e().contains("accountData")) {
        return;
      }
      if (value != null && !value.F0()) {
        Realm realm = (Realm) proxyState.f();
        RealmList<RoomAccountDataEntity> original = value;
        value = new RealmList<RoomAccountDataEntity>();
        for (RoomAccountDataEntity item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.V0(item));
          }
        }
      }
    }

    proxyState.f().f();
    OsList osList = proxyState.g().getModelList(columnInfo.accountDataIndex);
    int objects = (value == null) ? 0 : value.size();
    // Items go through proxyState.c and are cast to RealmObjectProxy exactly as in the other list
    // setters; nothing specific to embedded items happens in this method.
    if (value == null || value.size() != osList.d0()) {
      osList.N();
      if (value == null) {
        return;
      }
      for (int i = 0; i < objects; i++) {
        RealmModel linkedObject = value.get(i);
        proxyState.c(linkedObject);
        osList.m(((io.realm.internal.RealmObjectProxy) linkedObject).a().g().getObjectKey());
      }
      return;
    }

    for (int i = 0; i < objects; i++) {
      RealmModel linkedObject = value.get(i);
      proxyState.c(linkedObject);
      osList.a0(i, ((io.realm.internal.RealmObjectProxy) linkedObject).a().g().getObjectKey());
    }
  }

  /**
   * Reads membershipStr from the current row after the realm check. The result can be null, since
   * both paths of the setter below can store null.
   */
  @Override
  public String realmGet$membershipStr() {
    proxyState.f().f();
    return proxyState.g().getString(columnInfo.membershipStrIndex);
  }

  /**
   * Has three paths. While proxyState.i() is true and d() is false, the call is ignored. While i()
   * and d() are both true, the value goes straight to the table, through O for null or P
   * otherwise, with this row's object key and a final true. In every other case the realm check
   * runs and the row's setNull or setString is used.
   */
  @Override
  public void realmSet$membershipStr(String value) {
    if (proxyState.i()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().O(columnInfo.membershipStrIndex, row.getObjectKey(), true);
      } else {
        row.getTable().P(columnInfo.membershipStrIndex, row.getObjectKey(), value, true);
      }
      return;
    }

    proxyState.f().f();
    if (value == null) {
      proxyState.g().setNull(columnInfo.membershipStrIndex);
    } else {
      proxyState.g().setString(columnInfo.membershipStrIndex, value);
    }
  }

  /**
   * Reads membersLoadStatusStr the same way realmGet$membershipStr reads its column, using its own
   * column key.
   */
  @Override
  public String realmGet$membersLoadStatusStr() {
    proxyState.f().f();
    return proxyState.g().getString(columnInfo.membersLoadStatusStrIndex);
  }

  /**
   * Same three-way split as realmSet$membershipStr, writing to membersLoadStatusStrIndex; a null
   * value goes through O or setNull rather than being stored as a string.
   */
  @Override
  public void realmSet$membersLoadStatusStr(String value) {
    if (proxyState.i()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().O(columnInfo.membersLoadStatusStrIndex, row.getObjectKey(), true);
      } else {
        row.getTable().P(columnInfo.membersLoadStatusStrIndex, row.getObjectKey(), value, true);
      }
      return;
    }

    proxyState.f().f();
    if (value == null) {
      proxyState.g().setNull(columnInfo.membersLoadStatusStrIndex);
    } else {
      proxyState.g().setString(columnInfo.membersLoadStatusStrIndex, value);
    }
  }

  /**
   * Rewrites the row behind realmObject from newObject. Each column is handed to one
   * OsObjectBuilder created with flags, and T1() runs last, after the embedded accountData rows
   * have been rebuilt directly. The result is realmObject itself, the proxy copyOrUpdate made for
   * the existing row, not a new proxy.
   */
  @SuppressWarnings("cast")
  static RoomEntity update(Realm realm, RoomEntityColumnInfo columnInfo, RoomEntity realmObject, RoomEntity newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    Table table = realm.a2(RoomEntity.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    // roomId is passed to the builder as well; it is the same value copyOrUpdate used to find this
    // row.
    builder.O1(columnInfo.roomIdIndex, newObject.realmGet$roomId());

    // Each linked chunk comes from the cache when an earlier step already produced its managed
    // counterpart. Otherwise ChunkEntityProxy.copyOrUpdate is called with update fixed to true, so
    // linked chunks whose keys exist are updated too. A null list gives the builder an empty
    // RealmList rather than skipping the column.
    RealmList<ChunkEntity> chunksList = newObject.realmGet$chunks();
    if (chunksList != null) {
      RealmList<ChunkEntity> chunksManagedCopy = new RealmList<ChunkEntity>();
      for (int i = 0; i < chunksList.size(); i++) {
        ChunkEntity chunksItem = chunksList.get(i);
        ChunkEntity cachechunks = (ChunkEntity) cache.get(chunksItem);
        if (cachechunks != null) {
          chunksManagedCopy.add(cachechunks);
        } else {
          chunksManagedCopy.add(ChunkEntityProxy.copyOrUpdate(realm, (ChunkEntityProxy.ChunkEntityColumnInfo) realm.H().h(ChunkEntity.class), chunksItem, true, cache, flags));
        }
      }
      builder.I1(columnInfo.chunksIndex, chunksManagedCopy);
    } else {
      builder.I1(columnInfo.chunksIndex, new RealmList<ChunkEntity>());
    }

    // Same cache-first handling for sendingTimelineEvents, using
    // TimelineEventEntityProxy.copyOrUpdate with update fixed to true; a null list becomes an
    // empty list.
    RealmList<TimelineEventEntity> sendingTimelineEventsList = newObject.realmGet$sendingTimelineEvents();
    if (sendingTimelineEventsList != null) {
      RealmList<TimelineEventEntity> sendingTimelineEventsManagedCopy = new RealmList<TimelineEventEntity>();
      for (int i = 0; i < sendingTimelineEventsList.size(); i++) {
        TimelineEventEntity sendingTimelineEventsItem = sendingTimelineEventsList.get(i);
        TimelineEventEntity cachesendingTimelineEvents = (TimelineEventEntity) cache.get(sendingTimelineEventsItem);
        if (cachesendingTimelineEvents != null) {
          sendingTimelineEventsManagedCopy.add(cachesendingTimelineEvents);
        } else {
          sendingTimelineEventsManagedCopy.add(TimelineEventEntityProxy.copyOrUpdate(realm, (TimelineEventEntityProxy.TimelineEventEntityColumnInfo) realm.H().h(TimelineEventEntity.class), sendingTimelineEventsItem, true, cache, flags));
        }
      }
      builder.I1(columnInfo.sendingTimelineEventsIndex, sendingTimelineEventsManagedCopy);
    } else {
      builder.I1(columnInfo.sendingTimelineEventsIndex, new RealmList<TimelineEventEntity>());
    }

    // threadSummaries follow the same rule, resolved through the cache or through
    // ThreadSummaryEntityProxy.copyOrUpdate with update true.
    RealmList<ThreadSummaryEntity> threadSummariesList = newObject.realmGet$threadSummaries();
    if (threadSummariesList != null) {
      RealmList<ThreadSummaryEntity> threadSummariesManagedCopy = new RealmList<ThreadSummaryEntity>();
      for (int i = 0; i < threadSummariesList.size(); i++) {
        ThreadSummaryEntity threadSummariesItem = threadSummariesList.get(i);
        ThreadSummaryEntity cachethreadSummaries = (ThreadSummaryEntity) cache.get(threadSummariesItem);
        if (cachethreadSummaries != null) {
          threadSummariesManagedCopy.add(cachethreadSummaries);
        } else {
          threadSummariesManagedCopy.add(ThreadSummaryEntityProxy.copyOrUpdate(realm, (ThreadSummaryEntityProxy.ThreadSummaryEntityColumnInfo) realm.H().h(ThreadSummaryEntity.class), threadSummariesItem, true, cache, flags));
        }
      }
      builder.I1(columnInfo.threadSummariesIndex, threadSummariesManagedCopy);
    } else {
      builder.I1(columnInfo.threadSummariesIndex, new RealmList<ThreadSummaryEntity>());
    }

    // Embedded objects are recreated in place on the existing list
    RealmList<RoomAccountDataEntity> accountDataList = newObject.realmGet$accountData();
    // For a non-null accountData list, nothing goes to the builder for this column. Instead the
    // existing embedded OsList of realmObject is obtained through y(), and s() is called on it
    // before any new item is created.
    if (accountDataList != null) {
      RealmList<RoomAccountDataEntity> accountDataManagedCopy = new RealmList<RoomAccountDataEntity>();
      OsList embeddedList = realmObject.realmGet$accountData().y();
      embeddedList.s();
      for (int i = 0; i < accountDataList.size(); i++) {
        RoomAccountDataEntity accountDataItem = accountDataList.get(i);
        RoomAccountDataEntity cacheaccountData = (RoomAccountDataEntity) cache.get(accountDataItem);
        // An accountData item already in the cache has been claimed by another parent, so the
        // method throws before creating a row for it.
        if (cacheaccountData != null) {
          throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. "
              + "This object was already copied, so another object is pointing to it: "
                  + "cache" + "accountData" + ".toString()");
        }

        // Each item gets its row key from p() on the embedded list. The new proxy is cached under
        // the source item before updateFromSource fills it. That call uses a fresh cache map and
        // no import flags, so the outer flags do not reach embedded fields.
        long objectKey = embeddedList.p();
        RoomAccountDataEntityProxy existingRealmObject = RoomAccountDataEntityProxy.newProxyInstance(realm, realm.a2(RoomAccountDataEntity.class).x(objectKey));
        cache.put(accountDataItem, existingRealmObject);
        accountDataManagedCopy.add(existingRealmObject);
        RoomAccountDataEntityProxy.updateFromSource(realm, accountDataItem, existingRealmObject, new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
      }
    } else {
      // A null accountData list is given to the builder as an empty RealmList, unlike the non-null
      // case above.
      builder.I1(columnInfo.accountDataIndex, new RealmList<RoomAccountDataEntity>());
    }
    builder.O1(columnInfo.membershipStrIndex, newObject.realmGet$membershipStr());
    builder.O1(columnInfo.membersLoadStatusStrIndex, newObject.realmGet$membersLoadStatusStr());

    // T1() runs only after every column, including the two strings, has been handed to the
    // builder.
    builder.T1();
    return realmObject;
  }

  /**
   * Produces a plain RoomEntity from a managed one, following lists down to maxDepth. Null input,
   * or a currentDepth above maxDepth, gives null. The cache maps each managed object to its copy
   * and to the smallest depth at which it was seen, so shared and cyclic references resolve to a
   * single copy.
   */
  public static RoomEntity createDetachedCopy(RoomEntity realmObject, int currentDepth,
      int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    // Check if object is already in the cache.
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    RoomEntity unmanagedObject;
    // On a cache hit, the copy is returned as is when it was made at this depth or a lower one.
    // Otherwise the same copy is refilled and the smaller depth is recorded, so lists cut off
    // before can now be followed. For example, with maxDepth 2, an object first reached at depth 2
    // has its lists set to null. Reached again at depth 1, its cached depth of 2 is greater, so
    // the copy is refilled and its chunks are copied at depth 2.
    if (cachedObject == null) {
      unmanagedObject = new RoomEntity();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.a) {
        return (RoomEntity) cachedObject.b;
      } else {
        unmanagedObject = (RoomEntity) cachedObject.b;
        cachedObject.a = currentDepth;
      }
    }
    Realm realm = (Realm) ((io.realm.internal.RealmObjectProxy) realmObject).a().f();
    // roomId is copied at every depth, including maxDepth, since it sits outside the depth checks.
    unmanagedObject.realmSet$roomId(realmObject.realmGet$roomId());

    // Deep copy of chunks
    if (currentDepth == maxDepth) {
      // At maxDepth each list is set to null rather than to an empty list; the list fields are the
      // only ones the depth limit cuts.
      unmanagedObject.realmSet$chunks(null);
    } else {
      RealmList<ChunkEntity> managedchunksList = realmObject.realmGet$chunks();
      RealmList<ChunkEntity> unmanagedchunksList = new RealmList<ChunkEntity>();
      // The empty list is attached to the copy before it is filled. Each element is copied at
      // currentDepth + 1 through ChunkEntityProxy.createDetachedCopy with the shared cache, and an
      // element that comes back null is still added.
      unmanagedObject.realmSet$chunks(unmanagedchunksList);
      int nextDepth = currentDepth + 1;
      int size = managedchunksList.size();
      for (int i = 0; i < size; i++) {
        ChunkEntity item = ChunkEntityProxy.createDetachedCopy(managedchunksList.get(i), nextDepth, maxDepth, cache);
        unmanagedchunksList.add(item);
      }
    }

    // Deep copy of sendingTimelineEvents
    if (currentDepth == maxDepth) {
      unmanagedObject.realmSet$sendingTimelineEvents(null);
    } else {
      RealmList<TimelineEventEntity> managedsendingTimelineEventsList = realmObject.realmGet$sendingTimelineEvents();
      RealmList<TimelineEventEntity> unmanagedsendingTimelineEventsList = new RealmList<TimelineEventEntity>();
      unmanagedObject.realmSet$sendingTimelineEvents(unmanagedsendingTimelineEventsList);
      int nextDepth = currentDepth + 1;
      int size = managedsendingTimelineEventsList.size();
      for (int i = 0; i < size; i++) {
        // sendingTimelineEvents are copied the same way, each element one level deeper through
        // TimelineEventEntityProxy.createDetachedCopy.
        TimelineEventEntity item = TimelineEventEntityProxy.createDetachedCopy(managedsendingTimelineEventsList.get(i), nextDepth, maxDepth, cache);
        unmanagedsendingTimelineEventsList.add(item);
      }
    }

    // Deep copy of threadSummaries
    if (currentDepth == maxDepth) {
      unmanagedObject.realmSet$threadSummaries(null);
    } else {
      RealmList<ThreadSummaryEntity> managedthreadSummariesList = realmObject.realmGet$threadSummaries();
      RealmList<ThreadSummaryEntity> unmanagedthreadSummariesList = new RealmList<ThreadSummaryEntity>();
      unmanagedObject.realmSet$threadSummaries(unmanagedthreadSummariesList);
      int nextDepth = currentDepth + 1;
      int size = managedthreadSummariesList.size();
      for (int i = 0; i < size; i++) {
        // threadSummaries follow the same pattern, using
        // ThreadSummaryEntityProxy.createDetachedCopy and the shared cache.
        ThreadSummaryEntity item = ThreadSummaryEntityProxy.createDetachedCopy(managedthreadSummariesList.get(i), nextDepth, maxDepth, cache);
        unmanagedthreadSummariesList.add(item);
      }
    }

    // Deep copy of accountData
    if (currentDepth == maxDepth) {
      unmanagedObject.realmSet$accountData(null);
    } else {
      RealmList<RoomAccountDataEntity> managedaccountDataList = realmObject.realmGet$accountData();
      RealmList<RoomAccountDataEntity> unmanagedaccountDataList = new RealmList<RoomAccountDataEntity>();
      unmanagedObject.realmSet$accountData(unmanagedaccountDataList);
      int nextDepth = currentDepth + 1;
      int size = managedaccountDataList.size();
      for (int i = 0; i < size; i++) {
        // accountData elements also go one level deeper and share the cache, so the depth limit
        // can cut embedded items too.
        RoomAccountDataEntity item = RoomAccountDataEntityProxy.createDetachedCopy(managedaccountDataList.get(i), nextDepth, maxDepth, cache);
        unmanagedaccountDataList.add(item);
      }
    }
    // Both strings are copied at every depth, null values included.
    unmanagedObject.realmSet$membershipStr(realmObject.realmGet$membershipStr());
    unmanagedObject.realmSet$membersLoadStatusStr(realmObject.realmGet$membersLoadStatusStr());
    return unmanagedObject;
  }

  /**
   * Returns "Invalid object" when RealmObject.isValid is false, without reading any field.
   * Otherwise lists print only their element type and size, and null strings print as "null", for
   * example RoomEntity = proxy[{roomId:r1},{chunks:RealmList<ChunkEntity>[2]},...].
   */
  @Override
  public String toString() {
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("RoomEntity = proxy[");
    stringBuilder.append("{roomId:");
    stringBuilder.append(realmGet$roomId());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{chunks:");
    stringBuilder.append("RealmList<ChunkEntity>[").append(realmGet$chunks().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{sendingTimelineEvents:");
    stringBuilder.append("RealmList<TimelineEventEntity>[").append(realmGet$sendingTimelineEvents().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{threadSummaries:");
    stringBuilder.append("RealmList<ThreadSummaryEntity>[").append(realmGet$threadSummaries().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{accountData:");
    stringBuilder.append("RealmList<RoomAccountDataEntity>[").append(realmGet$accountData().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{membershipStr:");
    // Each string getter runs twice when its value is non-null: once for the test and once for the
    // text.
    stringBuilder.append(realmGet$membershipStr() != null ? realmGet$membershipStr() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{membersLoadStatusStr:");
    stringBuilder.append(realmGet$membersLoadStatusStr() != null ? realmGet$membersLoadStatusStr() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * Two proxies are equal only when they are the same object, or share a class, realm path, T()
   * result, version ID of their s fields, table name from u() and object key. Path, table name and
   * key are exactly the inputs to hashCode, so equal proxies share a hash.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    RoomEntityProxy objA = (RoomEntityProxy)o;

    BaseRealm realmA = proxyState.f();
    BaseRealm realmB = objA.proxyState.f();
    String pathA = realmA.getPath();
    String pathB = realmB.getPath();
    // The null-aware comparison treats two null paths as equal and a single null as different; the
    // table-name check below works the same way.
    if (pathA != null ? !pathA.equals(pathB) : pathB != null) return false;
    if (realmA.T() != realmB.T()) return false;
    // Proxies of the same row whose realms report different version IDs are not equal, even though
    // they hash alike.
    if (!realmA.s.getVersionID().equals(realmB.s.getVersionID())) return false;

    String tableNameA = proxyState.g().getTable().u();
    String tableNameB = objA.proxyState.g().getTable().u();
    if (tableNameA != null ? !tableNameA.equals(tableNameB) : tableNameB != null) return false;

    if (proxyState.g().getObjectKey() != objA.proxyState.g().getObjectKey()) return false;

    return true;
  }

  /**
   * Combines realm path, table name and object key with the multipliers 17 and 31. The 64-bit key
   * is folded into an int by xoring its high and low halves. For example, key 5 gives 5, and key
   * 4294967297 (high half 1, low half 1) gives 0.
   */
  @Override
  public int hashCode() {
    String realmName = proxyState.f().getPath();
    String tableName = proxyState.g().getTable().u();
    long objectKey = proxyState.g().getObjectKey();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (objectKey ^ (objectKey >>> 32));
    return result;
  }

  /**
   * Declares the seven persisted properties: roomId and the two strings through c with their
   * boolean arguments, and the four lists through b, each naming its element class. The 7 passed
   * to the builder matches this count and the super(7) in RoomEntityColumnInfo, and these names
   * must match the ones the column info looks up.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RoomEntity", false, 7, 0);
    builder.c("", "roomId", RealmFieldType.STRING, true, false, true);
    builder.b("", "chunks", RealmFieldType.LIST, "ChunkEntity");
    builder.b("", "sendingTimelineEvents", RealmFieldType.LIST, "TimelineEventEntity");
    builder.b("", "threadSummaries", RealmFieldType.LIST, "ThreadSummaryEntity");
    builder.b("", "accountData", RealmFieldType.LIST, "RoomAccountDataEntity");
    builder.c("", "membershipStr", RealmFieldType.STRING, false, false, false);
    builder.c("", "membersLoadStatusStr", RealmFieldType.STRING, false, false, false);
    return builder.e();
  }

  /**
   * Returns the instance built at class load; it is never rebuilt.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Wraps the RoomEntityColumnInfo constructor, so the keys come from whichever schema is passed
   * in.
   */
  public static RoomEntityColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new RoomEntityColumnInfo(schemaInfo);
  }

  /**
   * Creates a new row for newObject, unless the cache already maps it to a proxy; in that case
   * that proxy is returned and nothing is written. Scalars go through the builder first. Lists are
   * filled only after the new proxy is cached, so a child that points back at newObject finds that
   * proxy instead of recursing. The update flag is only passed on to linked children.
   */
  public static RoomEntity copy(Realm realm, RoomEntityColumnInfo columnInfo,
      RoomEntity newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    RealmObjectProxy realmObjectProxy = cache.get(newObject);
    if (realmObjectProxy != null) {
      return (RoomEntity) realmObjectProxy;
    }

    Table table = realm.a2(RoomEntity.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    // roomId, membershipStr and membersLoadStatusStr are the only columns given to the builder;
    // the four lists are filled on the managed copy afterwards.
    builder.O1(columnInfo.roomIdIndex, newObject.realmGet$roomId());
    builder.O1(columnInfo.membershipStrIndex, newObject.realmGet$membershipStr());
    builder.O1(columnInfo.membersLoadStatusStrIndex, newObject.realmGet$membersLoadStatusStr());

    // Create the underlying object and cache it before setting any object/objectlist references
    // This will allow us to break any circular dependencies by using the object cache.
    Row row = builder.R1();
    RoomEntityProxy realmObjectCopy = newProxyInstance(realm, row);
    cache.put(newObject, realmObjectCopy);

    RealmList<ChunkEntity> chunksList = newObject.realmGet$chunks();
    // A null source list leaves the new row's list untouched. A non-null one is cleared first,
    // then each item is added from the cache or from ChunkEntityProxy.copyOrUpdate with the
    // caller's update flag.
    if (chunksList != null) {
      RealmList<ChunkEntity> chunksRealmList = realmObjectCopy.realmGet$chunks();
      chunksRealmList.clear();
      for (int i = 0; i < chunksList.size(); i++) {
        ChunkEntity chunksItem = chunksList.get(i);
        ChunkEntity cachechunks = (ChunkEntity) cache.get(chunksItem);
        if (cachechunks != null) {
          chunksRealmList.add(cachechunks);
        } else {
          chunksRealmList.add(ChunkEntityProxy.copyOrUpdate(realm, (ChunkEntityProxy.ChunkEntityColumnInfo) realm.H().h(ChunkEntity.class), chunksItem, update, cache, flags));
        }
      }
    }

    RealmList<TimelineEventEntity> sendingTimelineEventsList = newObject.realmGet$sendingTimelineEvents();
    // sendingTimelineEvents follow the same rule, with TimelineEventEntityProxy.copyOrUpdate for
    // items not yet cached.
    if (sendingTimelineEventsList != null) {
      RealmList<TimelineEventEntity> sendingTimelineEventsRealmList = realmObjectCopy.realmGet$sendingTimelineEvents();
      sendingTimelineEventsRealmList.clear();
      for (int i = 0; i < sendingTimelineEventsList.size(); i++) {
        TimelineEventEntity sendingTimelineEventsItem = sendingTimelineEventsList.get(i);
        TimelineEventEntity cachesendingTimelineEvents = (TimelineEventEntity) cache.get(sendingTimelineEventsItem);
        if (cachesendingTimelineEvents != null) {
          sendingTimelineEventsRealmList.add(cachesendingTimelineEvents);
        } else {
          sendingTimelineEventsRealmList.add(TimelineEventEntityProxy.copyOrUpdate(realm, (TimelineEventEntityProxy.TimelineEventEntityColumnInfo) realm.H().h(TimelineEventEntity.class), sendingTimelineEventsItem, update, cache, flags));
        }
      }
    }

    RealmList<ThreadSummaryEntity> threadSummariesList = newObject.realmGet$threadSummaries();
    // threadSummaries are handled the same way, through ThreadSummaryEntityProxy.copyOrUpdate.
    if (threadSummariesList != null) {
      RealmList<ThreadSummaryEntity> threadSummariesRealmList = realmObjectCopy.realmGet$threadSummaries();
      threadSummariesRealmList.clear();
      for (int i = 0; i < threadSummariesList.size(); i++) {
        ThreadSummaryEntity threadSummariesItem = threadSummariesList.get(i);
        ThreadSummaryEntity cachethreadSummaries = (ThreadSummaryEntity) cache.get(threadSummariesItem);
        if (cachethreadSummaries != null) {
          threadSummariesRealmList.add(cachethreadSummaries);
        } else {
          threadSummariesRealmList.add(ThreadSummaryEntityProxy.copyOrUpdate(realm, (ThreadSummaryEntityProxy.ThreadSummaryEntityColumnInfo) realm.H().h(ThreadSummaryEntity.class), threadSummariesItem, update, cache, flags));
        }
      }
    }

    RealmList<RoomAccountDataEntity> accountDataList = newObject.realmGet$accountData();
    if (accountDataList != null) {
      RealmList<RoomAccountDataEntity> accountDataRealmList = realmObjectCopy.realmGet$accountData();
      accountDataRealmList.clear();
      for (int i = 0; i < accountDataList.size(); i++) {
        RoomAccountDataEntity accountDataItem = accountDataList.get(i);
        RoomAccountDataEntity cacheaccountData = (RoomAccountDataEntity) cache.get(accountDataItem);
        // An accountData item that is already cached has another parent, so copy throws. Otherwise
        // a row key is obtained from p() on the list's y(), and the row is wrapped in a new proxy,
        // cached, and filled by updateFromSource with a fresh cache and no flags.
        if (cacheaccountData != null) {
          throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. "
              + "This object was already copied, so another object is pointing to it: "  + "cache" + "accountData" + ".toString()");
        } else {
          long objectKey = accountDataRealmList.y().p();
          RoomAccountDataEntityProxy roomAccountDataRealmObject = RoomAccountDataEntityProxy.newProxyInstance(realm, realm.a2(RoomAccountDataEntity.class).x(objectKey));
          cache.put(accountDataItem, roomAccountDataRealmObject);
          RoomAccountDataEntityProxy.updateFromSource(realm, accountDataItem, roomAccountDataRealmObject, new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
        }
      }
    }
    return realmObjectCopy;
  }

  /**
   * Returns a managed RoomEntity for object. A non-frozen proxy whose realm differs from this one
   * in field e raises IllegalArgumentException, and one from a realm with the same path is
   * returned unchanged. Frozen objects, unmanaged objects and proxies from another path continue.
   * A cached proxy is returned next; after that, with update true, the roomId decides between
   * update and copy.
   */
  public static RoomEntity copyOrUpdate(Realm realm, RoomEntityColumnInfo columnInfo,
      RoomEntity object, boolean update, Map<RealmModel, RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
      io.realm.internal.RealmObjectProxy objectProxy = (io.realm.internal.RealmObjectProxy) object;
      if (objectProxy.a().f() != null) {
        BaseRealm otherRealm = objectProxy.a().f();
        if (otherRealm.e != realm.e) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.y.get();
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (RoomEntity) cachedRealmObject;
    }

    RoomEntityProxy realmObject = null;
    boolean canUpdate;
    if (update) {
      Table table = realm.a2(RoomEntity.class);
      // table.j looks up the row whose roomId column holds this value. A result of Table.NO_MATCH
      // sends the object to copy even though update was requested; for example, an unmanaged
      // RoomEntity with a roomId not yet stored becomes a new row.
      long objKey = table.j(columnInfo.roomIdIndex, object.realmGet$roomId());
      if (objKey == Table.NO_MATCH) {
        canUpdate = false;
      } else {
        try {
          // The context is filled with the found row and this column info just for the
          // constructor, whose proxyState comes from b() reading that context. The finally block
          // calls a() even when construction throws, so the context is not left set for the next
          // proxy.
          objectContext.g(realm, table.x(objKey), columnInfo, false, Collections.<String> emptyList());
          realmObject = new RoomEntityProxy();
          // The proxy is cached before update runs, so a child that refers back to object resolves
          // to this proxy.
          cache.put(object, realmObject);
        } finally {
          objectContext.a();
        }
        canUpdate = update;
      }
    } else {
      canUpdate = update;
    }

    // canUpdate is true only when update was requested and a row with the same roomId exists; in
    // every other case copy builds a new row.
    if (canUpdate) {
      return update(realm, columnInfo, realmObject, object, cache, flags);
    }
    return copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Writes object, and everything it links to, straight through native Table calls and returns its
   * object key. A non-frozen proxy already in a realm with this path is not written, and its
   * current key is returned. Otherwise a new row is created when roomId has no match, and the
   * roomId value is passed to Table.R when a row already holds it.
   */
  public static long insert(Realm realm, RoomEntity object, Map<RealmModel, Long> cache) {
    if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
      io.realm.internal.RealmObjectProxy objectProxy = (io.realm.internal.RealmObjectProxy) object;
      if (objectProxy.a().f() != null && objectProxy.a().f().getPath().equals(realm.getPath())) {
        return objectProxy.a().g().getObjectKey();
      }
    }
    Table table = realm.a2(RoomEntity.class);
    long tableNativePtr = table.getNativePtr();
    RoomEntityColumnInfo columnInfo = (RoomEntityColumnInfo) realm.H().h(RoomEntity.class);
    long primaryKeyColumnIndex = columnInfo.roomIdIndex;
    String primaryKeyValue = object.realmGet$roomId();
    long objKey = Table.NO_MATCH;
    // A null roomId skips the lookup, so objKey stays NO_MATCH and createRowWithPrimaryKey
    // receives null.
    if (primaryKeyValue != null) {
      objKey = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, primaryKeyValue);
    }
    if (objKey == Table.NO_MATCH) {
      objKey = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, primaryKeyValue);
    } else {
      Table.R(primaryKeyValue);
    }
    // The key is cached before any list is written, so a linked object that points back at this
    // one reuses objKey instead of being inserted again.
    cache.put(object, objKey);

    RealmList<ChunkEntity> chunksList = object.realmGet$chunks();
    // For each non-null link list, a new OsList over this row is built, and every item's key is
    // passed to m, taken from the cache or from the child proxy's insert. A null list writes
    // nothing.
    if (chunksList != null) {
      OsList chunksOsList = new OsList(table.x(objKey), columnInfo.chunksIndex);
      for (ChunkEntity chunksItem : chunksList) {
        Long cacheItemIndexchunks = cache.get(chunksItem);
        if (cacheItemIndexchunks == null) {
          cacheItemIndexchunks = ChunkEntityProxy.insert(realm, chunksItem, cache);
        }
        chunksOsList.m(cacheItemIndexchunks);
      }
    }

    RealmList<TimelineEventEntity> sendingTimelineEventsList = object.realmGet$sendingTimelineEvents();
    if (sendingTimelineEventsList != null) {
      OsList sendingTimelineEventsOsList = new OsList(table.x(objKey), columnInfo.sendingTimelineEventsIndex);
      for (TimelineEventEntity sendingTimelineEventsItem : sendingTimelineEventsList) {
        Long cacheItemIndexsendingTimelineEvents = cache.get(sendingTimelineEventsItem);
        if (cacheItemIndexsendingTimelineEvents == null) {
          cacheItemIndexsendingTimelineEvents = TimelineEventEntityProxy.insert(realm, sendingTimelineEventsItem, cache);
        }
        sendingTimelineEventsOsList.m(cacheItemIndexsendingTimelineEvents);
      }
    }

    RealmList<ThreadSummaryEntity> threadSummariesList = object.realmGet$threadSummaries();
    if (threadSummariesList != null) {
      OsList threadSummariesOsList = new OsList(table.x(objKey), columnInfo.threadSummariesIndex);
      for (ThreadSummaryEntity threadSummariesItem : threadSummariesList) {
        Long cacheItemIndexthreadSummaries = cache.get(threadSummariesItem);
        if (cacheItemIndexthreadSummaries == null) {
          cacheItemIndexthreadSummaries = ThreadSummaryEntityProxy.insert(realm, threadSummariesItem, cache);
        }
        threadSummariesOsList.m(cacheItemIndexthreadSummaries);
      }
    }

    RealmList<RoomAccountDataEntity> accountDataList = object.realmGet$accountData();
    if (accountDataList != null) {
      OsList accountDataOsList = new OsList(table.x(objKey), columnInfo.accountDataIndex);
      // Embedded accountData items must be new to the cache, and a cached one throws. Every other
      // item is inserted by RoomAccountDataEntityProxy.insert with this table, the accountData
      // column and objKey identifying its parent.
      for (RoomAccountDataEntity accountDataItem : accountDataList) {
        Long cacheItemIndexaccountData = cache.get(accountDataItem);
        if (cacheItemIndexaccountData != null) {
          throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. "
              + "This object was already copied, so another object is pointing to it: "  + cacheItemIndexaccountData.toString());
        } else {
          cacheItemIndexaccountData = RoomAccountDataEntityProxy.insert(realm, table, columnInfo.accountDataIndex, objKey, accountDataItem, cache);
        }
      }
    }

    // Strings are written only when non-null, so a null leaves the column unwritten;
    // insertOrUpdate calls nativeSetNull instead.
    String realmGet$membershipStr = object.realmGet$membershipStr();
    if (realmGet$membershipStr != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.membershipStrIndex, objKey, realmGet$membershipStr, false);
    }

    String realmGet$membersLoadStatusStr = object.realmGet$membersLoadStatusStr();
    if (realmGet$membersLoadStatusStr != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.membersLoadStatusStrIndex, objKey, realmGet$membersLoadStatusStr, false);
    }
    return objKey;
  }

  /**
   * Works like insert, but an existing row with the same roomId is reused and overwritten instead
   * of going to Table.R, and null strings are written as nulls. The same early return applies to a
   * non-frozen proxy already in a realm with this path.
   */
  public static long insertOrUpdate(Realm realm, RoomEntity object, Map<RealmModel, Long> cache) {
    if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
      io.realm.internal.RealmObjectProxy objectProxy = (io.realm.internal.RealmObjectProxy) object;
      if (objectProxy.a().f() != null && objectProxy.a().f().getPath().equals(realm.getPath())) {
        return objectProxy.a().g().getObjectKey();
      }
    }
    Table table = realm.a2(RoomEntity.class);
    long tableNativePtr = table.getNativePtr();
    RoomEntityColumnInfo columnInfo = (RoomEntityColumnInfo) realm.H().h(RoomEntity.class);
    long primaryKeyColumnIndex = columnInfo.roomIdIndex;
    String primaryKeyValue = object.realmGet$roomId();
    long objKey = Table.NO_MATCH;
    if (primaryKeyValue != null) {
      objKey = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, primaryKeyValue);
    }
    if (objKey == Table.NO_MATCH) {
      objKey = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, primaryKeyValue);
    }
    cache.put(object, objKey);

    // Link lists are rewritten in place when sizes match. If the source list is non-null and its
    // size equals chunksOsList.d0(), each key is set at its index with a0; otherwise N() runs and
    // the keys are passed to m one by one. A null source list takes the second branch, where only
    // N() runs. For example, a stored d0() of 2 and a source of 2 items give two a0 calls, while a
    // source of 3 gives N() and three m calls.
    OsList chunksOsList = new OsList(table.x(objKey), columnInfo.chunksIndex);
    RealmList<ChunkEntity> chunksList = object.realmGet$chunks();
    if (chunksList != null && chunksList.size() == chunksOsList.d0()) {
      int objects = chunksList.size();
      for (int i = 0; i < objects; i++) {
        ChunkEntity chunksItem = chunksList.get(i);
        Long cacheItemIndexchunks = cache.get(chunksItem);
        if (cacheItemIndexchunks == null) {
          cacheItemIndexchunks = ChunkEntityProxy.insertOrUpdate(realm, chunksItem, cache);
        }
        chunksOsList.a0(i, cacheItemIndexchunks);
      }
    } else {
      chunksOsList.N();
      if (chunksList != null) {
        for (ChunkEntity chunksItem : chunksList) {
          Long cacheItemIndexchunks = cache.get(chunksItem);
          if (cacheItemIndexchunks == null) {
            cacheItemIndexchunks = ChunkEntityProxy.insertOrUpdate(realm, chunksItem, cache);
          }
          chunksOsList.m(cacheItemIndexchunks);
        }
      }
    }

    // sendingTimelineEvents use the same size test against d0(), with
    // TimelineEventEntityProxy.insertOrUpdate for items not yet cached.
    OsList sendingTimelineEventsOsList = new OsList(table.x(objKey), columnInfo.sendingTimelineEventsIndex);
    RealmList<TimelineEventEntity> sendingTimelineEventsList = object.realmGet$sendingTimelineEvents();
    if (sendingTimelineEventsList != null && sendingTimelineEventsList.size() == sendingTimelineEventsOsList.d0()) {
      int objects = sendingTimelineEventsList.size();
      for (int i = 0; i < objects; i++) {
        TimelineEventEntity sendingTimelineEventsItem = sendingTimelineEventsList.get(i);
        Long cacheItemIndexsendingTimelineEvents = cache.get(sendingTimelineEventsItem);
        if (cacheItemIndexsendingTimelineEvents == null) {
          cacheItemIndexsendingTimelineEvents = TimelineEventEntityProxy.insertOrUpdate(realm, sendingTimelineEventsItem, cache);
        }
        sendingTimelineEventsOsList.a0(i, cacheItemIndexsendingTimelineEvents);
      }
    } else {
      sendingTimelineEventsOsList.N();
      if (sendingTimelineEventsList != null) {
        for (TimelineEventEntity sendingTimelineEventsItem : sendingTimelineEventsList) {
          Long cacheItemIndexsendingTimelineEvents = cache.get(sendingTimelineEventsItem);
          if (cacheItemIndexsendingTimelineEvents == null) {
            cacheItemIndexsendingTimelineEvents = TimelineEventEntityProxy.insertOrUpdate(realm, sendingTimelineEventsItem, cache);
          }
          sendingTimelineEventsOsList.m(cacheItemIndexsendingTimelineEvents);
        }
      }
    }

    // threadSummaries follow the same rule, using ThreadSummaryEntityProxy.insertOrUpdate.
    OsList threadSummariesOsList = new OsList(table.x(objKey), columnInfo.threadSummariesIndex);
    RealmList<ThreadSummaryEntity> threadSummariesList = object.realmGet$threadSummaries();
    if (threadSummariesList != null && threadSummariesList.size() == threadSummariesOsList.d0()) {
      int objects = threadSummariesList.size();
      for (int i = 0; i < objects; i++) {
        ThreadSummaryEntity threadSummariesItem = threadSummariesList.get(i);
        Long cacheItemIndexthreadSummaries = cache.get(threadSummariesItem);
        if (cacheItemIndexthreadSummaries == null) {
          cacheItemIndexthreadSummaries = ThreadSummaryEntityProxy.insertOrUpdate(realm, threadSummariesItem, cache);
        }
        threadSummariesOsList.a0(i, cacheItemIndexthreadSummaries);
      }
    } else {
      threadSummariesOsList.N();
      if (threadSummariesList != null) {
        for (ThreadSummaryEntity threadSummariesItem : threadSummariesList) {
          Long cacheItemIndexthreadSummaries = cache.get(threadSummariesItem);
          if (cacheItemIndexthreadSummaries == null) {
            cacheItemIndexthreadSummaries = ThreadSummaryEntityProxy.insertOrUpdate(realm, threadSummariesItem, cache);
          }
          threadSummariesOsList.m(cacheItemIndexthreadSummaries);
        }
      }
    }

    OsList accountDataOsList = new OsList(table.x(objKey), columnInfo.accountDataIndex);
    RealmList<RoomAccountDataEntity> accountDataList = object.realmGet$accountData();
    // For accountData, N() runs unconditionally before the null check, so there is no in-place
    // path. Each item is then written by RoomAccountDataEntityProxy.insertOrUpdate under this row,
    // and an item already cached throws IllegalArgumentException.
    accountDataOsList.N();
    if (accountDataList != null) {
      for (RoomAccountDataEntity accountDataItem : accountDataList) {
        Long cacheItemIndexaccountData = cache.get(accountDataItem);
        if (cacheItemIndexaccountData != null) {
          throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. "
              + "This object was already copied, so another object is pointing to it: "  + cacheItemIndexaccountData.toString());
        } else {
          cacheItemIndexaccountData = RoomAccountDataEntityProxy.insertOrUpdate(realm, table, columnInfo.accountDataIndex, objKey, accountDataItem, cache);
        }
      }
    }

    // Both strings are written here, with nativeSetNull for null, so a null in object replaces any
    // stored value.
    String realmGet$membershipStr = object.realmGet$membershipStr();
    if (realmGet$membershipStr != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.membershipStrIndex, objKey, realmGet$membershipStr, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.membershipStrIndex, objKey, false);
    }

    String realmGet$membersLoadStatusStr = object.realmGet$membersLoadStatusStr();
    if (realmGet$membersLoadStatusStr != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.membersLoadStatusStrIndex, objKey, realmGet$membersLoadStatusStr, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.membersLoadStatusStrIndex, objKey, false);
    }
    return objKey;
  }

  /**
   * Batch form of insertOrUpdate. The table, its native pointer, the column info and the
   * primary-key column are resolved once, then each object from the iterator gets the same
   * treatment as in the single-object method. Every object is cast to RoomEntity, so any other
   * type throws ClassCastException.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel, Long> cache) {
    Table table = realm.a2(RoomEntity.class);
    long tableNativePtr = table.getNativePtr();
    RoomEntityColumnInfo columnInfo = (RoomEntityColumnInfo) realm.H().h(RoomEntity.class);
    long primaryKeyColumnIndex = columnInfo.roomIdIndex;
    RoomEntity object = null;
    while (objects.hasNext()) {
      object = (RoomEntity) objects.next();
      // Objects already in the cache are skipped, whether they were written earlier in this batch
      // or reached as a link from an earlier object, so duplicates in the iterator are written
      // once.
      if(cache.containsKey(object)) {
          continue;
      }
      // A non-frozen proxy in a realm with this path has its existing key recorded and nothing
      // written, so later links to it resolve from the cache.
      if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
          io.realm.internal.RealmObjectProxy objectProxy = (io.realm.internal.RealmObjectProxy) object;
          if (objectProxy.a().f() != null && objectProxy.a().f().getPath().equals(realm.getPath())) {
              cache.put(object, objectProxy.a().g().getObjectKey());
              continue;
          }
      }
      String primaryKeyValue = object.realmGet$roomId();
      long objKey = Table.NO_MATCH;
      if (primaryKeyValue != null) {
        objKey = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, primaryKeyValue);
      }
      if (objKey == Table.NO_MATCH) {
        objKey = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, primaryKeyValue);
      }
      // The key is cached before the lists are written, as in the single-object method, so cycles
      // through linked objects end at this key.
      cache.put(object, objKey);

      OsList chunksOsList = new OsList(table.x(objKey), columnInfo.chunksIndex);
      RealmList<ChunkEntity> chunksList = object.realmGet$chunks();
      // Same size test as in the single-object method: equal sizes overwrite by index with a0, and
      // anything else runs N() and then m for each key.
      if (chunksList != null && chunksList.size() == chunksOsList.d0()) {
        int objectCount = chunksList.size();
        for (int i = 0; i < objectCount; i++) {
          ChunkEntity chunksItem = chunksList.get(i);
          Long cacheItemIndexchunks = cache.get(chunksItem);
          if (cacheItemIndexchunks == null) {
            cacheItemIndexchunks = ChunkEntityProxy.insertOrUpdate(realm, chunksItem, cache);
          }
          chunksOsList.a0(i, cacheItemIndexchunks);
        }
      } else {
        chunksOsList.N();
        if (chunksList != null) {
          for (ChunkEntity chunksItem : chunksList) {
            Long cacheItemIndexchunks = cache.get(chunksItem);
            if (cacheItemIndexchunks == null) {
              cacheItemIndexchunks = ChunkEntityProxy.insertOrUpdate(realm, chunksItem, cache);
            }
            chunksOsList.m(cacheItemIndexchunks);
          }
        }
      }

      OsList sendingTimelineEventsOsList = new OsList(table.x(objKey), columnInfo.sendingTimelineEventsIndex);
      RealmList<TimelineEventEntity> sendingTimelineEventsList = object.realmGet$sendingTimelineEvents();
      // sendingTimelineEvents of each object get the same choice between a0 and N().
      if (sendingTimelineEventsList != null && sendingTimelineEventsList.size() == sendingTimelineEventsOsList.d0()) {
        int objectCount = sendingTimelineEventsList.size();
        for (int i = 0; i < objectCount; i++) {
          TimelineEventEntity sendingTimelineEventsItem = sendingTimelineEventsList.get(i);
          Long cacheItemIndexsendingTimelineEvents = cache.get(sendingTimelineEventsItem);
          if (cacheItemIndexsendingTimelineEvents == null) {
            cacheItemIndexsendingTimelineEvents = TimelineEventEntityProxy.insertOrUpdate(realm, sendingTimelineEventsItem, cache);
          }
          sendingTimelineEventsOsList.a0(i, cacheItemIndexsendingTimelineEvents);
        }
      } else {
        sendingTimelineEventsOsList.N();
        if (sendingTimelineEventsList != null) {
          for (TimelineEventEntity sendingTimelineEventsItem : sendingTimelineEventsList) {
            Long cacheItemIndexsendingTimelineEvents = cache.get(sendingTimelineEventsItem);
            if (cacheItemIndexsendingTimelineEvents == null) {
              cacheItemIndexsendingTimelineEvents = TimelineEventEntityProxy.insertOrUpdate(realm, sendingTimelineEventsItem, cache);
            }
            sendingTimelineEventsOsList.m(cacheItemIndexsendingTimelineEvents);
          }
        }
      }

      OsList threadSummariesOsList = new OsList(table.x(objKey), columnInfo.threadSummariesIndex);
      RealmList<ThreadSummaryEntity> threadSummariesList = object.realmGet$threadSummaries();
      // threadSummaries of each object follow the same rule.
      if (threadSummariesList != null && threadSummariesList.size() == threadSummariesOsList.d0()) {
        int objectCount = threadSummariesList.size();
        for (int i = 0; i < objectCount; i++) {
          ThreadSummaryEntity threadSummariesItem = threadSummariesList.get(i);
          Long cacheItemIndexthreadSummaries = cache.get(threadSummariesItem);
          if (cacheItemIndexthreadSummaries == null) {
            cacheItemIndexthreadSummaries = ThreadSummaryEntityProxy.insertOrUpdate(realm, threadSummariesItem, cache);
          }
          threadSummariesOsList.a0(i, cacheItemIndexthreadSummaries);
        }
      } else {
        threadSummariesOsList.N();
        if (threadSummariesList != null) {
          for (ThreadSummaryEntity threadSummariesItem : threadSummariesList) {
            Long cacheItemIndexthreadSummaries = cache.get(threadSummariesItem);
            if (cacheItemIndexthreadSummaries == null) {
              cacheItemIndexthreadSummaries = ThreadSummaryEntityProxy.insertOrUpdate(realm, threadSummariesItem, cache);
            }
            threadSummariesOsList.m(cacheItemIndexthreadSummaries);
          }
        }
      }

      OsList accountDataOsList = new OsList(table.x(objKey), columnInfo.accountDataIndex);
      RealmList<RoomAccountDataEntity> accountDataList = object.realmGet$accountData();
      // accountData goes through N() for every object before its items are written. An item
      // already in the cache throws IllegalArgumentException, which ends the batch at that object.
      accountDataOsList.N();
      if (accountDataList != null) {
        for (RoomAccountDataEntity accountDataItem : accountDataList) {
          Long cacheItemIndexaccountData = cache.get(accountDataItem);
          if (cacheItemIndexaccountData != null) {
            throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. "
                + "This object was already copied, so another object is pointing to it: "  + cacheItemIndexaccountData.toString());
          } else {
            cacheItemIndexaccountData = RoomAccountDataEntityProxy.insertOrUpdate(realm, table, columnInfo.accountDataIndex, objKey, accountDataItem, cache);
          }
        }
      }

      // Nulls are written as nulls here as well, overwriting any stored string.
      String realmGet$membershipStr = object.realmGet$membershipStr();
      if (realmGet$membershipStr != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.membershipStrIndex, objKey, realmGet$membershipStr, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.membershipStrIndex, objKey, false);
      }

      String realmGet$membersLoadStatusStr = object.realmGet$membersLoadStatusStr();
      if (realmGet$membersLoadStatusStr != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.membersLoadStatusStrIndex, objKey, realmGet$membersLoadStatusStr, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.membersLoadStatusStrIndex, objKey, false);
      }
    }
  }

  /**
   * Creates a proxy for an existing row. The context is set with this realm, the row and the
   * RoomEntity column info from the realm's schema; the constructor then needs the proxyState that
   * b() builds from that context; and a() is called once construction returns.
   */
  static RoomEntityProxy newProxyInstance(BaseRealm realm, Row row) {
    // Default values are not applied to the proxy
    final BaseRealm.RealmObjectContext localContext = BaseRealm.y.get();
    localContext.g(realm, row, realm.H().h(RoomEntity.class), false, Collections.<String> emptyList());
    RoomEntityProxy obj = new RoomEntityProxy();
    localContext.a();
    return obj;
  }
}
