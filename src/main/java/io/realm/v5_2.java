/*
 * Proxy for IgnoredUserEntity that maps its single userId string onto a Realm table column. The
 * nested column-info class resolves that column's key from the schema, and the table's schema
 * description is built once when the class loads. l stages the realm, row and column info in the
 * thread's object context and then constructs the proxy, so that b() can pick them up; after that,
 * the getter and setter read and write the row through the stored state. The static methods copy
 * objects into a realm (d, then c), make depth-limited unmanaged copies (f), and insert rows
 * directly (i, j, k), using a caller-supplied map so each object is handled once.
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

import org.gallarel.android.sdk.internal.database.model.IgnoredUserEntity;

public class v5_2 extends IgnoredUserEntity
        implements RealmObjectProxy, w5_2 {

    // Column keys of the IgnoredUserEntity table.
    static final class a_2 extends ColumnInfo {
        /**
         * Key of the userId column, looked up by name in the schema when the info is constructed.
         */
        long e;

        a_2(OsSchemaInfo schemaInfo) {
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("IgnoredUserEntity");
            this.e = b("userId", "userId", objectSchemaInfo);
        }

        /**
         * Copies the one column key across; both arguments must be a_2 instances or the casts
         * throw ClassCastException.
         */
        @Override
        protected final void c(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.e = src.e;
        }
    }

    /**
     * Built once at class load and shared through h, so every caller sees the same schema
     * description.
     */
    private static final OsObjectSchemaInfo c = g();

    /**
     * Both a and b stay null until b() runs; b() treats a non-null b as already set up.
     */
    private a_2 a;
    private ProxyState<IgnoredUserEntity> b;

    v5_2() {
        b.p();
    }

    @Override
    public void b() {
        // Returning early keeps the first state and avoids reading a context that may since have
        // been reset.
        if (b != null) {
            return;
        }
        // The context is thread-local and was filled by l just before construction; its realm, row
        // and flags are copied into the new state here.
        final BaseRealm.RealmObjectContext context = BaseRealm.y.get();
        a = (a_2) context.c();
        b = new ProxyState<IgnoredUserEntity>(this);
        b.r(context.e());
        b.s(context.f());
        b.o(context.b());
        b.q(context.d());
    }

    @Override
    public ProxyState<?> a() {
        return b;
    }

    @Override
    public String realmGet$userId() {
        // Runs the owning realm's check before the row is read by the column key held in a.
        b.f().f();
        return b.g().getString(a.e);
    }

    @Override
    public void realmSet$userId(String value) {
        // When b.i() holds, the value is written through the table by object key instead of
        // through the row, and nothing is written at all unless b.d() also holds; both paths
        // reject null because the column is non-nullable.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            final Row row = b.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
            }
            row.getTable().P(a.e, row.getObjectKey(), value, true);
            return;
        }
        b.f().f();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
        }
        b.g().setString(a.e, value);
    }

    @SuppressWarnings("all")
    private static OsObjectSchemaInfo g() {
        // Describes the table with just the userId string column.
        final OsObjectSchemaInfo.b_2 builder = new OsObjectSchemaInfo.b_2("", "IgnoredUserEntity", false, 1, 0);
        builder.c("", "userId", RealmFieldType.STRING, false, false, true);
        return builder.e();
    }

    public static OsObjectSchemaInfo h() {
        return c;
    }

    public static a_2 e(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * Depth-limited unmanaged copy: with maxDepth 0, a call at currentDepth 0 copies and a call at
     * depth 1 returns null. The cache reuses a copy already made at the same or a shallower depth;
     * if the earlier copy was made deeper, it is refilled and its depth lowered.
     */
    public static IgnoredUserEntity f(IgnoredUserEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        IgnoredUserEntity unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new IgnoredUserEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.a) {
                return (IgnoredUserEntity) cachedObject.b;
            }
            unmanagedObject = (IgnoredUserEntity) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        // Only userId is copied, and it is read through the managed getter.
        unmanagedObject.realmSet$userId(realmObject.realmGet$userId());
        return unmanagedObject;
    }

    /**
     * A live proxy that already belongs to a realm at the same path is returned as is. One from a
     * realm whose e differs is refused, and one from a different path is copied. An object already
     * in the cache returns its earlier proxy.
     */
    public static IgnoredUserEntity d(Realm realm, a_2 columnInfo, IgnoredUserEntity object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy
                && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).a().f() != null) {
            BaseRealm otherRealm = ((RealmObjectProxy) object).a().f();
            if (otherRealm.e != realm.e) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other"
                        + " threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.y.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (IgnoredUserEntity) cachedRealmObject;
        }

        return c(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * The cache check is repeated because c can be reached without going through d.
     */
    public static IgnoredUserEntity c(Realm realm, a_2 columnInfo, IgnoredUserEntity newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (IgnoredUserEntity) cachedRealmObject;
        }
        Table table = realm.a2(IgnoredUserEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The field is staged in the builder, then R1 creates the row and l wraps it in a new
        // proxy.
        builder.O1(columnInfo.e, newObject.realmGet$userId());
        v5_2 realmObject = l(realm, builder.R1());
        // Recording the result means later copies of the same source object in this pass return
        // this proxy.
        cache.put(newObject, realmObject);
        return realmObject;
    }

    /**
     * Inserts the object and records its object key in the map.
     * A null userId is left unset.
     */
    public static long i(Realm realm, IgnoredUserEntity object, Map<RealmModel, Long> cache) {
        // An object already managed by this realm gets no new row; its existing key is returned
        // and not added to the map.
        if (object instanceof RealmObjectProxy
                && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).a().f() != null
                && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).a().g().getObjectKey();
        }
        Table table = realm.a2(IgnoredUserEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(IgnoredUserEntity.class);
        long objKey = OsObject.createRow(table);
        // The key is recorded before the field is written, so the map holds every row this call
        // creates.
        cache.put(object, objKey);
        String realmGet$userId = object.realmGet$userId();
        if (realmGet$userId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.e, objKey, realmGet$userId, false);
        }
        return objKey;
    }

    /**
     * Inserts the object and records its object key in the map.
     * A null userId is written as null.
     */
    public static long j(Realm realm, IgnoredUserEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
                && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).a().f() != null
                && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).a().g().getObjectKey();
        }
        Table table = realm.a2(IgnoredUserEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(IgnoredUserEntity.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        // Unlike i, a null userId is written explicitly as null instead of being left unset.
        String realmGet$userId = object.realmGet$userId();
        if (realmGet$userId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.e, objKey, realmGet$userId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.e, objKey, false);
        }
        return objKey;
    }

    /**
     * Bulk form of j over an iterator: objects already in the map are skipped, so a duplicate in
     * the iterator yields one row.
     */
    public static void k(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a2(IgnoredUserEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(IgnoredUserEntity.class);
        IgnoredUserEntity object = null;
        while (objects.hasNext()) {
            object = (IgnoredUserEntity) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy
                    && !RealmObject.isFrozen(object)
                    && ((RealmObjectProxy) object).a().f() != null
                    && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
                // A managed object from this realm is mapped to its existing key instead of
                // getting a new row.
                cache.put(object, ((RealmObjectProxy) object).a().g().getObjectKey());
                continue;
            }
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);
            String realmGet$userId = object.realmGet$userId();
            if (realmGet$userId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.e, objKey, realmGet$userId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.e, objKey, false);
            }
        }
    }

    /**
     * The context must be set before new v5_2() so that b() finds the realm, row and column info;
     * context.a() runs only after the proxy exists.
     */
    static v5_2 l(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext context = BaseRealm.y.get();
        context.g(realm, row,
                realm.H().h(IgnoredUserEntity.class),
                false, Collections.<String>emptyList());
        v5_2 obj = new v5_2();
        context.a();
        return obj;
    }

    /**
     * Two proxies are equal only if they share the realm path, the T() result, the snapshot
     * version, the table name and the object key. The same row seen at two different versions is
     * therefore unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        v5_2 aIgnoredUserEntity = (v5_2)o;

        final BaseRealm realm = b.f();
        final BaseRealm otherRealm = aIgnoredUserEntity.b.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.T() != otherRealm.T()) return false;
        if (!realm.s.getVersionID().equals(otherRealm.s.getVersionID())) {
            return false;
        }

        String tableName = b.g().getTable().u();
        String otherTableName = aIgnoredUserEntity.b.g().getTable().u();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        if (b.g().getObjectKey() != aIgnoredUserEntity.b.g().getObjectKey()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        String realmName = b.f().getPath();
        String tableName = b.g().getTable().u();
        long objKey = b.g().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int; for key 5 the high half is 0, so this term adds 5.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // A deleted or closed object prints as "Invalid object" instead of reading a dead row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("IgnoredUserEntity = proxy[");
        // A userId of abc prints as IgnoredUserEntity = proxy[{userId:abc}].
        stringBuilder.append("{userId:");
        stringBuilder.append(realmGet$userId());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
