/*
 * Realm proxy for EventInsertEntity that maps its four persisted fields (eventId, eventType,
 * canBeProcessed, insertTypeStr) onto columns of the "EventInsertEntity" schema. The instance
 * accessors read and write through the ProxyState held in b, using the column keys held in a; b()
 * fills both from the thread-wide context in BaseRealm.y. The static methods build the schema
 * once, copy plain objects into a Realm through OsObjectBuilder, and insert objects as raw rows
 * one at a time or in batches. They also copy managed objects back into plain EventInsertEntity
 * instances, and each path uses an identity cache so that a source object maps to one result.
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

import org.gallarel.android.sdk.internal.database.model.EventInsertEntity;

public class p5_2 extends EventInsertEntity
        implements RealmObjectProxy, q5_2 {

    /**
     * Holds one column key per persisted field, each looked up by field name in the
     * "EventInsertEntity" object schema; super(4) sizes the info for exactly these four columns.
     */
    static final class a_2 extends ColumnInfo {
        long e;
        long f;
        long g;
        long h;

        a_2(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("EventInsertEntity");
            this.e = b("eventId", "eventId", objectSchemaInfo);
            this.f = b("eventType", "eventType", objectSchemaInfo);
            this.g = b("canBeProcessed", "canBeProcessed", objectSchemaInfo);
            this.h = b("insertTypeStr", "insertTypeStr", objectSchemaInfo);
        }

        /**
         * Copies all four column keys from src into dst, so both arguments must be a_2 instances
         * or the casts throw ClassCastException.
         */
        @Override
        protected final void c(ColumnInfo src, ColumnInfo dst) {
            final a_2 srcInfo = (a_2) src;
            final a_2 dstInfo = (a_2) dst;
            dstInfo.e = srcInfo.e;
            dstInfo.f = srcInfo.f;
            dstInfo.g = srcInfo.g;
            dstInfo.h = srcInfo.h;
        }
    }

    /**
     * Column keys used by every accessor; this stays null until b() runs.
     */
    private a_2 a;
    /**
     * Proxy state for this object; also null until b(), and b() uses it as its "already
     * initialized" marker.
     */
    private ProxyState<EventInsertEntity> b;

    // ================
    // = Constructors =
    // ================

    p5_2() {
        b.p();
    }

    // =====================
    // = Public Interfaces =
    // =====================

    @Override
    public ProxyState<?> a() {
        return b;
    }

    /**
     * Returns at once when b is already set, so repeated calls keep the first context instead of
     * rebinding the object; otherwise both fields are filled from the current thread's BaseRealm.y
     * context.
     */
    @Override
    public void b() {
        if (b != null) {
            return;
        }

        final BaseRealm.RealmObjectContext realmContext = BaseRealm.y.get();
        a = (a_2) realmContext.c();
        b = new ProxyState<EventInsertEntity>(this);
        b.r(realmContext.e());
        b.s(realmContext.f());
        b.o(realmContext.b());
        b.q(realmContext.d());
    }

    // =============================================
    // = Public Interface Managed Attribute Methods =
    // =============================================
    @Override
    public String realmGet$eventId() {
        // Reads the string stored at the eventId column (key a.e) of the row b.g().
        b.f().f();
        return b.g().getString(a.e);
    }

    @Override
    public void realmSet$eventId(String value) {
        // Two write paths: when b.i() is true, the value goes through the row's table by object
        // key, and only when b.d() is also true, so with b.d() false the call does nothing, null
        // included; otherwise the value is written straight to the row after b.f().f().
        if (b.i()) {
            if (b.d()) {
                Row row = b.g();
                if (value == null) {
                    // Rejects null before any write, because eventId is non-nullable.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'eventId' to null.");
                }
                row.getTable().P(a.e, row.getObjectKey(), value, true);
            }
        } else {
            b.f().f();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'eventId' to null.");
            }
            b.g().setString(a.e, value);
        }
    }

    @Override
    public String realmGet$eventType() {
        // Same read pattern as eventId, using the eventType column key a.f.
        b.f().f();
        return b.g().getString(a.f);
    }

    @Override
    public void realmSet$eventType(String value) {
        // Same two write paths and null rejection as realmSet$eventId, applied to column a.f.
        if (b.i()) {
            if (b.d()) {
                Row row = b.g();
                if (value == null) {
                    throw new IllegalArgumentException("Trying to set non-nullable field 'eventType' to null.");
                }
                row.getTable().P(a.f, row.getObjectKey(), value, true);
            }
        } else {
            b.f().f();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'eventType' to null.");
            }
            b.g().setString(a.f, value);
        }
    }

    @Override
    public boolean realmGet$canBeProcessed() {
        // Reads the boolean at column a.g; being a primitive, it never comes back as null.
        b.f().f();
        return b.g().getBoolean(a.g);
    }

    @Override
    public void realmSet$canBeProcessed(boolean value) {
        // Same branching as the string setters, but with no null check, since a boolean parameter
        // cannot be null.
        if (b.i()) {
            if (b.d()) {
                Row row = b.g();
                row.getTable().J(a.g, row.getObjectKey(), value, true);
            }
        } else {
            b.f().f();
            b.g().setBoolean(a.g, value);
        }
    }

    @Override
    public String realmGet$insertTypeStr() {
        b.f().f();
        return b.g().getString(a.h);
    }

    @Override
    public void realmSet$insertTypeStr(String value) {
        // insertTypeStr is the only field that accepts null; a null value clears the column and
        // returns early so the string write below is skipped.
        if (b.i()) {
            if (b.d()) {
                Row row = b.g();
                if (value == null) {
                    row.getTable().O(a.h, row.getObjectKey(), true);
                    return;
                }
                row.getTable().P(a.h, row.getObjectKey(), value, true);
            }
        } else {
            b.f().f();
            // Direct-write path: null is stored with setNull rather than rejected, matching the
            // nullable column.
            if (value == null) {
                b.g().setNull(a.h);
                return;
            }
            b.g().setString(a.h, value);
        }
    }

    /**
     * Built once when the class initializes; h() hands back this same instance on every call.
     */
    private static final OsObjectSchemaInfo c = g();

    public static OsObjectSchemaInfo h() {
        return c;
    }

    public static a_2 e(OsSchemaInfo schemaInfo) {
        // Creates a fresh a_2 on each call, resolving the column keys from the given schema.
        return new a_2(schemaInfo);
    }

    private static OsObjectSchemaInfo g() {
        // Declares the four properties in the order the column keys e..h use; only insertTypeStr
        // passes false as the last flag, which lines up with its setter being the only one that
        // accepts null.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "EventInsertEntity", false, 4, 0);
        builder.c("", "eventId", RealmFieldType.STRING, false, false, true);
        builder.c("", "eventType", RealmFieldType.STRING, false, false, true);
        builder.c("", "canBeProcessed", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "insertTypeStr", RealmFieldType.STRING, false, false, false);
        return builder.e();
    }

    /**
     * Looks in the cache first, so the same source object passed twice yields the single managed
     * copy made the first time. Otherwise it gathers all four field values into an
     * OsObjectBuilder, wraps builder.R1() as a proxy via l, and records the pairing in the cache.
     */
    public static EventInsertEntity c(Realm realm, a_2 columnInfo, EventInsertEntity newObject, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (EventInsertEntity) cachedRealmObject;
        }
        Table table = realm.a2(EventInsertEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.O1(columnInfo.e, newObject.realmGet$eventId());
        builder.O1(columnInfo.f, newObject.realmGet$eventType());
        builder.T0(columnInfo.g, newObject.realmGet$canBeProcessed());
        builder.O1(columnInfo.h, newObject.realmGet$insertTypeStr());
        p5_2 managedCopy = l(realm, builder.R1());
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    /**
     * Frozen objects skip the ownership check and are always copied. A live proxy bound to a
     * BaseRealm whose e field differs from this realm's throws. One whose realm has the same path
     * is returned unchanged, and one with a different path falls through to the cache lookup and
     * copy.
     */
    public static EventInsertEntity d(Realm realm, a_2 columnInfo, EventInsertEntity object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already managed by this Realm is returned as it is
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.a().f() != null) {
                final BaseRealm otherRealm = objProxy.a().f();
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
            return (EventInsertEntity) cachedRealmObject;
        }
        return c(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Fills the thread-wide context through g() with the realm, the row and this class's column
     * info before constructing the proxy, and calls a() right after. b() reads this same context
     * when it sets up the new object's state, so these three steps must stay in this order.
     */
    static p5_2 l(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.y.get();
        objectContext.g(realm, row, realm.H().h(EventInsertEntity.class), false, Collections.EMPTY_LIST);
        p5_2 obj = new p5_2();
        objectContext.a();
        return obj;
    }

    /**
     * A live object already bound to a realm with the same path is not inserted again; its
     * existing object key is returned. Otherwise one new row is created and cached before the
     * fields are written. Null strings here are left unset rather than written as null, unlike in
     * j.
     */
    public static long i(Realm realm, EventInsertEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.a().f() != null && objProxy.a().f().getPath().equals(realm.getPath())) {
                return objProxy.a().g().getObjectKey();
            }
        }
        Table table = realm.a2(EventInsertEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(EventInsertEntity.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$eventId = object.realmGet$eventId();
        if (realmGet$eventId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.e, objKey, realmGet$eventId, false);
        }
        String realmGet$eventType = object.realmGet$eventType();
        if (realmGet$eventType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, objKey, realmGet$eventType, false);
        }
        // The boolean is always written, because it has no null case.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.g, objKey, object.realmGet$canBeProcessed(), false);
        String realmGet$insertTypeStr = object.realmGet$insertTypeStr();
        if (realmGet$insertTypeStr != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.h, objKey, realmGet$insertTypeStr, false);
        }
        return objKey;
    }

    /**
     * Same as i except that every null string is written explicitly with nativeSetNull instead of
     * being skipped.
     */
    public static long j(Realm realm, EventInsertEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.a().f() != null && objProxy.a().f().getPath().equals(realm.getPath())) {
                return objProxy.a().g().getObjectKey();
            }
        }
        Table table = realm.a2(EventInsertEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(EventInsertEntity.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$eventId = object.realmGet$eventId();
        if (realmGet$eventId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.e, objKey, realmGet$eventId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.e, objKey, false);
        }
        String realmGet$eventType = object.realmGet$eventType();
        if (realmGet$eventType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, objKey, realmGet$eventType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.f, objKey, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.g, objKey, object.realmGet$canBeProcessed(), false);
        String realmGet$insertTypeStr = object.realmGet$insertTypeStr();
        if (realmGet$insertTypeStr != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.h, objKey, realmGet$insertTypeStr, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.h, objKey, false);
        }
        return objKey;
    }

    /**
     * The table, its native pointer and the column info are resolved once for the whole batch. An
     * object already in the cache is skipped, so duplicates in the iterator produce one row. A
     * live object from a realm with the same path gets its existing key recorded without a new
     * row.
     */
    public static void k(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a2(EventInsertEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(EventInsertEntity.class);
        EventInsertEntity object = null;
        while (objects.hasNext()) {
            object = (EventInsertEntity) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy objProxy = (RealmObjectProxy) object;
                if (objProxy.a().f() != null && objProxy.a().f().getPath().equals(realm.getPath())) {
                    cache.put(object, objProxy.a().g().getObjectKey());
                    continue;
                }
            }
            // Each remaining object gets a new row, filled the same way j fills one, with nulls
            // written explicitly.
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);
            String realmGet$eventId = object.realmGet$eventId();
            if (realmGet$eventId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.e, objKey, realmGet$eventId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.e, objKey, false);
            }
            String realmGet$eventType = object.realmGet$eventType();
            if (realmGet$eventType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.f, objKey, realmGet$eventType, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.f, objKey, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.g, objKey, object.realmGet$canBeProcessed(), false);
            String realmGet$insertTypeStr = object.realmGet$insertTypeStr();
            if (realmGet$insertTypeStr != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.h, objKey, realmGet$insertTypeStr, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.h, objKey, false);
            }
        }
    }

    /**
     * Builds a plain EventInsertEntity holding the managed object's values, limited by depth. It
     * returns null when realmObject is null or currentDepth exceeds maxDepth; for example,
     * currentDepth 2 with maxDepth 1 gives null.
     */
    public static EventInsertEntity f(EventInsertEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        EventInsertEntity unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new EventInsertEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy cached at the same or a shallower depth is reused as it is. For example, if
            // an object was cached at depth 1 and is requested again at depth 0, the cached
            // instance is kept, its depth is lowered to 0 and its fields are copied again.
            if (currentDepth >= cachedObject.a) {
                return (EventInsertEntity) cachedObject.b;
            }
            unmanagedObject = (EventInsertEntity) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        final Realm realm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        unmanagedObject.realmSet$eventId(realmObject.realmGet$eventId());
        unmanagedObject.realmSet$eventType(realmObject.realmGet$eventType());
        unmanagedObject.realmSet$canBeProcessed(realmObject.realmGet$canBeProcessed());
        unmanagedObject.realmSet$insertTypeStr(realmObject.realmGet$insertTypeStr());
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // Invalid objects are reported without touching any column. Otherwise the output looks
        // like EventInsertEntity =
        // proxy[{eventId:e1},{eventType:t},{canBeProcessed:true},{insertTypeStr:null}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("EventInsertEntity = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("eventId");
        stringBuilder.append(":");
        stringBuilder.append(realmGet$eventId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("eventType");
        stringBuilder.append(":");
        stringBuilder.append(realmGet$eventType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("canBeProcessed");
        stringBuilder.append(":");
        stringBuilder.append(realmGet$canBeProcessed());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("insertTypeStr");
        stringBuilder.append(":");
        // Only insertTypeStr can be null, so only it gets the explicit "null" text.
        stringBuilder.append(realmGet$insertTypeStr() != null ? realmGet$insertTypeStr() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash uses the realm path, the table name and the object key, the same identity that
        // equals compares apart from the realm version. Objects that equals treats as equal
        // therefore hash alike.
        String realmName = b.f().getPath();
        String tableName = b.g().getTable().u();
        long rowIndex = b.g().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XOR-ing its high and low halves; for example, key 5
        // contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they share a class, a realm path, the same T() value and the
     * same version ID, and point at the same row of the same table. The same row read at two
     * different versions is therefore unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        p5_2 aEventInsertEntity = (p5_2)o;

        BaseRealm realm = b.f();
        BaseRealm otherRealm = aEventInsertEntity.b.f();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        // The path comparison is null-safe: two null paths count as matching, but a null path
        // never matches a non-null one.
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (realm.T() != otherRealm.T()) return false;
        if (!realm.s.getVersionID().equals(otherRealm.s.getVersionID())) {
            return false;
        }

        String tableName = b.g().getTable().u();
        String otherTableName = aEventInsertEntity.b.g().getTable().u();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        return b.g().getObjectKey() == aEventInsertEntity.b.g().getObjectKey();
    }
}
