/*
 * Backs RoomAccountDataEntity objects stored in a Realm, reading and writing the two string
 * columns type and contentStr through a row and the column keys in a_2. Static helpers build the
 * schema for this embedded type, copy objects into the Realm (d then c) or out to unmanaged copies
 * (f), and insert them as embedded children of a parent row (i, j). Each proxy gets its column
 * info a and proxy state b from the current thread's object context; k fills that context before
 * construction, and b() reads it. Equality and hashing use the realm path, the table name and the
 * object key, not the field values.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.gallarel.android.sdk.internal.database.model.RoomAccountDataEntity;

public class f7_2 extends RoomAccountDataEntity
        implements RealmObjectProxy, g7_2 {

    /**
     * Built once when the class loads; h returns this same instance.
     */
    private static final OsObjectSchemaInfo c = g();

    /**
     * Column keys for this type's table, taken from the thread's object context in b().
     */
    private a_2 a;
    /**
     * Stays null until b() runs; b() returns early once it is set, so setup happens only once per
     * proxy.
     */
    private ProxyState<RoomAccountDataEntity> b;

    f7_2() {
        b.p();
    }

    /**
     * Fills a and b from the current thread's object context, which k loads before it constructs
     * the proxy; a later call does nothing because b is no longer null.
     */
    @Override
    public void b() {
        if (b != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.y.get();
        a = (a_2) context.c();
        b = new ProxyState<RoomAccountDataEntity>(this);
        b.r(context.e());
        b.s(context.f());
        b.o(context.b());
        b.q(context.d());
    }

    /**
     * Reads the type column of the backing row, using the column key held in a.e.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$type() {
        b.f().f();
        return (java.lang.String) b.g().getString(a.e);
    }

    /**
     * Takes one of two paths. When b.i() is true, the write goes to the table through the row's
     * object key and is dropped if b.d() is false. Otherwise it goes through the row itself, and a
     * null value becomes setNull.
     */
    @Override
    public void realmSet$type(String value) {
        if (b.i()) {
            if (!b.d()) {
                return;
            }

            Row row = b.g();
            if (value == null) {
                row.getTable().O(a.e, row.getObjectKey(), true);
                return;
            }
            row.getTable().P(a.e, row.getObjectKey(), value, true);
        } else {
            b.f().f();
            if (value == null) {
                b.g().setNull(a.e);
            } else {
                b.g().setString(a.e, value);
            }
        }
    }

    /**
     * Same pattern as the type getter, on column key a.f.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$contentStr() {
        b.f().f();
        return (java.lang.String) b.g().getString(a.f);
    }

    /**
     * Mirrors realmSet$type on column a.f, including the early return when b.d() is false.
     */
    @Override
    public void realmSet$contentStr(String value) {
        if (b.i()) {
            if (!b.d()) {
                return;
            }

            Row row = b.g();
            if (value == null) {
                row.getTable().O(a.f, row.getObjectKey(), true);
                return;
            }
            row.getTable().P(a.f, row.getObjectKey(), value, true);
        } else {
            b.f().f();
            if (value == null) {
                b.g().setNull(a.f);
            } else {
                b.g().setString(a.f, value);
            }
        }
    }

    // Builds an unmanaged copy of the object, going no deeper than maxDepth.
    @SuppressWarnings("cast")
    public static RoomAccountDataEntity f(RoomAccountDataEntity realmRoomAccountDataEntity, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Copying stops past the depth limit or on null input; for example, with maxDepth 0 a call
        // at depth 1 returns null.
        if (currentDepth > maxDepth || realmRoomAccountDataEntity == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmRoomAccountDataEntity);
        RoomAccountDataEntity unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RoomAccountDataEntity();
            cache.put(realmRoomAccountDataEntity, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy already made at this depth or a shallower one is reused as it is. If this
            // visit is shallower, the existing copy is refilled and its recorded depth lowered.
            // For example, a copy cached at depth 2 and visited at depth 1 gets minDepth 1 and has
            // its fields copied again.
            if (currentDepth >= cachedObject.minDepth) {
                return (RoomAccountDataEntity) cachedObject.object;
            }
            unmanagedObject = (RoomAccountDataEntity) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmRoomAccountDataEntity).a().f();

        // Only the two strings are copied, so this type never recurses deeper.
        unmanagedObject.realmSet$type(realmRoomAccountDataEntity.realmGet$type());
        unmanagedObject.realmSet$contentStr(realmRoomAccountDataEntity.realmGet$contentStr());

        return unmanagedObject;
    }

    // Writes the fields of newObject into the managed realmObject.
    static RoomAccountDataEntity l(Realm realm, a_2 columnInfo, RoomAccountDataEntity realmObject, RoomAccountDataEntity newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Values are staged in a builder for this type's table and then passed to builder.S1
        // together with realmObject, so the same realmObject instance is returned.
        Table table = realm.a2(RoomAccountDataEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.O1(columnInfo.e, newObject.realmGet$type());
        builder.O1(columnInfo.f, newObject.realmGet$contentStr());

        builder.S1((RealmObjectProxy) realmObject);
        return realmObject;
    }

    @Override
    public ProxyState<?> a() {
        return b;
    }

    @Override
    public boolean equals(Object o) {
        // Two proxies are equal only when their realm paths, T() values and realm version IDs
        // match, and also their table names and object keys.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        f7_2 aRoomAccountDataEntity = (f7_2) o;

        BaseRealm realm = b.f();
        BaseRealm otherRealm = aRoomAccountDataEntity.b.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // A null-aware comparison, so two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.T() != otherRealm.T()) return false;
        if (!realm.s.getVersionID().equals(otherRealm.s.getVersionID())) {
            return false;
        }

        String tableName = b.g().getTable().u();
        String otherTableName = aRoomAccountDataEntity.b.g().getTable().u();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return b.g().getObjectKey() == aRoomAccountDataEntity.b.g().getObjectKey();
    }

    @Override
    public int hashCode() {
        String realmName = b.f().getPath();
        String tableName = b.g().getTable().u();
        long objKey = b.g().getObjectKey();

        // Combines path, table name and object key in the 17/31 scheme; XOR-ing the key with its
        // upper 32 bits keeps both halves in the int. Equal objects share all three of these
        // values, so they hash alike.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Checked first, so the getters below run only on a valid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RoomAccountDataEntity = proxy[");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contentStr:");
        stringBuilder.append(realmGet$contentStr() != null ? realmGet$contentStr() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    // Describes the embedded RoomAccountDataEntity schema with its two string columns.
    private static OsObjectSchemaInfo g() {
        // The count 2 matches the two string columns added below, in the same names that a_2 looks
        // up.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RoomAccountDataEntity", true, 2, 0);
        builder.c("", "type", RealmFieldType.STRING, false, true, false);
        builder.c("", "contentStr", RealmFieldType.STRING, false, false, false);

        return builder.e();
    }

    public static OsObjectSchemaInfo h() {
        return c;
    }

    // Returns the object itself when this Realm already manages it, otherwise copies it in.
    public static RoomAccountDataEntity d(Realm realm, a_2 columnInfo, RoomAccountDataEntity object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An unfrozen object already held by a realm is returned unchanged when that realm has the
        // same path. It is rejected when that realm's e field differs from this realm's. Frozen
        // objects, unmanaged ones and ones from other paths fall through to copying.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.a().f() != null) {
                final BaseRealm otherRealm = ((RealmObjectProxy) object).a().f();
                if (otherRealm.e != realm.e) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext localRealmContext = BaseRealm.y.get();
        // The cache maps each source object to its copy, so an object met twice in one pass yields
        // one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RoomAccountDataEntity) cachedRealmObject;
        } else {
            return c(realm, columnInfo, object, update, cache, flags);
        }
    }

    // Copies the object into the Realm, reusing a copy already made for it.
    public static RoomAccountDataEntity c(Realm realm, a_2 columnInfo, RoomAccountDataEntity newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The cache is checked here as well, so callers can reach c directly without going through
        // d.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RoomAccountDataEntity) cachedRealmObject;
        }

        Table table = realm.a2(RoomAccountDataEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.O1(columnInfo.e, newObject.realmGet$type());
        builder.O1(columnInfo.f, newObject.realmGet$contentStr());

        // The row returned by builder.R1() is wrapped by k. The pair is cached before returning,
        // so later lookups in the same pass reuse it.
        f7_2 realmObjectCopy = k(realm, builder.R1());
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    // Inserts the object as an embedded object of the given parent, skipping null values.
    public static long i(Realm realm, Table table, long columnIndex, long parentObjectKey, RoomAccountDataEntity object, Map<RealmModel,Long> cache) {
        // Creates a new embedded row under parentObjectKey in the given column of the parent table
        // and records its key in the cache before any value is written.
        final long realm_tableNativePtr = realm.a2(RoomAccountDataEntity.class).getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(RoomAccountDataEntity.class);
        long objKey = OsObject.createEmbeddedObject(table, parentObjectKey, columnIndex);
        cache.put(object, objKey);
        String realmGet$type = object.realmGet$type();
        // Null strings are skipped here, so the new row keeps whatever its columns hold on
        // creation.
        if (realmGet$type != null) {
            Table.nativeSetString(realm_tableNativePtr, columnInfo.e, objKey, realmGet$type, false);
        }
        String realmGet$contentStr = object.realmGet$contentStr();
        if (realmGet$contentStr != null) {
            Table.nativeSetString(realm_tableNativePtr, columnInfo.f, objKey, realmGet$contentStr, false);
        }
        return objKey;
    }

    // Like i, but also writes nulls; an object already managed by this Realm is returned by its key.
    public static long j(Realm realm, Table table, long columnIndex, long parentObjectKey, RoomAccountDataEntity object, Map<RealmModel,Long> cache) {
        // Unlike i, an unfrozen object already held by a realm with the same path is not
        // duplicated; its existing key is returned, and nothing is written or cached.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (proxy.a().f() != null && proxy.a().f().getPath().equals(realm.getPath())) {
                return proxy.a().g().getObjectKey();
            }
        }
        final long realm_tableNativePtr = realm.a2(RoomAccountDataEntity.class).getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(RoomAccountDataEntity.class);
        long objKey = OsObject.createEmbeddedObject(table, parentObjectKey, columnIndex);
        cache.put(object, objKey);
        String realmGet$type = object.realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(realm_tableNativePtr, columnInfo.e, objKey, realmGet$type, false);
        } else {
            Table.nativeSetNull(realm_tableNativePtr, columnInfo.e, objKey, false);
        }
        String realmGet$contentStr = object.realmGet$contentStr();
        if (realmGet$contentStr != null) {
            Table.nativeSetString(realm_tableNativePtr, columnInfo.f, objKey, realmGet$contentStr, false);
        } else {
            Table.nativeSetNull(realm_tableNativePtr, columnInfo.f, objKey, false);
        }
        return objKey;
    }

    // Updates realmObject with the values of newObject.
    public static void m(Realm realm, RoomAccountDataEntity newObject, RoomAccountDataEntity realmObject, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Looks up the column keys from the realm's schema on each call, then delegates the write
        // to l.
        a_2 columnInfo = (a_2) realm.H().h(RoomAccountDataEntity.class);
        l(realm, columnInfo, realmObject, newObject, cache, flags);
    }

    // Wraps the row in a new proxy, using the thread's object context during construction.
    static f7_2 k(BaseRealm realm, Row row) {
        // Before construction, g is given the realm, the row and this type's column info, because
        // the proxy's b() takes its state from this thread's context. a() is called only after the
        // object exists.
        BaseRealm.RealmObjectContext localRealmContext = BaseRealm.y.get();
        localRealmContext.g(
            realm,
            row,
            realm.H().h(RoomAccountDataEntity.class),
            false,
            Collections.<String>emptyList());
        f7_2 obj = new f7_2();
        localRealmContext.a();
        return obj;
    }

    /**
     * Builds a fresh column key holder from the given schema info.
     */
    public static a_2 e(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * Holds the keys of the two string columns: e is used for type and f for contentStr by every
     * getter, setter and insert above.
     */
    static final class a_2 extends ColumnInfo {
        long e;
        long f;

        a_2(OsSchemaInfo schemaInfo) {
            // The 2 matches the two columns looked up below by name in the RoomAccountDataEntity
            // schema.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("RoomAccountDataEntity");
            this.e = b("type", "type", objectSchemaInfo);
            this.f = b("contentStr", "contentStr", objectSchemaInfo);
        }

        @Override
        protected final void c(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.e = src.e;
            dst.f = src.f;
        }
    }
}
