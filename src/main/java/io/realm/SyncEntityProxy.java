/*
 * Maps SyncEntity objects, which carry a string nextBatch and a long id used as the primary key,
 * onto rows of the SyncEntity table. copyOrUpdate looks up the id and routes to update or copy,
 * which build rows through OsObjectBuilder. The insert methods write straight to the native table
 * and record the rows they find or create in a caller-owned cache. Proxies are created only after
 * the per-thread RealmObjectContext is filled and before it is cleared. They then read and write
 * fields through the cached column keys, while createDetachedCopy turns a managed object back into
 * a plain SyncEntity.
 */
package io.realm;

import io.realm.exceptions.RealmException;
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

import org.gallarel.android.sdk.internal.database.model.SyncEntity;

public class SyncEntityProxy extends SyncEntity
        implements RealmObjectProxy, SyncEntityInterface {

    /**
     * Holds the long column key of each SyncEntity field, looked up once from the schema and
     * shared by every read and write the proxy performs.
     */
    static final class SyncEntityColumnInfo extends ColumnInfo {
        long nextBatchIndex;
        long idIndex;

        SyncEntityColumnInfo(OsSchemaInfo schemaInfo) {
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("SyncEntity");
            this.nextBatchIndex = b("nextBatch", "nextBatch", objectSchemaInfo);
            this.idIndex = b("id", "id", objectSchemaInfo);
        }

        /**
         * Copies both column keys from src into dst; both must be SyncEntityColumnInfo or the
         * casts throw ClassCastException.
         */
        @Override
        protected final void c(ColumnInfo src, ColumnInfo dst) {
            final SyncEntityColumnInfo srcInfo = (SyncEntityColumnInfo) src;
            final SyncEntityColumnInfo dstInfo = (SyncEntityColumnInfo) dst;
            dstInfo.nextBatchIndex = srcInfo.nextBatchIndex;
            dstInfo.idIndex = srcInfo.idIndex;
        }
    }

    /**
     * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo schemaInfo = createSchemaInfo();

    /**
     * Both fields stay null until b() fills them from the thread's object context.
     */
    private SyncEntityColumnInfo columnInfo;
    private ProxyState<SyncEntity> proxyState;

    SyncEntityProxy() {
        proxyState.p();
    }

    /**
     * Returns newObject untouched when it is already an unfrozen proxy of a realm with the same
     * path. It throws when the two realms' e fields differ, and reuses any managed copy already
     * mapped in the cache, so an object reached twice in one graph is copied once.
     */
    public static SyncEntity copyOrUpdate(Realm realm, SyncEntityColumnInfo columnInfo, SyncEntity newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (newObject instanceof RealmObjectProxy && !RealmObject.isFrozen(newObject)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) newObject;
            if (objProxy.a().f() != null) {
                final BaseRealm otherRealm = objProxy.a().f();
                if (otherRealm.e != realm.e) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return newObject;
                }
            }
        }
        // The context is fetched before the cache check but only used when an existing row is
        // found.
        final BaseRealm.RealmObjectContext localContext = BaseRealm.y.get();
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (SyncEntity) cachedRealmObject;
        }

        SyncEntity realmObject = null;
        boolean canUpdate = update;
        // With update set, id 7 already stored binds a proxy to that row and overwrites it; id 7
        // absent clears canUpdate, so copy inserts a new row.
        if (canUpdate) {
            Table table = realm.a2(SyncEntity.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = table.h(pkColumnIndex, newObject.realmGet$id());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // The proxy must be constructed while the context points at the found row; the
                    // finally clears it even if construction throws, so no later proxy on this
                    // thread picks up a stale row.
                    localContext.g(realm, table.x(rowIndex), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new SyncEntityProxy();
                    // Cached before update runs, so nested references back to newObject resolve to
                    // this same proxy.
                    cache.put(newObject, (RealmObjectProxy) realmObject);
                } finally {
                    localContext.a();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, newObject, cache, flags) : copy(realm, columnInfo, newObject, update, cache, flags);
    }

    /**
     * Creates a new row from newObject's two values and wraps it in a proxy; the update flag is
     * passed through but not read here.
     */
    public static SyncEntity copy(Realm realm, SyncEntityColumnInfo columnInfo, SyncEntity newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (SyncEntity) cachedRealmObject;
        }

        Table table = realm.a2(SyncEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.O1(columnInfo.nextBatchIndex, newObject.realmGet$nextBatch());
        builder.n1(columnInfo.idIndex, newObject.realmGet$id());

        SyncEntityProxy realmObjectCopy = newProxyInstance(realm, builder.R1());
        // Records the mapping so later references to the same unmanaged object in this call reuse
        // the copy.
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Returns the existing object key for a managed proxy already in this realm; otherwise finds
     * or creates the row keyed by id and returns its row index.
     */
    public static long insert(Realm realm, SyncEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.a().f() != null && objProxy.a().f().getPath().equals(realm.getPath())) {
                return objProxy.a().g().getObjectKey();
            }
        }
        Table table = realm.a2(SyncEntity.class);
        long tableNativePtr = table.getNativePtr();
        SyncEntityColumnInfo columnInfo = (SyncEntityColumnInfo) realm.H().h(SyncEntity.class);
        long pkColumnIndex = columnInfo.idIndex;
        Long primaryKeyValue = object.realmGet$id();
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        // A new row is created with its primary key; an id that already exists takes the other
        // branch instead.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
        } else {
            Table.R(primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$nextBatch = object.realmGet$nextBatch();
        // Only a non-null nextBatch is written, so a null leaves the column as the row had it.
        if (realmGet$nextBatch != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nextBatchIndex, rowIndex, realmGet$nextBatch, false);
        }
        return rowIndex;
    }

    /**
     * Like insert, but an existing row is reused and nextBatch is always written, a null one as an
     * explicit null that overwrites any earlier value.
     */
    public static long insertOrUpdate(Realm realm, SyncEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.a().f() != null && objProxy.a().f().getPath().equals(realm.getPath())) {
                return objProxy.a().g().getObjectKey();
            }
        }
        Table table = realm.a2(SyncEntity.class);
        long tableNativePtr = table.getNativePtr();
        SyncEntityColumnInfo columnInfo = (SyncEntityColumnInfo) realm.H().h(SyncEntity.class);
        long pkColumnIndex = columnInfo.idIndex;
        object.realmGet$id();
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
        }
        cache.put(object, rowIndex);
        String realmGet$nextBatch = object.realmGet$nextBatch();
        if (realmGet$nextBatch != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nextBatchIndex, rowIndex, realmGet$nextBatch, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nextBatchIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Resolves the table, column keys and primary key column once, then processes each object like
     * the single-object insertOrUpdate.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a2(SyncEntity.class);
        long tableNativePtr = table.getNativePtr();
        SyncEntityColumnInfo columnInfo = (SyncEntityColumnInfo) realm.H().h(SyncEntity.class);
        long pkColumnIndex = columnInfo.idIndex;
        SyncEntity object = null;
        while (objects.hasNext()) {
            object = (SyncEntity) objects.next();
            // An object already in the cache was handled earlier in this run, so repeated entries
            // are written only once.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy objProxy = (RealmObjectProxy) object;
                if (objProxy.a().f() != null && objProxy.a().f().getPath().equals(realm.getPath())) {
                    // A managed object in this realm is only recorded by its object key; its row
                    // is not rewritten.
                    cache.put(object, objProxy.a().g().getObjectKey());
                    continue;
                }
            }
            object.realmGet$id();
            long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
            }
            cache.put(object, rowIndex);
            String realmGet$nextBatch = object.realmGet$nextBatch();
            if (realmGet$nextBatch != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nextBatchIndex, rowIndex, realmGet$nextBatch, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nextBatchIndex, rowIndex, false);
            }
        }
    }

    /**
     * Returns null past maxDepth or for a null object. Otherwise it fills a plain SyncEntity with
     * both field values, keeping one copy per source object in the cache together with the
     * shallowest depth it was reached at.
     */
    public static SyncEntity createDetachedCopy(SyncEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }

        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        SyncEntity unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new SyncEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy made at the same or a shallower depth can be reused as is.
            if (currentDepth >= cachedObject.a) {
                return (SyncEntity) cachedObject.b;
            }
            // Reached at a shallower depth than before, the cached copy is refilled and its depth
            // lowered; from depth 3 down to depth 1, the entry now records 1.
            unmanagedObject = (SyncEntity) cachedObject.b;
            cachedObject.a = currentDepth;
        }

        Realm realm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        unmanagedObject.realmSet$nextBatch(realmObject.realmGet$nextBatch());
        unmanagedObject.realmSet$id(realmObject.realmGet$id());

        return unmanagedObject;
    }

    /**
     * Fills the thread's context with the realm, row and SyncEntity column info, constructs the
     * proxy, then clears the context for the next use.
     */
    static SyncEntityProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext localContext = BaseRealm.y.get();
        localContext.g(realm, row, realm.H().h(SyncEntity.class), false, Collections.<String> emptyList());
        SyncEntityProxy obj = new SyncEntityProxy();
        localContext.a();
        return obj;
    }

    /**
     * Writes newObject's values over the row through the builder and returns the proxy already
     * bound to that row rather than making a new one.
     */
    static SyncEntity update(Realm realm, SyncEntityColumnInfo columnInfo, SyncEntity realmObject, SyncEntity newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.a2(SyncEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.O1(columnInfo.nextBatchIndex, newObject.realmGet$nextBatch());
        builder.n1(columnInfo.idIndex, newObject.realmGet$id());
        builder.T1();
        return realmObject;
    }

    public static SyncEntityColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SyncEntityColumnInfo(schemaInfo);
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return schemaInfo;
    }

    /**
     * Declares the nextBatch string and integer id properties that SyncEntityColumnInfo later
     * looks up by name.
     */
    private static OsObjectSchemaInfo createSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "SyncEntity", false, 2, 0);
        builder.c("", "nextBatch", RealmFieldType.STRING, false, false, false);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
        return builder.e();
    }

    @Override
    public ProxyState<?> a() {
        return proxyState;
    }

    /**
     * Returns at once if the proxy is already set up, so repeated calls keep the first row
     * binding. It otherwise reads the column info and four other values from the thread's context,
     * which must be filled first.
     */
    @Override
    @SuppressWarnings("cast")
    public void b() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext localContext = BaseRealm.y.get();
        this.columnInfo = (SyncEntityColumnInfo) localContext.c();
        this.proxyState = new ProxyState<SyncEntity>(this);
        proxyState.r(localContext.e());
        proxyState.s(localContext.f());
        proxyState.o(localContext.b());
        proxyState.q(localContext.d());
    }

    /**
     * Two proxies are equal only when their realms share path, T() result and s version ID, and
     * their rows share table name and object key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null) return false;

        if (getClass() != o.getClass()) return false;

        SyncEntityProxy aSyncEntity = (SyncEntityProxy)o;

        BaseRealm realm = this.proxyState.f();
        BaseRealm otherRealm = ((SyncEntityProxy)o).proxyState.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.T() != otherRealm.T()) return false;
        if (!realm.s.getVersionID().equals(otherRealm.s.getVersionID())) return false;

        String tableName = proxyState.g().getTable().u();
        String otherTableName = aSyncEntity.proxyState.g().getTable().u();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.g().getObjectKey() != aSyncEntity.proxyState.g().getObjectKey()) return false;

        return true;
    }

    /**
     * Combines realm path, table name and object key with the usual 17/31 scheme. The key is
     * folded into an int by XOR of its halves: 0x100000005 gives 0x100000004, which casts to 4.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.f().getPath();
        String tableName = proxyState.g().getTable().u();
        long objKey = proxyState.g().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }
    @Override
    @SuppressWarnings("cast")
    public long realmGet$id() {
        proxyState.f().f();
        // Reads the id as a long from this proxy's row using the cached id column key.
        return proxyState.g().getLong(columnInfo.idIndex);
    }

    /**
     * Outside the i() branch every call throws, because the primary key cannot change once the row
     * exists.
     */
    @Override
    public void realmSet$id(long value) {
        if (proxyState.i()) {
        } else {
            proxyState.f().f();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$nextBatch() {
        proxyState.f().f();
        return proxyState.g().getString(columnInfo.nextBatchIndex);
    }

    @Override
    public void realmSet$nextBatch(String value) {
        // When d() is false the new value is dropped without an error.
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            // A null clears the column and any other value is stored, in both cases addressed
            // through the table by the row's object key.
            if (value == null) {
                row.getTable().O(columnInfo.nextBatchIndex, row.getObjectKey(), true);
            } else {
                row.getTable().P(columnInfo.nextBatchIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.f().f();
            // Writes go straight to the bound row, with null stored as an explicit null.
            if (value == null) {
                proxyState.g().setNull(columnInfo.nextBatchIndex);
            } else {
                proxyState.g().setString(columnInfo.nextBatchIndex, value);
            }
        }
    }

    /**
     * Returns "Invalid object" when the proxy is no longer valid. Otherwise it formats both
     * fields, for example SyncEntity = proxy[{nextBatch:null},{id:7}].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SyncEntity = proxy[");
        stringBuilder.append("{nextBatch:");
        // nextBatch is read twice, once for the null test and once for the text.
        stringBuilder.append(realmGet$nextBatch() != null ? realmGet$nextBatch() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
