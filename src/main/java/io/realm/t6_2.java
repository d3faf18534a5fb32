/*
 * Proxy for RawCacheEntity that reads and writes its url, data and lastUpdatedTimestamp fields
 * through a managed row, using the column keys held in a_2. The schema built once by g and the
 * column lookups in a_2 must name the same three fields under the table name RawCacheEntity. d
 * chooses between updating a row already found by url (through m) and creating a new row (through
 * c, which wraps the result with l). i, j and k write plain objects straight into the table by url
 * and record each object's row key in the caller's map. f goes the other way and copies a managed
 * object into a detached RawCacheEntity.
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

import org.gallarel.android.sdk.internal.database.model.RawCacheEntity;

public class t6_2 extends RawCacheEntity implements RealmObjectProxy, u6_2 {

    /**
     * Holds one column key per field, looked up by name in the RawCacheEntity schema entry: e for
     * url, f for data, g for lastUpdatedTimestamp. Every accessor and insert method reads these
     * keys, either through field a or through a columnInfo argument.
     */
    static final class a_2 extends ColumnInfo {
        long e;
        long f;
        long g;

        a_2(OsSchemaInfo schemaInfo) {
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("RawCacheEntity");
            this.e = b("url", "url", objectSchemaInfo);
            this.f = b("data", "data", objectSchemaInfo);
            this.g = b("lastUpdatedTimestamp", "lastUpdatedTimestamp", objectSchemaInfo);
        }

        @Override
        protected final void c(ColumnInfo src, ColumnInfo dst) {
            final t6_2.a_2 src_ = (t6_2.a_2) src;
            final t6_2.a_2 dst_ = (t6_2.a_2) dst;
            dst_.e = src_.e;
            dst_.f = src_.f;
            dst_.g = src_.g;
        }
    }

    /**
     * Built once, when the class loads, by g and returned unchanged by h.
     */
    private static final OsObjectSchemaInfo c = g();

    /**
     * a and b stay null until b() runs, so any accessor called before that throws
     * NullPointerException.
     */
    private a_2 a;
    private ProxyState<RawCacheEntity> b;

    t6_2() {
        b.p();
    }

    /**
     * Runs only once: when b is already set it returns at once, so later calls keep the first
     * column info and state. Otherwise it takes the column info and four more values from the
     * RealmObjectContext returned by BaseRealm.y.get() and stores them in a new ProxyState for
     * this proxy.
     */
    @Override
    public void b() {
        if (b != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.y.get();
        // The context must hold an a_2, or this cast throws.
        a = (a_2) context.c();
        b = new ProxyState<RawCacheEntity>(this);
        b.r(context.e());
        b.s(context.f());
        b.o(context.b());
        b.q(context.d());
    }

    @SuppressWarnings("cast")
    public String realmGet$url() {
        b.f().f();
        return (java.lang.String) b.g().getString(a.e);
    }

    /**
     * Outside the b.i() branch every call throws, whatever the value, because url is the value i,
     * j, k and d use to find rows. Inside that branch the value is ignored.
     */
    public void realmSet$url(String value) {
        if (b.i()) {
            // Primary Key
        } else {
            b.f().f();
            throw new RealmException("Primary key field 'url' cannot be changed after object was created.");
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$data() {
        b.f().f();
        return (java.lang.String) b.g().getString(a.f);
    }

    /**
     * Null is refused in both branches, so data can never be cleared through this setter, although
     * j and k write null into the column directly.
     */
    public void realmSet$data(String value) {
        if (b.i()) {
            // When b.d() is false the value is dropped without any error.
            if (!b.d()) {
                return;
            }
            io.realm.internal.Row row = b.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'data' to null.");
            }
            row.getTable().P(a.f, row.getObjectKey(), value, true);
        } else {
            b.f().f();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'data' to null.");
            }
            b.g().setString(a.f, value);
        }
    }

    public long realmGet$lastUpdatedTimestamp() {
        b.f().f();
        return (long) b.g().getLong(a.g);
    }

    /**
     * Follows the same two-branch pattern as realmSet$data; a primitive long needs no null check.
     */
    public void realmSet$lastUpdatedTimestamp(long value) {
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            io.realm.internal.Row row = b.g();
            row.getTable().N(a.g, row.getObjectKey(), value, true);
        } else {
            b.f().f();
            b.g().setLong(a.g, value);
        }
    }

    @Override
    public ProxyState<?> a() {
        return b;
    }

    @SuppressWarnings("all")
    public static RawCacheEntity f(RawCacheEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example: with maxDepth 1, a call at currentDepth 2 returns null and copies nothing.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RawCacheEntity unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RawCacheEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Example: an object cached at depth 1 and met again at depth 3 gets the cached copy
            // back unchanged. If it was cached at depth 3 and is met at depth 1, the same copy is
            // refilled below and its recorded depth drops to 1.
            if (currentDepth >= cachedObject.a) {
                return (RawCacheEntity) cachedObject.b;
            } else {
                unmanagedObject = (RawCacheEntity) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        final Realm realm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        unmanagedObject.realmSet$url(realmObject.realmGet$url());
        unmanagedObject.realmSet$data(realmObject.realmGet$data());
        unmanagedObject.realmSet$lastUpdatedTimestamp(realmObject.realmGet$lastUpdatedTimestamp());
        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RawCacheEntity = proxy[");
        stringBuilder.append("{url:");
        stringBuilder.append(realmGet$url());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{data:");
        stringBuilder.append(realmGet$data());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastUpdatedTimestamp:");
        stringBuilder.append(realmGet$lastUpdatedTimestamp());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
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
        // The getClass test means only another t6_2 proxy can be equal, never a detached
        // RawCacheEntity.
        if (o == null || getClass() != o.getClass()) return false;

        t6_2 aRawCacheEntity = (t6_2)o;

        BaseRealm realm = b.f();
        BaseRealm otherRealm = aRawCacheEntity.b.f();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        // Beyond the path, both realms must agree on T() and on the version id of s, so the same
        // row seen in two different versions is not equal.
        if (realm.T() != otherRealm.T()) return false;
        if (!realm.s.getVersionID().equals(otherRealm.s.getVersionID())) return false;

        String tableName = b.g().getTable().u();
        String otherTableName = aRawCacheEntity.b.g().getTable().u();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.g().getObjectKey() != aRawCacheEntity.b.g().getObjectKey()) return false;

        return true;
    }

    private static OsObjectSchemaInfo g() {
        // The builder's name, the three field names and the field types must match the lookups in
        // a_2 and the getters; url is the only field whose fourth argument is true.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RawCacheEntity", false, 3, 0);
        builder.c("", "url", RealmFieldType.STRING, true, false, true);
        builder.c("", "data", RealmFieldType.STRING, false, false, true);
        builder.c("", "lastUpdatedTimestamp", RealmFieldType.INTEGER, false, false, true);
        return builder.e();
    }

    public static OsObjectSchemaInfo h() {
        return c;
    }

    /**
     * Each call builds a new a_2 from the given schema; nothing is cached here.
     */
    public static a_2 e(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * Inserts an object by its url and returns its row key. An unfrozen proxy whose realm has the
     * same path as the target returns its own key and writes nothing.
     */
    public static long i(Realm realm, RawCacheEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (!RealmObject.isFrozen(object) && proxy.a().f() != null && proxy.a().f().getPath().equals(realm.getPath())) {
                return proxy.a().g().getObjectKey();
            }
        }
        Table table = realm.a2(RawCacheEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(RawCacheEntity.class);
        long pkColumnIndex = columnInfo.e;
        String primaryKeyValue = object.realmGet$url();
        // -1 means no row was found; a null url skips the search, so a new row is created for it.
        long rowIndex = -1L;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            // An existing row with the same url is not reused here and nothing below is written
            // for it, unlike in j and k.
            Table.R(primaryKeyValue);
        }
        // The key is recorded before the field writes, so a later failure still leaves this entry
        // in the map.
        cache.put(object, rowIndex);
        String realmGet$data = object.realmGet$data();
        // A null data is skipped rather than written, so a new row keeps whatever value it was
        // created with.
        if (realmGet$data != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$data, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.g, rowIndex, object.realmGet$lastUpdatedTimestamp(), false);
        return rowIndex;
    }

    /**
     * Like i, but a row already holding the url is reused and overwritten, and a null data is
     * written as null.
     */
    public static long j(Realm realm, RawCacheEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (!RealmObject.isFrozen(object) && proxy.a().f() != null && proxy.a().f().getPath().equals(realm.getPath())) {
                return proxy.a().g().getObjectKey();
            }
        }
        Table table = realm.a2(RawCacheEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(RawCacheEntity.class);
        long pkColumnIndex = columnInfo.e;
        String primaryKeyValue = object.realmGet$url();
        long rowIndex = -1L;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$data = object.realmGet$data();
        if (realmGet$data != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$data, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.g, rowIndex, object.realmGet$lastUpdatedTimestamp(), false);
        return rowIndex;
    }

    /**
     * Runs the same per-object logic as j over the whole iterator. The table, native pointer and
     * column info are looked up once before the loop and then shared by every object.
     */
    public static void k(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a2(RawCacheEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(RawCacheEntity.class);
        long pkColumnIndex = columnInfo.e;
        RawCacheEntity object = null;
        while (objects.hasNext()) {
            object = (RawCacheEntity) objects.next();
            // Objects already in the map are skipped, so duplicates in the iterator are written
            // only once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (!RealmObject.isFrozen(object) && proxy.a().f() != null && proxy.a().f().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.a().g().getObjectKey());
                        continue;
                    }
                }
                String primaryKeyValue = object.realmGet$url();
                long rowIndex = -1L;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$data = object.realmGet$data();
                if (realmGet$data != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$data, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.g, rowIndex, object.realmGet$lastUpdatedTimestamp(), false);
            }
        }
    }

    /**
     * Returns a managed RawCacheEntity for object, either updating the row that holds its url or
     * creating a new row.
     */
    public static RawCacheEntity d(Realm realm, a_2 columnInfo, RawCacheEntity object, boolean update,
                                        Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (!RealmObject.isFrozen(object) && cachedRealmObject.a().f() != null) {
                BaseRealm otherRealm = cachedRealmObject.a().f();
                // A proxy from a realm whose e differs from this realm's e is refused before any
                // lookup.
                if (otherRealm.e != realm.e) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                // An unfrozen proxy already in a realm with the same path is returned as it is,
                // with no copy.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.y.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RawCacheEntity) cachedRealmObject;
        } else {
            RawCacheEntity realmObject = null;
            boolean canUpdate = update;
            // Only when update is true is a row searched for by url; if none is found, canUpdate
            // falls back to false and a new row is created.
            if (canUpdate) {
                Table table = realm.a2(RawCacheEntity.class);
                long pkColumnIndex = columnInfo.e;
                long rowIndex = table.j(pkColumnIndex, object.realmGet$url());
                if (rowIndex == -1L) {
                    canUpdate = false;
                } else {
                    // The context is set just before the proxy is constructed and cleared in
                    // finally, so a failure does not leave it set for the next proxy built on this
                    // thread.
                    try {
                        objectContext.g(realm, table.x(rowIndex), columnInfo, false, Collections.emptyList());
                        realmObject = new io.realm.t6_2();
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.a();
                    }
                }
            }
            if (canUpdate) {
                return m(realm, columnInfo, realmObject, object, cache, flags);
            } else {
                return c(realm, columnInfo, object, update, cache, flags);
            }
        }
    }

    /**
     * Stores the proxy in the cache under newObject, so a second call with the same object returns
     * the first proxy instead of building another row.
     */
    public static RawCacheEntity c(Realm realm, a_2 columnInfo, RawCacheEntity newObject, boolean update,
                                Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RawCacheEntity) cachedRealmObject;
        }
        RawCacheEntity rawObject = (RawCacheEntity) newObject;
        Table table = realm.a2(RawCacheEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.O1(columnInfo.e, rawObject.realmGet$url());
        builder.O1(columnInfo.f, rawObject.realmGet$data());
        builder.n1(columnInfo.g, rawObject.realmGet$lastUpdatedTimestamp());

        // builder.R1() yields the Row that l wraps in a new proxy.
        t6_2 newObjectProxy = l(realm, builder.R1());
        cache.put(newObject, newObjectProxy);
        return newObjectProxy;
    }

    /**
     * Loads all three values from newObject, including the unchanged url, into a builder for the
     * table, runs T1 on it and returns the proxy realmObject that d already bound to the row.
     */
    static RawCacheEntity m(Realm realm, a_2 columnInfo, RawCacheEntity realmObject, RawCacheEntity newObject, Map<RealmModel,
            RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.a2(RawCacheEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.O1(columnInfo.e, newObject.realmGet$url());
        builder.O1(columnInfo.f, newObject.realmGet$data());
        builder.n1(columnInfo.g, newObject.realmGet$lastUpdatedTimestamp());
        builder.T1();
        return realmObject;
    }

    /**
     * Sets the object context to the given row and the realm's RawCacheEntity column info,
     * constructs the proxy, then clears the context.
     */
    static t6_2 l(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.y.get();
        objectContext.g(realm, row, realm.H().h(RawCacheEntity.class), false, Collections.emptyList());
        t6_2 obj = new io.realm.t6_2();
        objectContext.a();
        return obj;
    }

}
