/*
 * Proxy that stands in for a ReadMarkerEntity and backs it with a Realm row: its getters and
 * setters go to that row through a ProxyState, and the column keys come from the a_2 column info.
 * The static helpers build the two-column schema, with roomId as the primary key. They also copy
 * or update unmanaged objects into a Realm, insert rows straight through native Table calls, and
 * turn managed objects back into unmanaged copies. Proxies are made only after a thread-local
 * RealmObjectContext has been filled with the realm, row and column info, and that context is
 * cleared afterwards. Each bulk operation takes a cache keyed by source object, so an object met
 * twice maps to one row or proxy.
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

import org.gallarel.android.sdk.internal.database.model.ReadMarkerEntity;

public class x6_2 extends ReadMarkerEntity
    implements RealmObjectProxy, y6_2 {

    /**
     * Column keys for this type, looked up once per schema: e holds the key of roomId and f holds
     * the key of eventId.
     */
    static final class a_2 extends ColumnInfo {
        long e;
        long f;

        a_2(OsSchemaInfo schemaInfo) {
            // 2 is the number of columns tracked, matching the two lookups below.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("ReadMarkerEntity");
            this.e = b("roomId", "roomId", objectSchemaInfo);
            this.f = b("eventId", "eventId", objectSchemaInfo);
        }

        @Override
        protected final void c(ColumnInfo rawSrc, ColumnInfo rawDst) {
            a_2 src = (a_2) rawSrc;
            a_2 dst = (a_2) rawDst;
            dst.e = src.e;
            dst.f = src.f;
        }
    }

    /**
     * Built once when the class loads, then served by h() each time it is asked for.
     */
    private static final OsObjectSchemaInfo c = g();

    private a_2 a;
    private ProxyState<ReadMarkerEntity> b;

    /**
     * b must already be set when this body runs, since p() is called on it without a null check.
     */
    x6_2() {
        b.p();
    }

    @Override
    public void b() {
        if (b != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.y.get();
        this.a = (a_2) context.c();
        this.b = new ProxyState<>(this);
        b.r(context.e());
        b.s(context.f());
        b.o(context.b());
        b.q(context.d());
    }

    @Override
    public String realmGet$eventId() {
        // The owning realm's f() is called before every row read, and realmGet$roomId does the
        // same.
        b.f().f();
        return b.g().getString(a.f);
    }

    @Override
    public String realmGet$roomId() {
        b.f().f();
        return b.g().getString(a.e);
    }

    @Override
    public void realmSet$eventId(String value) {
        // While i() is true, writes happen only when d() allows them, and they go through the
        // table with the object key instead of through the row accessor.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'eventId' to null.");
            }
            row.getTable().P(a.f, row.getObjectKey(), value, true);
            return;
        }
        b.f().f();
        // Null is rejected on both paths, so an invalid value never reaches the row.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'eventId' to null.");
        }
        b.g().setString(a.f, value);
    }

    @Override
    public void realmSet$roomId(String value) {
        // Calls made while i() is true are ignored. Any later call always throws, because the
        // primary key of an existing row is fixed.
        if (b.i()) {
            return;
        }
        b.f().f();
        throw new RealmException("Primary key field 'roomId' cannot be changed after object was created.");
    }

    @Override
    public ProxyState<?> a() {
        return b;
    }

    /**
     * The two properties differ only in the first boolean flag, which is true for roomId, the
     * column the copy and insert helpers use as the primary key.
     */
    private static OsObjectSchemaInfo g() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "ReadMarkerEntity", false, 2, 0);
        RealmFieldType fieldType = RealmFieldType.STRING;
        builder.c("", "roomId", fieldType, true, false, true);
        builder.c("", "eventId", fieldType, false, false, true);
        return builder.e();
    }

    public static OsObjectSchemaInfo h() {
        return c;
    }

    public static a_2 e(OsSchemaInfo osSchemaInfo) {
        return new a_2(osSchemaInfo);
    }

    /**
     * Copy-or-update entry point. A managed, non-frozen object from a realm with a different e is
     * rejected, and one from the same path is returned as is. Otherwise a cached proxy is reused.
     * With update set, a row is looked up by roomId: a hit builds a proxy on it and updates it
     * through m(), and a miss (-1) falls back to creating a new row through c().
     */
    public static ReadMarkerEntity d(Realm realm, a_2 columnInfo,
        ReadMarkerEntity object, boolean update, Map<RealmModel, RealmObjectProxy> cache,
        Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).a().f();
            if (otherRealm != null) {
                if (otherRealm.e != realm.e) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext localRealmContext = BaseRealm.y.get();
        Object cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ReadMarkerEntity) cachedRealmObject;
        }

        ReadMarkerEntity realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.a2(ReadMarkerEntity.class);
            long pkColumnIndex = columnInfo.e;
            String value = object.realmGet$roomId();
            long rowIndex = table.j(pkColumnIndex, value);
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                // The finally clause clears the thread-local context even if building the proxy
                // throws, so a later proxy never sees this row.
                try {
                    localRealmContext.g(realm, table.x(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new x6_2();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    localRealmContext.a();
                }
            }
        }

        return (canUpdate) ? m(realm, columnInfo, realmObject, object, cache, flags) : c(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Writes both fields into a new row through OsObjectBuilder, wraps the row with l(), and
     * caches the result so the same source object is not inserted twice.
     */
    public static ReadMarkerEntity c(Realm realm, a_2 columnInfo,
        ReadMarkerEntity newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache,
        Set<ImportFlag> flags) {
        Object cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ReadMarkerEntity) cachedRealmObject;
        }

        Table table = realm.a2(ReadMarkerEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.O1(columnInfo.e, newObject.realmGet$roomId());
        builder.O1(columnInfo.f, newObject.realmGet$eventId());

        x6_2 realmObject = l(realm, builder.R1());
        cache.put(newObject, realmObject);
        return realmObject;
    }

    /**
     * Insert without returning a proxy: the result is the row key. A managed object from the same
     * realm path just gives back its own key. A null roomId skips the lookup, so a row is created
     * with a null key. A null eventId leaves the column unwritten.
     */
    public static long i(Realm realm, ReadMarkerEntity object,
        Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            BaseRealm otherRealm = ((RealmObjectProxy) object).a().f();
            if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                return ((RealmObjectProxy) object).a().g().getObjectKey();
            }
        }
        Table table = realm.a2(ReadMarkerEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(ReadMarkerEntity.class);
        long pkColumnIndex = columnInfo.e;
        String value = object.realmGet$roomId();
        // -1 means no row with this primary key was found
        long rowIndex = -1L;
        if (value != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
        } else {
            // Reached only when a row with this roomId already exists.
            Table.R(value);
        }
        cache.put(object, rowIndex);
        String realmGet$eventId = object.realmGet$eventId();
        if (realmGet$eventId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$eventId, false);
        }
        return rowIndex;
    }

    /**
     * Insert-or-update form of i(): an existing row with the same roomId is reused, and a null
     * eventId is written as an explicit null, not skipped.
     */
    public static long j(Realm realm, ReadMarkerEntity object,
        Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            BaseRealm otherRealm = ((RealmObjectProxy) object).a().f();
            if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                return ((RealmObjectProxy) object).a().g().getObjectKey();
            }
        }
        Table table = realm.a2(ReadMarkerEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(ReadMarkerEntity.class);
        long pkColumnIndex = columnInfo.e;
        String value = object.realmGet$roomId();
        long rowIndex = -1L;
        if (value != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
        }
        cache.put(object, rowIndex);
        String realmGet$eventId = object.realmGet$eventId();
        if (realmGet$eventId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$eventId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of j(). Table, column info and key column are fetched once before the loop, and
     * objects already in the cache are skipped, so a repeated object is written once.
     */
    public static void k(Realm realm, Iterator<? extends RealmModel> objects,
        Map<RealmModel, Long> cache) {
        Table table = realm.a2(ReadMarkerEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(ReadMarkerEntity.class);
        long pkColumnIndex = columnInfo.e;
        ReadMarkerEntity object = null;
        while (objects.hasNext()) {
            object = (ReadMarkerEntity) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                BaseRealm otherRealm = ((RealmObjectProxy) object).a().f();
                if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                    // Same-realm managed objects are only recorded with their existing key; their
                    // row is not rewritten.
                    cache.put(object, ((RealmObjectProxy) object).a().g().getObjectKey());
                    continue;
                }
            }
            String value = object.realmGet$roomId();
            long rowIndex = -1L;
            if (value != null) {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
            }
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
            }
            cache.put(object, rowIndex);
            String realmGet$eventId = object.realmGet$eventId();
            if (realmGet$eventId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$eventId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
            }
        }
    }

    /**
     * Makes an unmanaged copy. Past maxDepth, or for null, it returns null. The cache stores the
     * shallowest depth each object was reached at. For example, an object first copied at depth 3
     * and met again at depth 1 has its copy refilled and minDepth lowered to 1, while a second
     * visit at depth 3 or deeper returns the cached copy as is.
     */
    public static ReadMarkerEntity f(ReadMarkerEntity realmObject, int currentDepth,
        int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ReadMarkerEntity unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ReadMarkerEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (ReadMarkerEntity) cachedObject.object;
            }
            unmanagedObject = (ReadMarkerEntity) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        unmanagedObject.realmSet$roomId(realmObject.realmGet$roomId());
        unmanagedObject.realmSet$eventId(realmObject.realmGet$eventId());
        return unmanagedObject;
    }

    /**
     * Sets the thread-local context to this row and the realm's column info, builds the proxy,
     * then clears the context.
     */
    static x6_2 l(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.y.get();
        objectContext.g(realm, row, realm.H().h(ReadMarkerEntity.class), false, Collections.<String> emptyList());
        x6_2 proxy = new x6_2();
        objectContext.a();
        return proxy;
    }

    /**
     * Update path from d(): T1() applies both field values from newObject, and the proxy d() built
     * for the matched row is returned unchanged.
     */
    static ReadMarkerEntity m(Realm realm, a_2 columnInfo,
        ReadMarkerEntity realmObject, ReadMarkerEntity newObject, Map<RealmModel,
        RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.a2(ReadMarkerEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.O1(columnInfo.e, newObject.realmGet$roomId());
        builder.O1(columnInfo.f, newObject.realmGet$eventId());
        builder.T1();
        return realmObject;
    }

    @Override
    public String toString() {
        // For a valid object with roomId r1 and eventId e9, the result is ReadMarkerEntity =
        // proxy[{roomId:r1},{eventId:e9}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ReadMarkerEntity = proxy[");
        stringBuilder.append("{roomId:");
        stringBuilder.append(realmGet$roomId() != null ? realmGet$roomId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{eventId:");
        stringBuilder.append(realmGet$eventId() != null ? realmGet$eventId() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines realm path, table name and object key with the usual 17/31 scheme, and the key
        // is folded to an int by XORing its high and low halves. These are all fields that equals
        // also compares, so equal proxies hash alike.
        String realmName = b.f().getPath();
        String tableName = b.g().getTable().u();
        long rowIndex = b.g().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        x6_2 aReadMarkerEntity = (x6_2)o;

        BaseRealm realm = this.b.f();
        BaseRealm otherRealm = aReadMarkerEntity.b.f();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        if (realm.T() != otherRealm.T()) return false;
        if (!realm.s.getVersionID().equals(otherRealm.s.getVersionID())) {
            return false;
        }

        String tableName = b.g().getTable().u();
        String otherTableName = aReadMarkerEntity.b.g().getTable().u();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.g().getObjectKey() != aReadMarkerEntity.b.g().getObjectKey()) return false;

        return true;
    }
}
