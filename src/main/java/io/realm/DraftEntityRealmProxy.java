/*
 * Maps the DraftEntity model onto a Realm table with three string columns: content, draftMode and
 * linkedEventId. Static helpers copy plain DraftEntity objects into a Realm (copyOrUpdate, then
 * insertNewEntity, then newProxyInstance), write raw rows (insertRow, insertRowWithNulls,
 * insertAll) or build unmanaged copies (createDetachedCopy). A proxy instance reads and writes its
 * row through the column indices in DraftEntityColumnInfo and through its ProxyState. b() fills
 * both of these from the thread-local object context, which newProxyInstance sets up around
 * construction. The copy and insert helpers record each source object they write in a
 * caller-supplied map, and insertNewEntity, copyOrUpdate, createDetachedCopy and insertAll check
 * that map first so an object already handled is not written again.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.gallarel.android.sdk.internal.database.model.DraftEntity;

public class DraftEntityRealmProxy extends DraftEntity
    implements RealmObjectProxy, DraftEntityRealmProxyInterface {

    /**
     * Holds the column index of each of the three DraftEntity fields, so accessors address columns
     * by number rather than by name.
     */
    static final class DraftEntityColumnInfo extends ColumnInfo {
        long contentIndex;
        long draftModeIndex;
        long linkedEventIdIndex;

        DraftEntityColumnInfo(OsSchemaInfo schemaInfo) {
            // The 3 passed to the superclass matches the three index fields looked up below.
            super(3);
            // Every index is resolved against the "DraftEntity" entry of the given schema, so the
            // indices stay valid only for that schema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("DraftEntity");
            this.contentIndex = b("content", "content", objectSchemaInfo);
            this.draftModeIndex = b("draftMode", "draftMode", objectSchemaInfo);
            this.linkedEventIdIndex = b("linkedEventId", "linkedEventId", objectSchemaInfo);
        }

        @Override
        protected final void c(ColumnInfo src, ColumnInfo dst) {
            final DraftEntityColumnInfo src2 = (DraftEntityColumnInfo) src;
            final DraftEntityColumnInfo dst2 = (DraftEntityColumnInfo) dst;
            dst2.contentIndex = src2.contentIndex;
            dst2.draftModeIndex = src2.draftModeIndex;
            dst2.linkedEventIdIndex = src2.linkedEventIdIndex;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    private DraftEntityColumnInfo columnInfo;
    private ProxyState<DraftEntity> proxyState;

    DraftEntityRealmProxy() {
        proxyState.p();
    }

    /**
     * Creates a new row from the three field values of object and returns a proxy bound to that
     * row. If the map already holds a proxy for object, that proxy is returned and nothing is
     * written. The new proxy is stored in the map, so a second call within the same operation
     * reuses it.
     */
    public static DraftEntity insertNewEntity(Realm realm, DraftEntityColumnInfo columnInfo, DraftEntity object, boolean z, Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> set) {
        RealmObjectProxy realmObjectProxy = map.get(object);
        if (realmObjectProxy != null) {
            return (DraftEntity) realmObjectProxy;
        }
        Table table = realm.a2(DraftEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, set);
        builder.O1(columnInfo.contentIndex, object.realmGet$content());
        builder.O1(columnInfo.draftModeIndex, object.realmGet$draftMode());
        builder.O1(columnInfo.linkedEventIdIndex, object.realmGet$linkedEventId());
        // The row produced by the builder becomes the backing row of the new proxy.
        DraftEntityRealmProxy proxy = newProxyInstance(realm, builder.R1());
        map.put(object, proxy);
        return proxy;
    }

    /**
     * Returns object unchanged when it is an unfrozen proxy whose Realm has the same path as
     * realm. If its e field differs from that of realm, an IllegalArgumentException is thrown
     * before any write. In every other case the map is checked first, and a new row is inserted
     * only when object has no entry there.
     */
    public static DraftEntity copyOrUpdate(Realm realm, DraftEntityColumnInfo columnInfo, DraftEntity object, boolean z, Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> set) {
        if ((object instanceof RealmObjectProxy) && !RealmObject.isFrozen(object)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.a().f() != null) {
                BaseRealm objectRealm = realmObjectProxy.a().f();
                if (objectRealm.e != realm.e) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (objectRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.y.get();
        RealmObjectProxy cachedProxy = map.get(object);
        return cachedProxy != null ? (DraftEntity) cachedProxy : insertNewEntity(realm, columnInfo, object, z, map, set);
    }

    public static DraftEntityColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new DraftEntityColumnInfo(schemaInfo);
    }

    /**
     * Builds an unmanaged DraftEntity holding the same three strings. It returns null past
     * maxDepth: for example, with currentDepth 3 and maxDepth 2 the result is null.
     */
    public static DraftEntity createDetachedCopy(DraftEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        DraftEntity standaloneObject;
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject == null) {
            standaloneObject = new DraftEntity();
            // The depth is recorded with the copy so that a later, shallower visit can refresh it.
            cache.put(realmObject, new RealmObjectProxy.CacheData<>(currentDepth, standaloneObject));
        } else {
            // Reuse the cached copy unless this visit is shallower than the one that produced it
            if (currentDepth >= cachedObject.a) {
                return (DraftEntity) cachedObject.b;
            }
            standaloneObject = (DraftEntity) cachedObject.b;
            // The cached copy is kept but marked with the shallower depth, and its fields are
            // overwritten below. For example, a copy cached at depth 2 and reached again at depth
            // 1 is refilled and stored with depth 1.
            cachedObject.a = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        standaloneObject.realmSet$content(realmObject.realmGet$content());
        standaloneObject.realmSet$draftMode(realmObject.realmGet$draftMode());
        standaloneObject.realmSet$linkedEventId(realmObject.realmGet$linkedEventId());
        return standaloneObject;
    }

    /**
     * Describes the expected DraftEntity table as three STRING columns, all declared with the same
     * flag values.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "DraftEntity", false, 3, 0);
        builder.c("", "content", RealmFieldType.STRING, false, false, true);
        builder.c("", "draftMode", RealmFieldType.STRING, false, false, true);
        builder.c("", "linkedEventId", RealmFieldType.STRING, false, false, true);
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Writes object as a new row without building a proxy and returns the row key. An unfrozen
     * proxy already stored in a Realm with this path returns its existing key and is not added to
     * the map. Null fields are skipped, so those columns keep whatever value the new row was
     * created with.
     */
    public static long insertRow(Realm realm, DraftEntity object, Map<RealmModel, Long> map) {
        if ((object instanceof RealmObjectProxy) && !RealmObject.isFrozen(object)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.a().f() != null && realmObjectProxy.a().f().getPath().equals(realm.getPath())) {
                return realmObjectProxy.a().g().getObjectKey();
            }
        }
        Table table = realm.a2(DraftEntity.class);
        long nativePtr = table.getNativePtr();
        DraftEntityColumnInfo draftEntityColumnInfo = (DraftEntityColumnInfo) realm.H().h(DraftEntity.class);
        long rowKey = OsObject.createRow(table);
        // The key is mapped before the fields are written, so the entry exists even if a later
        // write fails.
        map.put(object, Long.valueOf(rowKey));
        String content = object.realmGet$content();
        if (content != null) {
            Table.nativeSetString(nativePtr, draftEntityColumnInfo.contentIndex, rowKey, content, false);
        }
        String draftMode = object.realmGet$draftMode();
        if (draftMode != null) {
            Table.nativeSetString(nativePtr, draftEntityColumnInfo.draftModeIndex, rowKey, draftMode, false);
        }
        String linkedEventId = object.realmGet$linkedEventId();
        if (linkedEventId != null) {
            Table.nativeSetString(nativePtr, draftEntityColumnInfo.linkedEventIdIndex, rowKey, linkedEventId, false);
        }
        return rowKey;
    }

    /**
     * Works like insertRow, except that a null field is written as an explicit null instead of
     * being skipped.
     */
    public static long insertRowWithNulls(Realm realm, DraftEntity object, Map<RealmModel, Long> map) {
        if ((object instanceof RealmObjectProxy) && !RealmObject.isFrozen(object)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.a().f() != null && realmObjectProxy.a().f().getPath().equals(realm.getPath())) {
                return realmObjectProxy.a().g().getObjectKey();
            }
        }
        Table table = realm.a2(DraftEntity.class);
        long nativePtr = table.getNativePtr();
        DraftEntityColumnInfo draftEntityColumnInfo = (DraftEntityColumnInfo) realm.H().h(DraftEntity.class);
        long rowKey = OsObject.createRow(table);
        map.put(object, Long.valueOf(rowKey));
        String content = object.realmGet$content();
        if (content != null) {
            Table.nativeSetString(nativePtr, draftEntityColumnInfo.contentIndex, rowKey, content, false);
        } else {
            Table.nativeSetNull(nativePtr, draftEntityColumnInfo.contentIndex, rowKey, false);
        }
        String draftMode = object.realmGet$draftMode();
        if (draftMode != null) {
            Table.nativeSetString(nativePtr, draftEntityColumnInfo.draftModeIndex, rowKey, draftMode, false);
        } else {
            Table.nativeSetNull(nativePtr, draftEntityColumnInfo.draftModeIndex, rowKey, false);
        }
        String linkedEventId = object.realmGet$linkedEventId();
        if (linkedEventId != null) {
            Table.nativeSetString(nativePtr, draftEntityColumnInfo.linkedEventIdIndex, rowKey, linkedEventId, false);
        } else {
            Table.nativeSetNull(nativePtr, draftEntityColumnInfo.linkedEventIdIndex, rowKey, false);
        }
        return rowKey;
    }

    /**
     * Inserts every DraftEntity from the iterator, writing nulls explicitly as insertRowWithNulls
     * does. The table, native pointer and column info are looked up once before the loop. An
     * object already present in the map is skipped, so a duplicate in the iterator produces a
     * single row.
     */
    public static void insertAll(Realm realm, Iterator<? extends RealmModel> iterator, Map<RealmModel, Long> map) {
        Table table = realm.a2(DraftEntity.class);
        long nativePtr = table.getNativePtr();
        DraftEntityColumnInfo draftEntityColumnInfo = (DraftEntityColumnInfo) realm.H().h(DraftEntity.class);
        while (iterator.hasNext()) {
            // Each element is cast to DraftEntity, so any other RealmModel in the iterator throws
            // ClassCastException.
            DraftEntity draftEntity = (DraftEntity) iterator.next();
            if (!map.containsKey(draftEntity)) {
                if ((draftEntity instanceof RealmObjectProxy) && !RealmObject.isFrozen(draftEntity)) {
                    RealmObjectProxy realmObjectProxy = (RealmObjectProxy) draftEntity;
                    if (realmObjectProxy.a().f() != null && realmObjectProxy.a().f().getPath().equals(realm.getPath())) {
                        // Already managed by this Realm: reuse its existing row
                        map.put(draftEntity, Long.valueOf(realmObjectProxy.a().g().getObjectKey()));
                        continue;
                    }
                }
                long rowKey = OsObject.createRow(table);
                map.put(draftEntity, Long.valueOf(rowKey));
                String content = draftEntity.realmGet$content();
                if (content != null) {
                    Table.nativeSetString(nativePtr, draftEntityColumnInfo.contentIndex, rowKey, content, false);
                } else {
                    Table.nativeSetNull(nativePtr, draftEntityColumnInfo.contentIndex, rowKey, false);
                }
                String draftMode = draftEntity.realmGet$draftMode();
                if (draftMode != null) {
                    Table.nativeSetString(nativePtr, draftEntityColumnInfo.draftModeIndex, rowKey, draftMode, false);
                } else {
                    Table.nativeSetNull(nativePtr, draftEntityColumnInfo.draftModeIndex, rowKey, false);
                }
                String linkedEventId = draftEntity.realmGet$linkedEventId();
                if (linkedEventId != null) {
                    Table.nativeSetString(nativePtr, draftEntityColumnInfo.linkedEventIdIndex, rowKey, linkedEventId, false);
                } else {
                    Table.nativeSetNull(nativePtr, draftEntityColumnInfo.linkedEventIdIndex, rowKey, false);
                }
            }
        }
    }

    /**
     * Creates the proxy for an existing row of realm.
     */
    static DraftEntityRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // The proxy constructor picks up its state from the thread-local object context
        BaseRealm.RealmObjectContext localContext = BaseRealm.y.get();
        localContext.g(realm, row, realm.H().h(DraftEntity.class), false, Collections.emptyList());
        DraftEntityRealmProxy proxy = new DraftEntityRealmProxy();
        // a() on the context runs only after the constructor returns, so the proxy is built while
        // the context still holds this realm and row.
        localContext.a();
        return proxy;
    }

    @Override
    public ProxyState<?> a() {
        return this.proxyState;
    }

    @Override
    public void b() {
        if (this.proxyState != null) {
            return;
        }
        BaseRealm.RealmObjectContext localContext = BaseRealm.y.get();
        this.columnInfo = (DraftEntityColumnInfo) localContext.c();
        ProxyState<DraftEntity> proxyState = new ProxyState<>(this);
        this.proxyState = proxyState;
        proxyState.r(localContext.e());
        this.proxyState.s(localContext.f());
        this.proxyState.o(localContext.b());
        this.proxyState.q(localContext.d());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DraftEntityRealmProxy other = (DraftEntityRealmProxy) obj;
        BaseRealm realm = this.proxyState.f();
        BaseRealm otherRealm = other.proxyState.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path == null) {
            if (otherPath != null) {
                return false;
            }
        } else if (!path.equals(otherPath)) {
            return false;
        }
        if (realm.T() != otherRealm.T()) {
            return false;
        }
        if (!realm.s.getVersionID().equals(otherRealm.s.getVersionID())) {
            return false;
        }
        String tableName = this.proxyState.g().getTable().u();
        String otherTableName = other.proxyState.g().getTable().u();
        if (tableName == null) {
            if (otherTableName != null) {
                return false;
            }
        } else if (!tableName.equals(otherTableName)) {
            return false;
        }
        return this.proxyState.g().getObjectKey() == other.proxyState.g().getObjectKey();
    }

    @Override
    public int hashCode() {
        String path = this.proxyState.f().getPath();
        String tableName = this.proxyState.g().getTable().u();
        long objectKey = this.proxyState.g().getObjectKey();
        return ((((((path != null ? path.hashCode() : 0) + 527) * 31) + (tableName != null ? tableName.hashCode() : 0)) * 31) + ((int) ((objectKey >>> 32) ^ objectKey)));
    }

    @Override
    public String realmGet$content() {
        this.proxyState.f().f();
        return this.proxyState.g().getString(this.columnInfo.contentIndex);
    }

    @Override
    public String realmGet$draftMode() {
        this.proxyState.f().f();
        return this.proxyState.g().getString(this.columnInfo.draftModeIndex);
    }

    @Override
    public String realmGet$linkedEventId() {
        this.proxyState.f().f();
        return this.proxyState.g().getString(this.columnInfo.linkedEventIdIndex);
    }

    @Override
    public void realmSet$content(String str) {
        if (!this.proxyState.i()) {
            this.proxyState.f().f();
            if (str == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'content' to null.");
            }
            this.proxyState.g().setString(this.columnInfo.contentIndex, str);
            return;
        }
        if (this.proxyState.d()) {
            Row row = this.proxyState.g();
            if (str == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'content' to null.");
            }
            row.getTable().P(this.columnInfo.contentIndex, row.getObjectKey(), str, true);
        }
    }

    @Override
    public void realmSet$draftMode(String str) {
        if (!this.proxyState.i()) {
            this.proxyState.f().f();
            if (str == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'draftMode' to null.");
            }
            this.proxyState.g().setString(this.columnInfo.draftModeIndex, str);
            return;
        }
        if (this.proxyState.d()) {
            Row row = this.proxyState.g();
            if (str == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'draftMode' to null.");
            }
            row.getTable().P(this.columnInfo.draftModeIndex, row.getObjectKey(), str, true);
        }
    }

    @Override
    public void realmSet$linkedEventId(String str) {
        if (!this.proxyState.i()) {
            this.proxyState.f().f();
            if (str == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'linkedEventId' to null.");
            }
            this.proxyState.g().setString(this.columnInfo.linkedEventIdIndex, str);
            return;
        }
        if (this.proxyState.d()) {
            Row row = this.proxyState.g();
            if (str == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'linkedEventId' to null.");
            }
            row.getTable().P(this.columnInfo.linkedEventIdIndex, row.getObjectKey(), str, true);
        }
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        return "DraftEntity = proxy[{content:" + realmGet$content() + "},{draftMode:" + realmGet$draftMode() + "},{linkedEventId:" + realmGet$linkedEventId() + "}]";
    }
}
