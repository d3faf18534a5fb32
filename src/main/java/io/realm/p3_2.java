/*
 * Maps the SessionParamsEntity model onto a Realm table with six columns, keyed by the string
 * sessionId. Instances are proxies whose getters and setters read and write a backing Row through
 * column keys held in the nested ColumnInfo subclass. b() builds that state from the object
 * context that l() and d() fill in before they construct a proxy. The static methods move plain
 * objects into a Realm: c() creates rows through OsObjectBuilder, d() first looks for a row with
 * the same primary key to update, i(), j() and k() write straight through native table calls, and
 * f() copies a managed object back into an unmanaged one. g() builds the object schema once, and
 * h() returns it.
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

import org.gallarel.android.sdk.internal.auth.db.SessionParamsEntity;

public class p3_2 extends SessionParamsEntity
    implements RealmObjectProxy, q3_2 {

    /**
     * Holds the table column keys for the six persisted properties, looked up by name in the
     * "SessionParamsEntity" object schema: e is sessionId, f userId, g credentialsJson, h
     * homeServerConnectionConfigJson, i isTokenValid and j loginType.
     */
    static final class a_2 extends ColumnInfo {
        long e;
        long f;
        long g;
        long h;
        long i;
        long j;

        a_2(OsSchemaInfo schemaInfo) {
            // The 6 passed to super is the column count and matches the six addColumnDetails
            // calls, so adding a property means raising it and adding a field here and in copy.
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SessionParamsEntity");
            this.e = addColumnDetails("sessionId", "sessionId", objectSchemaInfo);
            this.f = addColumnDetails("userId", "userId", objectSchemaInfo);
            this.g = addColumnDetails("credentialsJson", "credentialsJson", objectSchemaInfo);
            this.h = addColumnDetails("homeServerConnectionConfigJson", "homeServerConnectionConfigJson", objectSchemaInfo);
            this.i = addColumnDetails("isTokenValid", "isTokenValid", objectSchemaInfo);
            this.j = addColumnDetails("loginType", "loginType", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments are cast to a_2, so any other ColumnInfo subclass fails with
            // ClassCastException; all six keys are copied so dst resolves the same columns as src.
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.e = src.e;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
            dst.i = src.i;
            dst.j = src.j;
        }
    }

    /**
     * Column keys used by every getter and setter; null until b() assigns it from the object
     * context.
     */
    private a_2 a;
    /**
     * Proxy state giving the owning realm through f() and the backing row through g(); b() creates
     * it, and its early return keeps it from being replaced.
     */
    private ProxyState<SessionParamsEntity> b;

    p3_2() {
        b.p();
    }

    @Override
    public void b() {
        // Returning when the state already exists makes repeated calls harmless and keeps the
        // first column info and row.
        if (this.b != null) {
            return;
        }
        // The context is read rather than passed in, so callers such as l() and d() must call set
        // on it before constructing the proxy, and this must run while those values are still in
        // place.
        final BaseRealm.RealmObjectContext context = BaseRealm.y.get();
        this.a = (a_2) context.c();
        this.b = new ProxyState<SessionParamsEntity>(this);
        b.r(context.e());
        b.s(context.f());
        b.o(context.b());
        b.q(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$sessionId() {
        // Every getter makes this call on the realm before reading the row, then reads the column
        // whose key a holds, here a.e for sessionId.
        b.f().f();
        return (java.lang.String) b.g().getString(a.e);
    }

    @Override
    public void realmSet$sessionId(String value) {
        if (b.i()) {
            // the primary key is not written while the proxy is under construction
            return;
        }
        b.f().f();
        // Outside the branch above, every call throws, even when the value equals the stored one,
        // because no comparison is made; the key can only be given when the row is created, as c()
        // and i() do.
        throw new RealmException("Primary key field 'sessionId' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$userId() {
        b.f().f();
        return (java.lang.String) b.g().getString(a.f);
    }

    @Override
    public void realmSet$userId(String value) {
        // Setters take two paths depending on b.i(): in the first, nothing is written when b.d()
        // is false, and otherwise the value goes through the row's table with the object key and a
        // trailing true; the second path writes straight on the row. Null is rejected in both
        // paths before any write, so a failed call leaves the stored userId unchanged.
        if (b.i()) {
            if (!b.d()) { return; }
            final Row row = b.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
            }
            row.getTable().setString(a.f, row.getObjectKey(), value, true);
            return;
        }
        b.f().f();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
        }
        b.g().setString(a.f, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$credentialsJson() {
        b.f().f();
        return (java.lang.String) b.g().getString(a.g);
    }

    @Override
    public void realmSet$credentialsJson(String value) {
        // Same two-path pattern as userId, applied to column a.g; a null value throws before the
        // row is touched.
        if (b.i()) {
            if (!b.d()) { return; }
            final Row row = b.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'credentialsJson' to null.");
            }
            row.getTable().setString(a.g, row.getObjectKey(), value, true);
            return;
        }
        b.f().f();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'credentialsJson' to null.");
        }
        b.g().setString(a.g, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$homeServerConnectionConfigJson() {
        b.f().f();
        return (java.lang.String) b.g().getString(a.h);
    }

    @Override
    public void realmSet$homeServerConnectionConfigJson(String value) {
        // Same pattern for column a.h, with null rejected before any write.
        if (b.i()) {
            if (!b.d()) { return; }
            final Row row = b.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'homeServerConnectionConfigJson' to null.");
            }
            row.getTable().setString(a.h, row.getObjectKey(), value, true);
            return;
        }
        b.f().f();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'homeServerConnectionConfigJson' to null.");
        }
        b.g().setString(a.h, value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isTokenValid() {
        b.f().f();
        return (boolean) b.g().getBoolean(a.i);
    }

    @Override
    public void realmSet$isTokenValid(boolean value) {
        // A primitive boolean cannot be null, so unlike the string setters there is no null check,
        // and false is an ordinary stored value.
        if (b.i()) {
            if (!b.d()) { return; }
            final Row row = b.g();
            row.getTable().setBoolean(a.i, row.getObjectKey(), value, true);
            return;
        }
        b.f().f();
        b.g().setBoolean(a.i, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$loginType() {
        b.f().f();
        return (java.lang.String) b.g().getString(a.j);
    }

    @Override
    public void realmSet$loginType(String value) {
        // Same pattern for column a.j, with null rejected before any write.
        if (b.i()) {
            if (!b.d()) { return; }
            final Row row = b.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'loginType' to null.");
            }
            row.getTable().setString(a.j, row.getObjectKey(), value, true);
            return;
        }
        b.f().f();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'loginType' to null.");
        }
        b.g().setString(a.j, value);
    }

    /**
     * The static helpers cast objects to RealmObjectProxy and call this to reach the owning realm
     * through f() and the row through g(), for example to tell whether an object already lives in
     * the target realm.
     */
    @Override
    public ProxyState<?> a() {
        return b;
    }

    /**
     * Returns the schema that g() built when the class was initialised, so every call returns the
     * same instance.
     */
    public static OsObjectSchemaInfo h() {
        return c;
    }

    /**
     * Builds a fresh column info object on each call; nothing is cached here.
     */
    public static a_2 e(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * Inserts one object as a new row and returns its object key. A live proxy of a realm at the
     * same path is returned by key with nothing written. A sessionId that is already present
     * raises a duplicate-key exception, so unlike j() an existing row is never overwritten. A null
     * sessionId skips the lookup and goes straight to createRowWithPrimaryKey with null.
     */
    public static long i(Realm realm, SessionParamsEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).a().f() != null && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).a().g().getObjectKey();
        }
        Table table = realm.getTable(SessionParamsEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().getColumnInfo(SessionParamsEntity.class);
        long pkColumnIndex = columnInfo.e;
        String primaryKeyValue = object.realmGet$sessionId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The object is cached right after its row exists and before the columns are written, so
        // an exception in a later write still leaves it mapped to the created row.
        cache.put(object, rowIndex);
        String realmGet$userId = object.realmGet$userId();
        // Null strings are skipped rather than written, so the column keeps what the new row was
        // created with; j() writes an explicit null instead.
        if (realmGet$userId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$userId, false);
        }
        String realmGet$credentialsJson = object.realmGet$credentialsJson();
        if (realmGet$credentialsJson != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$credentialsJson, false);
        }
        String realmGet$homeServerConnectionConfigJson = object.realmGet$homeServerConnectionConfigJson();
        if (realmGet$homeServerConnectionConfigJson != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$homeServerConnectionConfigJson, false);
        }
        // The boolean is always written because it has no null case.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.i, rowIndex, object.realmGet$isTokenValid(), false);
        String realmGet$loginType = object.realmGet$loginType();
        if (realmGet$loginType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.j, rowIndex, realmGet$loginType, false);
        }
        return rowIndex;
    }

    /**
     * Inserts or updates: when a row with the same sessionId exists, its key is reused and the
     * other five columns are overwritten; otherwise a new row is created. Live proxies of a realm
     * at the same path return their key unchanged, as in i().
     */
    public static long j(Realm realm, SessionParamsEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).a().f() != null && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).a().g().getObjectKey();
        }
        Table table = realm.getTable(SessionParamsEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().getColumnInfo(SessionParamsEntity.class);
        long pkColumnIndex = columnInfo.e;
        String primaryKeyValue = object.realmGet$sessionId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$userId = object.realmGet$userId();
        // Each null string is written as an explicit null, so an update replaces a previous value
        // instead of keeping it; this is where j() differs from i().
        if (realmGet$userId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$userId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
        }
        String realmGet$credentialsJson = object.realmGet$credentialsJson();
        if (realmGet$credentialsJson != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$credentialsJson, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.g, rowIndex, false);
        }
        String realmGet$homeServerConnectionConfigJson = object.realmGet$homeServerConnectionConfigJson();
        if (realmGet$homeServerConnectionConfigJson != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$homeServerConnectionConfigJson, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.h, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.i, rowIndex, object.realmGet$isTokenValid(), false);
        String realmGet$loginType = object.realmGet$loginType();
        if (realmGet$loginType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.j, rowIndex, realmGet$loginType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.j, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of j(): the table, its pointer and the column info are fetched once before the
     * loop, then each object is upserted the same way. Nothing is returned; the cache receives
     * each object's row key.
     */
    public static void k(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(SessionParamsEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().getColumnInfo(SessionParamsEntity.class);
        long pkColumnIndex = columnInfo.e;
        while (objects.hasNext()) {
            SessionParamsEntity object = (SessionParamsEntity) objects.next();
            // An object already in the cache is skipped, so an instance that appears twice in the
            // iterator, or was written earlier with this map, is stored once.
            if(cache.containsKey(object)) {
                continue;
            }
            // A live proxy of a realm at the same path is only recorded with its existing key, and
            // its row is not rewritten.
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).a().f() != null && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).a().g().getObjectKey());
                continue;
            }
            String primaryKeyValue = object.realmGet$sessionId();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$userId = object.realmGet$userId();
            if (realmGet$userId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$userId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
            }
            String realmGet$credentialsJson = object.realmGet$credentialsJson();
            if (realmGet$credentialsJson != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$credentialsJson, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.g, rowIndex, false);
            }
            String realmGet$homeServerConnectionConfigJson = object.realmGet$homeServerConnectionConfigJson();
            if (realmGet$homeServerConnectionConfigJson != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$homeServerConnectionConfigJson, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.h, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.i, rowIndex, object.realmGet$isTokenValid(), false);
            String realmGet$loginType = object.realmGet$loginType();
            if (realmGet$loginType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.j, rowIndex, realmGet$loginType, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.j, rowIndex, false);
            }
        }
    }

    /**
     * Copies a managed object into a new unmanaged SessionParamsEntity, returning null for a null
     * input or when currentDepth exceeds maxDepth. The cache maps each source to its copy and the
     * shallowest depth at which it was reached. With a cached depth of 2, a call at depth 3
     * returns the cached copy untouched, while a call at depth 1 reuses the same copy, lowers the
     * recorded depth to 1 and copies the fields again.
     */
    public static SessionParamsEntity f(SessionParamsEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        SessionParamsEntity unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new SessionParamsEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else if (currentDepth >= cachedObject.a) {
            return (SessionParamsEntity) cachedObject.b;
        } else {
            unmanagedObject = (SessionParamsEntity) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        // The input must be a proxy: for a plain SessionParamsEntity this cast throws
        // ClassCastException.
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        // All six properties are copied through the unmanaged object's own setters, one by one.
        unmanagedObject.realmSet$sessionId(realmObject.realmGet$sessionId());
        unmanagedObject.realmSet$userId(realmObject.realmGet$userId());
        unmanagedObject.realmSet$credentialsJson(realmObject.realmGet$credentialsJson());
        unmanagedObject.realmSet$homeServerConnectionConfigJson(realmObject.realmGet$homeServerConnectionConfigJson());
        unmanagedObject.realmSet$isTokenValid(realmObject.realmGet$isTokenValid());
        unmanagedObject.realmSet$loginType(realmObject.realmGet$loginType());
        return unmanagedObject;
    }

    /**
     * Loads all six of newObject's values, the primary key included, into an OsObjectBuilder for
     * the table and then calls T1(). It returns the realmObject passed in, which d() built over
     * the matching row, and creates no new proxy.
     */
    static SessionParamsEntity m(Realm realm, a_2 columnInfo, SessionParamsEntity realmObject, SessionParamsEntity newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(SessionParamsEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.e, newObject.realmGet$sessionId());
        builder.addString(columnInfo.f, newObject.realmGet$userId());
        builder.addString(columnInfo.g, newObject.realmGet$credentialsJson());
        builder.addString(columnInfo.h, newObject.realmGet$homeServerConnectionConfigJson());
        builder.addBoolean(columnInfo.i, Boolean.valueOf(newObject.realmGet$isTokenValid()));
        builder.addString(columnInfo.j, newObject.realmGet$loginType());
        builder.T1();
        return realmObject;
    }

    /**
     * Copies an object into the realm, or updates the row with the same sessionId when update is
     * true, and returns the managed result. A live object whose realm has a different e from this
     * realm's e throws IllegalArgumentException, and one from a realm at the same path is returned
     * as is. Anything else is looked up in the cache first, so an object is copied once per cache.
     */
    public static SessionParamsEntity d(Realm realm, a_2 columnInfo, SessionParamsEntity object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (!RealmObject.isFrozen(object) && proxy.a().f() != null) {
                BaseRealm otherRealm = proxy.a().f();
                if (otherRealm.e != realm.e) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                } else if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.y.get();
        Object cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (SessionParamsEntity) cachedRealmObject;
        }
        p3_2 realmObject = null;
        // When no row has the object's sessionId, update is cleared so the code falls through to
        // c() and creates the row; an unknown key with update true behaves exactly like update
        // false.
        if (update) {
            Table table = realm.getTable(SessionParamsEntity.class);
            long pkColumnIndex = columnInfo.e;
            long rowIndex = table.findFirstString(pkColumnIndex, object.realmGet$sessionId());
            if (rowIndex == Table.NO_MATCH) {
                update = false;
            } else {
                try {
                    // The proxy reads its row and column info from this context during
                    // construction, so set must come before new p3_2(); the finally runs
                    // objectContext.a() even when construction throws.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new p3_2();
                    // The proxy is cached before m() runs, so later lookups of the same object
                    // with this cache return this proxy.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }
        if (update) {
            return m(realm, columnInfo, realmObject, object, cache, flags);
        }
        return  c(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a row from all six properties through OsObjectBuilder, wraps the row that R1()
     * returns in a proxy via l(), and caches that proxy against the source object. A second call
     * with the same object and cache returns the first proxy without building another row.
     */
    public static SessionParamsEntity c(Realm realm, a_2 columnInfo, SessionParamsEntity object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (SessionParamsEntity) cachedRealmObject;
        }
        Table table = realm.getTable(SessionParamsEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.e, object.realmGet$sessionId());
        builder.addString(columnInfo.f, object.realmGet$userId());
        builder.addString(columnInfo.g, object.realmGet$credentialsJson());
        builder.addString(columnInfo.h, object.realmGet$homeServerConnectionConfigJson());
        builder.addBoolean(columnInfo.i, Boolean.valueOf(object.realmGet$isTokenValid()));
        builder.addString(columnInfo.j, object.realmGet$loginType());
        p3_2 realmObjectCopy = l(realm, builder.R1());
        cache.put(object, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Wraps an existing row in a new proxy. It fills the object context with the realm, the row
     * and the table's column info, constructs the proxy while those values are in place, and then
     * calls objectContext.a().
     */
    static p3_2 l(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.y.get();
        objectContext.set(realm, row, realm.H().getColumnInfo(SessionParamsEntity.class), false, Collections.<String> emptyList());
        p3_2 proxyObject = new p3_2();
        objectContext.a();
        return proxyObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An object that is no longer valid is reported as "Invalid object" without reading any
        // column, because the getters below all read the row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces text such as SessionParamsEntity =
        // proxy[{sessionId:s1},{userId:u1},{credentialsJson:c},{homeServerConnectionConfigJson:h},{isTokenValid:true},{loginType:t}],
        // reading every value through the getters.
        StringBuilder stringBuilder = new StringBuilder("SessionParamsEntity = proxy[");
        stringBuilder.append("{sessionId:");
        stringBuilder.append(realmGet$sessionId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:");
        stringBuilder.append(realmGet$userId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{credentialsJson:");
        stringBuilder.append(realmGet$credentialsJson());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{homeServerConnectionConfigJson:");
        stringBuilder.append(realmGet$homeServerConnectionConfigJson());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isTokenValid:");
        stringBuilder.append(realmGet$isTokenValid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{loginType:");
        stringBuilder.append(realmGet$loginType());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash combines the realm path, the table name and the object key, all of which equals
        // also compares, so two proxies for one row that compare equal get the same hash.
        String realmName = b.f().getPath();
        String tableName = b.g().getTable().u();
        long objKey = b.g().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit key is folded by XOR of its high and low halves before the cast: for objKey
        // 0x100000002 this gives 0x100000002 ^ 0x1 = 0x100000003, and the int cast keeps 3.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another p3_2 can be equal, because the exact class check fails for subclasses and
        // for plain SessionParamsEntity objects.
        if (o == null || getClass() != o.getClass()) return false;
        p3_2 aSessionParamsEntity = (p3_2)o;

        BaseRealm realm = b.f();
        BaseRealm otherRealm = aSessionParamsEntity.b.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // The path comparison is null-safe: two null paths count as equal, but one null path does
        // not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Besides the path, both realms must agree on T() and on the version ID, so the same row
        // seen through realms at different versions is not equal.
        if (realm.T() != otherRealm.T()) {
            return false;
        }
        if (!realm.s.getVersionID().equals(otherRealm.s.getVersionID())) {
            return false;
        }

        // Table names are compared null-safely, the same way as the paths.
        String tableName = b.g().getTable().u();
        String otherTableName = aSessionParamsEntity.b.g().getTable().u();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Last, the object keys must match; only then are the two proxies equal.
        if (b.g().getObjectKey() != aSessionParamsEntity.b.g().getObjectKey()) return false;

        return true;
    }

    /**
     * Describes the SessionParamsEntity class for the schema. The 6 given to the builder matches
     * the six addPersistedProperty calls. sessionId is the string primary key, and every property
     * is marked required.
     */
    private static OsObjectSchemaInfo g() {
        OsObjectSchemaInfo.Builder builder =
                new OsObjectSchemaInfo.Builder("", "SessionParamsEntity", false, 6, 0);
        // arguments: primary key, indexed, required
        builder.addPersistedProperty("", "sessionId", RealmFieldType.STRING, true, false, true);
        // Only sessionId carries the primary key flag, and no property is indexed.
        builder.addPersistedProperty("", "userId", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "credentialsJson", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "homeServerConnectionConfigJson", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "isTokenValid", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "loginType", RealmFieldType.STRING, false, false, true);
        return builder.e();
    }
    /**
     * Initialised once when the class loads, and h() returns this same instance on every call.
     */
    private static final OsObjectSchemaInfo c = g();

}
