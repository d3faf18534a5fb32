/*
 * Binds the KnownServerUrlEntity model to a Realm table with one string column, "url", which the
 * setter's message names as the primary key. Static g builds the schema info once into c, and a_2
 * resolves the column key for "url" from a live schema. A proxy instance does not receive its
 * realm, row and column info through the constructor; b() reads them from the thread-local context
 * BaseRealm.y, which l and d fill before they construct a proxy. The static insert methods i, j
 * and k look up rows by url, create any that are missing, and record each object-to-row key in a
 * caller's cache. d either updates a matched row through m or creates a new row through c, and f
 * makes a detached copy bounded by depth.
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

public class x5_2 extends org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity
    implements RealmObjectProxy, y5_2 {

    /**
     * Column info for this model, whose field e holds the key of the "url" column in the schema's
     * "KnownServerUrlEntity" object info; super(1) matches that single column.
     */
    static final class a_2 extends ColumnInfo {
        long e;

        a_2(OsSchemaInfo schemaInfo) {
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("KnownServerUrlEntity");
            this.e = addColumnDetails("url", "url", objectSchemaInfo);
        }

        /**
         * Copies only e; both arguments must be a_2 instances, or the casts throw
         * ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.e = src.e;
        }
    }

    /**
     * Computed once at class load by g() and handed out unchanged by h().
     */
    private static final OsObjectSchemaInfo c = g();

    /**
     * a and b stay null until b() fills them from the thread-local context; accessors, equals and
     * hashCode dereference them.
     */
    private a_2 a;
    private ProxyState<org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity> b;

    x5_2() {
        b.p();
    }

    /**
     * Returns at once if b is already set, so later calls keep the first binding. Otherwise it
     * takes the column info and the values passed to b from BaseRealm.y, so it binds correctly
     * only while l or d have set that context on the current thread.
     */
    @Override
    public void b() {
        if (this.b != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.y.get();
        this.a = (a_2) context.c();
        this.b = new ProxyState<org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity>(this);
        b.r(context.e());
        b.s(context.f());
        b.o(context.b());
        b.q(context.d());
    }

    @Override
    public String realmGet$url() {
        // Each read first calls f() on the realm from b.f(), then reads the string at column key
        // a.e from the row returned by b.g().
        b.f().f();
        return b.g().getString(a.e);
    }

    @Override
    public void realmSet$url(String value) {
        // The primary key may only be written while the object is under construction.
        if (b.i()) {
            return;
        }

        // Whenever b.i() is false the call ends in a RealmException, so a created object's url can
        // never be reassigned.
        b.f().f();
        throw new io.realm.exceptions.RealmException("Primary key field 'url' cannot be changed after object was created.");
    }

    /**
     * Equality needs the same class, realm path, T() result, version id of s, table name u() and
     * object key. As a result, the same row seen through realms at different versions compares
     * unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        };
        final x5_2 aKnownServerUrlEntity = (x5_2)o;

        final BaseRealm realm = b.f();
        final BaseRealm otherRealm = aKnownServerUrlEntity.b.f();
        final String path = realm.getPath();
        final String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.T() != otherRealm.T()) return false;
        if (!realm.s.getVersionID().equals(otherRealm.s.getVersionID())) return false;

        final String tableName = b.g().getTable().u();
        final String otherTableName = aKnownServerUrlEntity.b.g().getTable().u();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.g().getObjectKey() != aKnownServerUrlEntity.b.g().getObjectKey()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only path, table name and object key and leaves out the version. Objects that are
        // equal still hash equal, but some unequal ones collide.
        final String realmName = b.f().getPath();
        final String tableName = b.g().getTable().u();
        final long rowIndex = b.g().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int; for key 5 the term is 5 ^ 0 = 5. Null path or table
        // name contributes 0, giving 31*(31*(31*17+0)+0)+5 when both are null.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Returns "Invalid object" without touching the row. A valid object with url x prints
        // "KnownServerUrlEntity = proxy[{url:x}]", and a null url appends the text null.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("KnownServerUrlEntity = proxy[");
        stringBuilder.append("{url:");
        stringBuilder.append(realmGet$url());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes b so the static methods can reach an object's owning realm and row through
     * RealmObjectProxy.
     */
    @Override
    public ProxyState<?> a() {
        return b;
    }

    /** Returns the expected object schema information. */
    public static OsObjectSchemaInfo h() {
        return c;
    }

    /**
     * An unfrozen proxy whose realm has the same path returns its own object key without a lookup.
     * Otherwise the url column is searched for the object's url and a row keyed by it is created
     * when none matches. A null url skips the search, so rowIndex stays NO_MATCH and a row is
     * created with a null key. When a row is found, the url is passed to Table.R. The resulting
     * key is stored in cache for object.
     */
    public static long i(Realm realm, org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity object,
            Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).a().f() != null
                && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).a().g().getObjectKey();
        }
        Table table = realm.a2(org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity.class);
        long pkColumnIndex = columnInfo.e;
        String primaryKeyValue = object.realmGet$url();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.R(primaryKeyValue);
        }
        cache.put(object, rowIndex);
        return rowIndex;
    }

    /**
     * Same lookup and creation as i, but a matching row is reused as is, with no extra call on the
     * found key.
     */
    public static long j(Realm realm, org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity object,
                                      Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).a().f() != null
                && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).a().g().getObjectKey();
        }
        Table table = realm.a2(org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity.class);
        long pkColumnIndex = columnInfo.e;
        String primaryKeyValue = object.realmGet$url();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        return rowIndex;
    }

    /**
     * Bulk form of j: the table, native pointer and column key are fetched once for the whole
     * iterator. Objects already present in cache are skipped, so an object repeated in the
     * iterator is inserted once. Unfrozen proxies on a realm with the same path are mapped to
     * their own key without a search.
     */
    public static void k(Realm realm, Iterator<? extends RealmModel> iterator,
                                      Map<RealmModel, Long> cache) {
        Table table = realm.a2(org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity.class);
        long pkColumnIndex = columnInfo.e;
        org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity object = null;
        while (iterator.hasNext()) {
            object = (org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity) iterator.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                        && ((RealmObjectProxy) object).a().f() != null
                        && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).a().g().getObjectKey());
                    continue;
                }
                String primaryKeyValue = object.realmGet$url();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
            }
        }
    }

    /**
     * Returns null past maxDepth or for null input. The cache maps each source to its copy and the
     * shallowest depth seen so far. A hit at an equal or greater depth returns the stored copy
     * untouched. A hit at a shallower depth reuses the same copy, lowers its recorded depth and
     * copies the url again. Example: cached at depth 2 and met again at depth 1, the copy is
     * refreshed and its depth becomes 1.
     */
    public static org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity f(org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity)cachedObject.b;
            }
            unmanagedObject = (org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity)cachedObject.b;
            cachedObject.a = currentDepth;
        } else {
            unmanagedObject = new org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        unmanagedObject.realmSet$url(realmObject.realmGet$url());
        return unmanagedObject;
    }

    /**
     * Writes newObject's url into the table through an OsObjectBuilder with the given flags and
     * calls T1() on it. It returns realmObject, the proxy d bound to the matched row, rather than
     * a new object.
     */
    static org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity m(Realm realm, a_2 columnInfo, org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity realmObject, org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.a2(org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.e, newObject.realmGet$url());
        builder.T1();
        return realmObject;
    }

    /**
     * The context must hold realm, row and the model's column info before the constructor runs, so
     * that b() can bind the proxy to them; a() is called on the context afterwards.
     */
    static x5_2 l(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.y.get();
        objectContext.set(realm, row, realm.H().h(org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity.class), false, Collections.<String> emptyList());
        x5_2 proxyObject = new x5_2();
        objectContext.a();
        return proxyObject;
    }

    private static OsObjectSchemaInfo g() {
        // Declares the "KnownServerUrlEntity" object with one persisted property.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KnownServerUrlEntity", false, 1, 0);
        builder.addPersistedProperty("", "url", RealmFieldType.STRING, true, false, true);
        return builder.e();
    }

    /**
     * Builds new column info from schemaInfo, resolving the url column key at that moment.
     */
    public static a_2 e(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * Returns the proxy already cached for object if there is one. Otherwise it builds a row
     * holding object's url with R1(), wraps that row through l and caches the result, so repeated
     * calls with the same source reuse one proxy. update is not read here.
     */
    public static org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity c(
            Realm realm, a_2 columnInfo,
            org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity) cachedRealmObject;
        }
        Table table = realm.a2(org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.e, object.realmGet$url());
        x5_2 managedCopy = l(realm, builder.R1());
        cache.put(object, managedCopy);
        return managedCopy;
    }

    /**
     * An unfrozen proxy of a realm on another thread, meaning its e differs from realm.e, throws
     * IllegalArgumentException. One whose realm has the same path is returned unchanged. After
     * that, a cache hit returns the cached proxy. With update true and a row matching the url, a
     * proxy bound to that row is cached and m writes into it; in every other case c creates a new
     * row.
     */
    public static org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity d(
            Realm realm, a_2 columnInfo,
            org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy
                && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).a().f() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).a().f();
            if (otherRealm.e != realm.e) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.y.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity) cachedRealmObject;
        }

        org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity realmObject = null;
        // canUpdate starts as update and drops to false when no row has this url, sending the call
        // to c.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.a2(org.gallarel.android.sdk.internal.database.model.KnownServerUrlEntity.class);
            long rowIndex = table.findFirstString(columnInfo.e, object.realmGet$url());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                // The finally block makes sure a() is called on the context even if binding the
                // row or constructing the proxy throws.
                try {
                    objectContext.set(realm, table.x(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new x5_2();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        return (canUpdate) ? m(realm, columnInfo, realmObject, object, cache, flags) : c(realm, columnInfo, object, update, cache, flags);
    }

}
