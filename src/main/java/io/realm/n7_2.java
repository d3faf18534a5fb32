/*
 * Maps a RoomTagEntity, with a required string tagName and an optional double tagOrder, onto rows
 * of a RoomTagEntity table, and acts as the managed proxy for such rows. The accessors read and
 * write through the ProxyState field b and the column keys held in an a_2 instance. Both are
 * filled by b() from the context returned by BaseRealm.y.get(), which l sets just before
 * construction. Static helpers build the schema (g, h, e), copy plain objects into a Realm (d, c),
 * copy managed objects back out to plain ones (f), and insert objects straight into the table (i,
 * j, k), using identity maps so each source object yields one row.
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

import org.gallarel.android.sdk.internal.database.model.RoomTagEntity;

public class n7_2 extends RoomTagEntity
    implements RealmObjectProxy, o7_2 {

    /**
     * Holds the column keys for the two fields, looked up by name in the RoomTagEntity schema
     * info. e is for tagName and f is for tagOrder, and the accessors and insert helpers index
     * rows with them.
     */
    static final class a_2 extends ColumnInfo {

        long e;
        long f;

        a_2(OsSchemaInfo schemaInfo) {
            // The count 2 matches the two fields looked up here.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("RoomTagEntity");
            this.e = b("tagName", "tagName", objectSchemaInfo);
            this.f = b("tagOrder", "tagOrder", objectSchemaInfo);
        }

        @Override
        protected final void c(ColumnInfo other, ColumnInfo dst) {
            final a_2 src = (a_2) other;
            final a_2 dstInfo = (a_2) dst;
            dstInfo.e = src.e;
            dstInfo.f = src.f;
        }
    }

    /**
     * Built once when the class loads and then handed out unchanged by h.
     */
    private static final OsObjectSchemaInfo c = g();

    /**
     * a and b stay null until b() runs, and the accessors dereference them without checks.
     */
    private a_2 a;
    private ProxyState<RoomTagEntity> b;

    n7_2() {
        b.p();
    }

    /**
     * A second call returns early because b is already set. The column info and the four values
     * given to the new ProxyState all come from the context, so this must run while that context
     * still holds what l stored.
     */
    @Override
    public void b() {
        if (this.b != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.y.get();
        this.a = (a_2) context.c();
        this.b = new ProxyState<RoomTagEntity>(this);
        b.r(context.e());
        b.s(context.f());
        b.o(context.b());
        b.q(context.d());
    }

    @Override
    public String realmGet$tagName() {
        b.f().f();
        return b.g().getString(a.e);
    }

    @Override
    public void realmSet$tagName(String value) {
        // There are two write paths. When b.i() is true, the write goes through the row's table
        // with the object key, and it is skipped entirely if b.d() is false. Otherwise it is
        // applied directly on the row.
        if (b.i()) {
            if (!b.d()) return;
            final Row row = b.g();
            // Null is rejected in both paths, which matches tagName being declared in g with its
            // last flag true.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'tagName' to null.");
            }
            row.getTable().P(a.e, row.getObjectKey(), value, true);
            return;

        }
        b.f().f();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'tagName' to null.");
        }
        b.g().setString(a.e, value);
        return;
    }

    @Override
    public Double realmGet$tagOrder() {
        b.f().f();
        // Checks for null first, so a null cell becomes a null Double instead of reaching
        // getDouble.
        if (b.g().isNull(a.f)) {
            return null;
        }
        return b.g().getDouble(a.f);
    }

    @Override
    public void realmSet$tagOrder(Double value) {
        if (b.i()) {
            if (!b.d()) return;
            final Row row = b.g();
            // In the table path, null is written with O rather than K; the direct path below uses
            // setNull for the same case.
            if (value == null) {
                row.getTable().O(a.f, row.getObjectKey(), true);
                return;
            }
            row.getTable().K(a.f, row.getObjectKey(), value, true);
            return;

        }
        b.f().f();
        if (value == null) {
            b.g().setNull(a.f);
            return;
        }
        b.g().setDouble(a.f, value);
        return;
    }

    private static OsObjectSchemaInfo g() {
        // The 2 equals the number of columns added. The last flag is true only for tagName, the
        // one field whose setter rejects null.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RoomTagEntity", false, 2, 0);
        builder.c("", "tagName", RealmFieldType.STRING, false, false, true);
        builder.c("", "tagOrder", RealmFieldType.DOUBLE, false, false, false);
        return builder.e();
    }

    public static OsObjectSchemaInfo h() {
        return c;
    }

    public static a_2 e(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * Returns object itself when it is an unfrozen proxy already in a realm at the same path.
     * Otherwise it returns the proxy already made for it in this operation, or creates one through
     * c.
     */
    public static RoomTagEntity d(Realm realm, a_2 columnInfo, RoomTagEntity object,
        boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.a().f() != null) {
                final BaseRealm otherRealm = proxy.a().f();
                // Proxies tied to a realm whose e field differs from this realm's are rejected
                // before the path check.
                if (otherRealm.e != realm.e) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.y.get();
        final RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RoomTagEntity) cachedRealmObject;
        } else {
            return c(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a row from newObject's two field values through OsObjectBuilder and wraps it with l.
     * The result is put in cache under newObject, so copying the same object again in one
     * operation returns that proxy instead of creating another row.
     */
    public static RoomTagEntity c(Realm realm, a_2 columnInfo, RoomTagEntity newObject,
        boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RoomTagEntity) cachedRealmObject;
        } else {
            final Table table = realm.a2(RoomTagEntity.class);
            final OsObjectBuilder builder = new OsObjectBuilder(table, flags);

            // Add all non-"object reference" fields
            builder.O1(columnInfo.e, newObject.realmGet$tagName());
            builder.V0(columnInfo.f, newObject.realmGet$tagOrder());

            n7_2 realmObject = l(realm, builder.R1());

            cache.put(newObject, realmObject);
            return realmObject;
        }
    }

    /**
     * Copies a managed object into a new plain RoomTagEntity, honoring a depth limit and a cache
     * keyed by source object. Example: if the object was cached at depth 2 and is now reached at
     * depth 1, the cached copy is reused, its depth is lowered to 1 and its fields are refilled.
     * If it is reached again at depth 3, the cached copy is returned as it is.
     */
    public static RoomTagEntity f(RoomTagEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A depth beyond maxDepth or a null source yields null rather than a copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RoomTagEntity unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RoomTagEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.a) {
                return (RoomTagEntity) cachedObject.b;
            } else {
                unmanagedObject = (RoomTagEntity) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        final Realm realm = (Realm) ((RealmObjectProxy) realmObject).a().f();

        unmanagedObject.realmSet$tagName(realmObject.realmGet$tagName());
        unmanagedObject.realmSet$tagOrder(realmObject.realmGet$tagOrder());
        return unmanagedObject;
    }

    /**
     * Stores realm, row and the RoomTagEntity column info in the context before the constructor
     * runs, so that b() can pick them up. objectContext.a() is called only after the new proxy
     * exists.
     */
    static n7_2 l(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.y.get();
        objectContext.g(realm, row,
            realm.H().h(RoomTagEntity.class),
            false, Collections.<String>emptyList());
        n7_2 obj = new n7_2();
        objectContext.a();
        return obj;
    }

    @Override
    public ProxyState<?> a() {
        return b;
    }

    /**
     * Inserts object as a new row and returns its key. If object is an unfrozen proxy already
     * stored in a realm at the same path, it returns that existing key instead. The cache maps the
     * source object to the new key. Only non-null values are written, so a null field leaves its
     * cell as createRow left it.
     */
    public static long i(Realm realm, RoomTagEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
        && ((RealmObjectProxy) object).a().f() != null
        && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).a().g().getObjectKey();
        }
        final Table table = realm.a2(RoomTagEntity.class);
        final long tableNativePtr = table.getNativePtr();
        final a_2 columnInfo = (a_2) realm.H().h(RoomTagEntity.class);
        final long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$tagName = object.realmGet$tagName();
        if (realmGet$tagName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.e, rowIndex, realmGet$tagName, false);
        }
        Double realmGet$tagOrder = object.realmGet$tagOrder();
        if (realmGet$tagOrder != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.f, rowIndex, realmGet$tagOrder, false);
        }
        return rowIndex;
    }

    /**
     * Works like i, except that null fields are written explicitly with nativeSetNull, so every
     * cell of the new row is set from object.
     */
    public static long j(Realm realm, RoomTagEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
        && ((RealmObjectProxy) object).a().f() != null
        && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).a().g().getObjectKey();
        }
        final Table table = realm.a2(RoomTagEntity.class);
        final long tableNativePtr = table.getNativePtr();
        final a_2 columnInfo = (a_2) realm.H().h(RoomTagEntity.class);
        final long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$tagName = object.realmGet$tagName();
        if (realmGet$tagName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.e, rowIndex, realmGet$tagName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.e, rowIndex, false);
        }
        Double realmGet$tagOrder = object.realmGet$tagOrder();
        if (realmGet$tagOrder != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.f, rowIndex, realmGet$tagOrder, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Applies j's logic to each element of an iterator, fetching the table, pointer and column
     * info once for all rows. Objects already in cache are skipped, so a duplicate in the sequence
     * produces one row. Same-realm proxies are recorded under their existing key and get no new
     * row.
     */
    public static void k(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        final Table table = realm.a2(RoomTagEntity.class);
        final long tableNativePtr = table.getNativePtr();
        final a_2 columnInfo = (a_2) realm.H().h(RoomTagEntity.class);
        RoomTagEntity object = null;
        while (objects.hasNext()) {
            object = (RoomTagEntity) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
            && ((RealmObjectProxy) object).a().f() != null
            && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).a().g().getObjectKey());
                continue;
            }
            final long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            String realmGet$tagName = object.realmGet$tagName();
            if (realmGet$tagName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.e, rowIndex, realmGet$tagName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.e, rowIndex, false);
            }
            Double realmGet$tagOrder = object.realmGet$tagOrder();
            if (realmGet$tagOrder != null) {
                Table.nativeSetDouble(tableNativePtr, columnInfo.f, rowIndex, realmGet$tagOrder, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
            }
        }
    }

    @Override
    public String toString() {
        // Returns fixed text for an invalid object so the getters below are not called on it.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RoomTagEntity = proxy[");
        stringBuilder.append("{tagName:");
                stringBuilder.append(realmGet$tagName());
        stringBuilder.append("}");
                stringBuilder.append(",");
        stringBuilder.append("{tagOrder:");
                stringBuilder.append(realmGet$tagOrder() != null ? (Object) realmGet$tagOrder() : "null");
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
        // Because classes must match exactly, a plain RoomTagEntity never equals a proxy, even
        // when its field values are the same.
        if (o == null || getClass() != o.getClass()) return false;
        n7_2 aRealmObject = (n7_2)o;

        final BaseRealm thisRealm = this.b.f();
        final BaseRealm otherRealm = aRealmObject.b.f();
        final String path = thisRealm.getPath();
        final String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (thisRealm.T() != otherRealm.T()) {
            return false;
        }
        if (!thisRealm.s.getVersionID().equals(otherRealm.s.getVersionID())) {
            return false;
        }

        String tableName = b.g().getTable().u();
        String otherTableName = aRealmObject.b.g().getTable().u();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return b.g().getObjectKey() == aRealmObject.b.g().getObjectKey();

    }
}
