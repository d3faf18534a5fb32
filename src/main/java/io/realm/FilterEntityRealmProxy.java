/*
 * Maps FilterEntity onto a Realm table row with three required string columns, and moves such
 * objects into and out of a Realm. FilterEntityColumnInfo resolves the column keys from the
 * schema, and every getter and setter reads them through the instance's columnInfo field.
 * newProxyInstance fills the thread-local object context before running the constructor, and
 * realm$injectObjectContext takes the realm, row and column info from that context. The static
 * copy and insert paths write unmanaged objects into a Realm and use a cache keyed by the source
 * object, so one source object gets one row. createDetachedCopy goes the other way, and equals and
 * hashCode identify a proxy by realm path, table name and object key.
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

import org.gallarel.android.sdk.internal.database.model.FilterEntity;

public class FilterEntityRealmProxy extends FilterEntity implements RealmObjectProxy, FilterEntityRealmProxyInterface {

    /**
     * Holds the column keys for the three fields, looked up by name in the "FilterEntity" object
     * schema, so accessors need not search by name on each call.
     */
    static final class FilterEntityColumnInfo extends ColumnInfo {
        long filterBodyJsonIndex;
        long roomEventFilterJsonIndex;
        long filterIdIndex;

        FilterEntityColumnInfo(OsSchemaInfo schemaInfo) {
            // Sizes the base class for three column entries, one for each addColumnDetails call
            // below.
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("FilterEntity");
            this.filterBodyJsonIndex = addColumnDetails("filterBodyJson", "filterBodyJson", objectSchemaInfo);
            this.roomEventFilterJsonIndex = addColumnDetails("roomEventFilterJson", "roomEventFilterJson", objectSchemaInfo);
            this.filterIdIndex = addColumnDetails("filterId", "filterId", objectSchemaInfo);
        }

        /**
         * Copies column keys from another instance of the same subclass; the casts throw
         * ClassCastException if either argument is a different ColumnInfo subclass.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final FilterEntityColumnInfo src = (FilterEntityColumnInfo) rawSrc;
            final FilterEntityColumnInfo dst = (FilterEntityColumnInfo) rawDst;
            dst.filterBodyJsonIndex = src.filterBodyJsonIndex;
            dst.roomEventFilterJsonIndex = src.roomEventFilterJsonIndex;
            dst.filterIdIndex = src.filterIdIndex;
        }
    }

    /**
     * Both fields start null and are set together in realm$injectObjectContext; the accessors
     * below dereference them without checks.
     */
    private FilterEntityColumnInfo columnInfo;
    private ProxyState<FilterEntity> proxyState;

    /**
     * Built once when the class initializes and then shared by every caller of
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo schemaInfo = createExpectedObjectSchemaInfo();

    FilterEntityRealmProxy() {
        // proxyState must already be set when this body runs, so realm$injectObjectContext has to
        // have run before it; otherwise this call dereferences null.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Makes injection idempotent: a second call keeps the first realm, row and column info
        // instead of rebinding the proxy.
        if (this.proxyState != null) {
            return;
        }
        // The context is thread-local and is filled by newProxyInstance just before construction,
        // so injection only sees a valid row inside that window.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (FilterEntityColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<FilterEntity>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    // BEGIN: getters/setters
    @SuppressWarnings("cast")
    @Override
    public String realmGet$filterBodyJson() {
            // Validates the owning Realm before touching the row; a Realm that is no longer usable
            // throws here rather than failing inside the native read.
            proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.filterBodyJsonIndex);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$filterId() {
            proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.filterIdIndex);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$roomEventFilterJson() {
            proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.roomEventFilterJsonIndex);
    }

    @Override
    public void realmSet$filterBodyJson(String value) {
        // While the constructor runs, field initializers in FilterEntity can call this setter.
        // newProxyInstance passes acceptDefaultValue false, so for those proxies the write is
        // dropped and the value already stored in the row is kept.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The column is declared required in createExpectedObjectSchemaInfo, so null is
            // rejected in both branches before anything is written.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'filterBodyJson' to null.");
            }
            // The final true marks the write as a default value, which is why it goes through the
            // table by object key instead of the plain row setter.
            row.getTable().setString(columnInfo.filterBodyJsonIndex, row.getObjectKey(), value, true);
        } else {
                proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'filterBodyJson' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.filterBodyJsonIndex, value);
        }
    }

    @Override
    public void realmSet$filterId(String value) {
        // Same construction-time rule as realmSet$filterBodyJson: a default value is only written
        // when the context accepts defaults.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'filterId' to null.");
            }
            row.getTable().setString(columnInfo.filterIdIndex, row.getObjectKey(), value, true);
        } else {
                proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'filterId' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.filterIdIndex, value);
        }
    }

    @Override
    public void realmSet$roomEventFilterJson(String value) {
        // Same construction-time rule as the other setters, applied to the roomEventFilterJson
        // column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'roomEventFilterJson' to null.");
            }
            row.getTable().setString(columnInfo.roomEventFilterJsonIndex, row.getObjectKey(), value, true);
        } else {
                proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'roomEventFilterJson' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.roomEventFilterJsonIndex, value);
        }
    }
    // END: getters/setters

    @SuppressWarnings("all")
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares a non-embedded class with room for 3 persisted and 0 computed properties.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "FilterEntity", false, 3, 0);
        // The flags are primary key, indexed and required, in that order, so each column is a
        // required string with no index and no primary key.
        builder.addPersistedProperty("", "filterBodyJson", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "roomEventFilterJson", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "filterId", RealmFieldType.STRING, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return schemaInfo;
    }

    /**
     * Resolves column keys against a live schema, so the indices depend on that schema rather than
     * on the order of the builder calls.
     */
    public static FilterEntityColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new FilterEntityColumnInfo(schemaInfo);
    }

    // Builds a proxy around the given row through the thread-local object context.
    static FilterEntityRealmProxy newProxyInstance(BaseRealm otherRealm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Passes acceptDefaultValue false so constructor-time field defaults cannot overwrite the
        // row's stored strings; the empty exclude list leaves no field excluded.
        objectContext.set(otherRealm, row, otherRealm.getSchema().getColumnInfo(FilterEntity.class), false, Collections.<String>emptyList());
        FilterEntityRealmProxy obj = new FilterEntityRealmProxy();
        // Clears the context right after construction so a later proxy on this thread cannot pick
        // up this row.
        objectContext.clear();
        return obj;
    }

    public static FilterEntity copyOrUpdate(Realm realm, FilterEntityColumnInfo columnInfo, FilterEntity object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut and are always copied. A live proxy from another
        // thread throws. A live proxy already stored at this realm's path is returned as is, with
        // no new row.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source object already copied in this pass returns its existing proxy, so repeated
        // references within one copy share one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (FilterEntity) cachedRealmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Builds the new row in a single OsObjectBuilder call from the source's three getters, then
     * wraps it with newProxyInstance.
     */
    public static FilterEntity copy(Realm realm, FilterEntityColumnInfo columnInfo, FilterEntity newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (FilterEntity) cachedRealmObject;
        }
        Table table = realm.getTable(FilterEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.filterBodyJsonIndex, newObject.realmGet$filterBodyJson());
        builder.addString(columnInfo.roomEventFilterJsonIndex, newObject.realmGet$roomEventFilterJson());
        builder.addString(columnInfo.filterIdIndex, newObject.realmGet$filterId());

        Row row = builder.createNewObject();
        FilterEntityRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Caches the result against the source object so later references in the same pass reuse
        // this proxy instead of creating a second row.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    public static long insert(Realm realm, FilterEntity object, Map<RealmModel,Long> cache) {
        // A live proxy already in this realm only reports its existing object key; no row is
        // created and nothing is written.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(FilterEntity.class);
        long tableNativePtr = table.getNativePtr();
        FilterEntityColumnInfo columnInfo = (FilterEntityColumnInfo) realm.getSchema().getColumnInfo(FilterEntity.class);
        long objKey = OsObject.createRow(table);
        // The key is cached before the columns are filled, so the cache entry exists as soon as
        // the row does.
        cache.put(object, objKey);
        String realmGet$filterBodyJson = object.realmGet$filterBodyJson();
        // Only non-null values are written here; a null field leaves that column as the new row
        // holds it.
        if (realmGet$filterBodyJson != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filterBodyJsonIndex, objKey, realmGet$filterBodyJson, false);
        }
        String realmGet$roomEventFilterJson = object.realmGet$roomEventFilterJson();
        if (realmGet$roomEventFilterJson != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.roomEventFilterJsonIndex, objKey, realmGet$roomEventFilterJson, false);
        }
        String realmGet$filterId = object.realmGet$filterId();
        if (realmGet$filterId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filterIdIndex, objKey, realmGet$filterId, false);
        }
        return objKey;
    }

    public static long insertOrUpdate(Realm realm, FilterEntity object, Map<RealmModel,Long> cache) {
        // Same early exit as insert: a live object already stored at this realm's path returns its
        // existing key.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(FilterEntity.class);
        long tableNativePtr = table.getNativePtr();
        FilterEntityColumnInfo columnInfo = (FilterEntityColumnInfo) realm.getSchema().getColumnInfo(FilterEntity.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$filterBodyJson = object.realmGet$filterBodyJson();
        if (realmGet$filterBodyJson != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filterBodyJsonIndex, objKey, realmGet$filterBodyJson, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.filterBodyJsonIndex, objKey, false);
        }
        String realmGet$roomEventFilterJson = object.realmGet$roomEventFilterJson();
        if (realmGet$roomEventFilterJson != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.roomEventFilterJsonIndex, objKey, realmGet$roomEventFilterJson, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.roomEventFilterJsonIndex, objKey, false);
        }
        String realmGet$filterId = object.realmGet$filterId();
        if (realmGet$filterId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filterIdIndex, objKey, realmGet$filterId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.filterIdIndex, objKey, false);
        }
        return objKey;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        // Table, native pointer and column info are looked up once, outside the loop, and reused
        // for every object.
        Table table = realm.getTable(FilterEntity.class);
        long tableNativePtr = table.getNativePtr();
        FilterEntityColumnInfo columnInfo = (FilterEntityColumnInfo) realm.getSchema().getColumnInfo(FilterEntity.class);
        FilterEntity object = null;
        while (objects.hasNext()) {
            object = (FilterEntity) objects.next();
            // Objects already in the cache are skipped, so an object that appears twice in the
            // iterator yields one row, and the first key recorded for it stands.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
                    if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                        // A managed object from this realm records its existing key and creates no
                        // row, so later cache lookups still find it.
                        cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                String realmGet$filterBodyJson = object.realmGet$filterBodyJson();
                if (realmGet$filterBodyJson != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.filterBodyJsonIndex, objKey, realmGet$filterBodyJson, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.filterBodyJsonIndex, objKey, false);
                }
                String realmGet$roomEventFilterJson = object.realmGet$roomEventFilterJson();
                if (realmGet$roomEventFilterJson != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.roomEventFilterJsonIndex, objKey, realmGet$roomEventFilterJson, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.roomEventFilterJsonIndex, objKey, false);
                }
                String realmGet$filterId = object.realmGet$filterId();
                if (realmGet$filterId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.filterIdIndex, objKey, realmGet$filterId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.filterIdIndex, objKey, false);
                }
            }
        }
    }

    public static FilterEntity createDetachedCopy(FilterEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A call deeper than maxDepth, or with a null object, returns null. With maxDepth 0, the
        // top-level call at depth 0 copies, while a call at depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        FilterEntity unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new FilterEntity();
            // Registers the new unmanaged copy before its fields are filled, recording the depth
            // at which it was first reached.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // An object first reached at depth 1 and met again at depth 1 or deeper is
                // returned unchanged. Met again at depth 0, it falls through to the lines below,
                // which record depth 0 and copy its fields again into the same instance.
                return (FilterEntity) cachedObject.object;
            }
            unmanagedObject = (FilterEntity) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        FilterEntityRealmProxyInterface unmanagedCopy = (FilterEntityRealmProxyInterface) unmanagedObject;
        FilterEntityRealmProxyInterface realmSource = (FilterEntityRealmProxyInterface) realmObject;
        // Reads go through the managed source's accessors and writes go to the unmanaged object,
        // so all three string values are copied.
        unmanagedCopy.realmSet$filterBodyJson(realmSource.realmGet$filterBodyJson());
        unmanagedCopy.realmSet$roomEventFilterJson(realmSource.realmGet$roomEventFilterJson());
        unmanagedCopy.realmSet$filterId(realmSource.realmGet$filterId());

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Returns a fixed text for an invalid object instead of reading from its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // With values a, b and c the result is "FilterEntity =
        // proxy[{filterBodyJson:a},{roomEventFilterJson:b},{filterId:c}]".
        StringBuilder stringBuilder = new StringBuilder("FilterEntity = proxy[");
        {
            stringBuilder.append("{");
            stringBuilder.append("filterBodyJson");
            stringBuilder.append(":");
            stringBuilder.append(realmGet$filterBodyJson());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{");
            stringBuilder.append("roomEventFilterJson");
            stringBuilder.append(":");
            stringBuilder.append(realmGet$roomEventFilterJson());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{");
            stringBuilder.append("filterId");
            stringBuilder.append(":");
            stringBuilder.append(realmGet$filterId());
            stringBuilder.append("}");
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Hashes the same realm path, table name and object key that equals compares, so equal
        // proxies get equal hash codes even though equals also checks version and frozen state.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by xoring its two halves; a key of (1L << 32) | 5
        // contributes 5 ^ 1 = 4.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only instances of exactly this proxy class can be equal, not other FilterEntity
        // instances.
        if (o == null || getClass() != o.getClass()) return false;

        FilterEntityRealmProxy aFilterEntity = (FilterEntityRealmProxy)o;

        final BaseRealm realm = proxyState.getRealm$realm();
        final BaseRealm otherRealm = aFilterEntity.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Compares paths null-safely: two null paths count as equal, and a null path never equals
        // a non-null one.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen and a live proxy are never equal, and neither are two proxies from different
        // versions, even when they point at the same row.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) { return false; }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aFilterEntity.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Once realm, version and table match, the object key alone decides equality.
        if (proxyState.getRow$realm().getObjectKey() != aFilterEntity.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
