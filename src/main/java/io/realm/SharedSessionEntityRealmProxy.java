/*
 * Maps the persisted SharedSessionEntity model onto a Realm table row, holding six nullable string
 * columns and one nullable integer column. SharedSessionEntityColumnInfo resolves each column's
 * key from the live schema, and the proxy's getters and setters read and write the bound row
 * through ProxyState after checking the Realm is still valid. The static helpers move data between
 * unmanaged and managed forms: copy and copyOrUpdate build a managed object through
 * OsObjectBuilder, the insert family writes straight into native table columns, and
 * createDetachedCopy goes the other way. newProxyInstance fills the thread-local object context
 * before construction, and injectObjectContext reads it, so the two must run in that order.
 */
package io.realm;

import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;
import io.realm.internal.RealmObjectProxy;

import org.gallarel.android.sdk.internal.crypto.store.db.model.SharedSessionEntity;

@SuppressWarnings("all")
public class SharedSessionEntityRealmProxy extends SharedSessionEntity
        implements RealmObjectProxy, SharedSessionEntityRealmProxyInterface {

    /**
     * Holds the column key for each of the seven persisted properties, looked up by name in the
     * schema of the opened Realm, so accessors never hardcode column positions.
     */
    static final class SharedSessionEntityColumnInfo extends ColumnInfo {
        long roomIdIndex;
        long algorithmIndex;
        long sessionIdIndex;
        long userIdIndex;
        long deviceIdIndex;
        long deviceIdentityKeyIndex;
        long chainIndexIndex;

        SharedSessionEntityColumnInfo(OsSchemaInfo schemaInfo) {
            // Seven matches the number of addColumnDetails calls below and the property count
            // passed to the schema builder; changing the field set means changing all three.
            super(7);
            // The class name passed here must match the internal class name used in
            // createExpectedObjectSchemaInfo, or the lookup finds no schema for this table.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SharedSessionEntity");
            this.roomIdIndex = addColumnDetails("roomId", "roomId", objectSchemaInfo);
            this.algorithmIndex = addColumnDetails("algorithm", "algorithm", objectSchemaInfo);
            this.sessionIdIndex = addColumnDetails("sessionId", "sessionId", objectSchemaInfo);
            this.userIdIndex = addColumnDetails("userId", "userId", objectSchemaInfo);
            this.deviceIdIndex = addColumnDetails("deviceId", "deviceId", objectSchemaInfo);
            this.deviceIdentityKeyIndex = addColumnDetails("deviceIdentityKey", "deviceIdentityKey", objectSchemaInfo);
            this.chainIndexIndex = addColumnDetails("chainIndex", "chainIndex", objectSchemaInfo);
        }

        /**
         * Copies every column key from one info object into another so a cached info can be
         * refreshed in place; any newly added column index must be added here too or it keeps a
         * stale key.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final SharedSessionEntityColumnInfo src = (SharedSessionEntityColumnInfo) rawSrc;
            final SharedSessionEntityColumnInfo dst = (SharedSessionEntityColumnInfo) rawDst;
            dst.roomIdIndex = src.roomIdIndex;
            dst.algorithmIndex = src.algorithmIndex;
            dst.sessionIdIndex = src.sessionIdIndex;
            dst.userIdIndex = src.userIdIndex;
            dst.deviceIdIndex = src.deviceIdIndex;
            dst.deviceIdentityKeyIndex = src.deviceIdentityKeyIndex;
            dst.chainIndexIndex = src.chainIndexIndex;
        }
    }

    /**
     * Built once when the class loads and shared by all callers of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo EXPECTED_OBJECT_SCHEMA_INFO = createExpectedObjectSchemaInfo();

    /**
     * Set only by injectObjectContext from the thread-local context; every accessor uses it to
     * find the right column key.
     */
    private SharedSessionEntityColumnInfo columnInfo;
    /**
     * Null until injectObjectContext runs; the early return there relies on that to make injection
     * happen at most once per instance.
     */
    private ProxyState<SharedSessionEntity> proxyState;

    /**
     * Calling setConstructionFinished needs proxyState to be set already, so injectObjectContext
     * must have read the context that newProxyInstance fills before this constructor body runs;
     * setters called before this point take their under-construction branch.
     */
    SharedSessionEntityRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the realm, row, column info and construction flags that newProxyInstance
     * placed in BaseRealm.objectContext for the current thread.
     */
    @Override
    public void injectObjectContext() {
        // A non-null proxyState means the object is already bound, so a second call leaves the
        // existing binding untouched.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (SharedSessionEntityColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<SharedSessionEntity>(this);
        // The accept-default flag decides whether setter calls made during construction are
        // written to the row or dropped.
        proxyState.setAcceptDefaultValue(context.getAcceptDefaultValue());
        proxyState.setExcludeFields(context.getExcludeFields());
        proxyState.setRow(context.getRow());
        proxyState.setRealm(context.getRealm());
    }

    /**
     * Reads the roomId column of the bound row; checkIfValid fails first if the Realm is closed or
     * used from the wrong thread.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$roomId() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.roomIdIndex);
    }

    /**
     * Writes roomId; during construction the value is written only when default values are
     * accepted, and through the table with the trailing flag set to true so the write is recorded
     * as a default value.
     */
    @Override
    public void realmSet$roomId(String value) {
        if (proxyState.isUnderConstruction()) {
            // When defaults are not accepted, values assigned while the object is being built are
            // ignored and the row keeps what it already holds.
            if (!proxyState.isAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            // Null is stored as a column null, which the schema allows because the column is
            // declared not required.
            if (value == null) {
                row.getTable().setNull(columnInfo.roomIdIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.roomIdIndex, row.getObjectKey(), value, true);
            return;
        }
        // After construction, writes go through the row and require a valid Realm, which also
        // means an active write transaction on the Realm side.
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.roomIdIndex);
        } else {
            proxyState.getRow().setString(columnInfo.roomIdIndex, value);
        }
    }

    /**
     * Reads algorithm the same way as roomId, from its own column key.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$algorithm() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.algorithmIndex);
    }

    /**
     * Same construction and null handling as the roomId setter, applied to the algorithm column.
     */
    @Override
    public void realmSet$algorithm(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.isAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.algorithmIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.algorithmIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.algorithmIndex);
        } else {
            proxyState.getRow().setString(columnInfo.algorithmIndex, value);
        }
    }

    /**
     * Reads sessionId, one of the four indexed string columns in the expected schema.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$sessionId() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.sessionIdIndex);
    }

    /**
     * Same construction and null handling as the roomId setter, applied to the sessionId column.
     */
    @Override
    public void realmSet$sessionId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.isAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.sessionIdIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.sessionIdIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.sessionIdIndex);
        } else {
            proxyState.getRow().setString(columnInfo.sessionIdIndex, value);
        }
    }

    /**
     * Reads userId from its indexed string column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$userId() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.userIdIndex);
    }

    /**
     * Same construction and null handling as the roomId setter, applied to the userId column.
     */
    @Override
    public void realmSet$userId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.isAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.userIdIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.userIdIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.userIdIndex);
        } else {
            proxyState.getRow().setString(columnInfo.userIdIndex, value);
        }
    }

    /**
     * Reads deviceId from its indexed string column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$deviceId() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.deviceIdIndex);
    }

    /**
     * Same construction and null handling as the roomId setter, applied to the deviceId column.
     */
    @Override
    public void realmSet$deviceId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.isAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.deviceIdIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.deviceIdIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.deviceIdIndex);
        } else {
            proxyState.getRow().setString(columnInfo.deviceIdIndex, value);
        }
    }

    /**
     * Reads deviceIdentityKey from its indexed string column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$deviceIdentityKey() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.deviceIdentityKeyIndex);
    }

    /**
     * Same construction and null handling as the roomId setter, applied to the deviceIdentityKey
     * column.
     */
    @Override
    public void realmSet$deviceIdentityKey(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.isAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.deviceIdentityKeyIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.deviceIdentityKeyIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.deviceIdentityKeyIndex);
        } else {
            proxyState.getRow().setString(columnInfo.deviceIdentityKeyIndex, value);
        }
    }

    /**
     * The integer column is read as a long, so the null check must come first; without it a null
     * cell could not be told apart from a stored value.
     */
    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$chainIndex() {
        proxyState.getRealm().checkIfValid();
        if (proxyState.getRow().isNull(columnInfo.chainIndexIndex)) {
            return null;
        }
        // The stored long is narrowed to int, so a value outside the int range written by other
        // code would come back truncated; values written through the setter below always fit
        // because they start as int.
        return (int) proxyState.getRow().getLong(columnInfo.chainIndexIndex);
    }

    /**
     * Stores chainIndex as a long column value widened from the Integer's int, with null mapped to
     * a column null, following the same construction rules as the string setters.
     */
    @Override
    public void realmSet$chainIndex(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.isAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.chainIndexIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setLong(columnInfo.chainIndexIndex, row.getObjectKey(), value.intValue(), true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.chainIndexIndex);
        } else {
            proxyState.getRow().setLong(columnInfo.chainIndexIndex, value.intValue());
        }
    }

    /**
     * Describes the table this class expects, with seven persisted properties and no computed
     * ones. Following the Realm builder's flag order of primary key, indexed, required, no
     * property is a primary key, sessionId, userId, deviceId and deviceIdentityKey are indexed,
     * and all seven may hold null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The arguments are a public name, the internal class name, the embedded flag (false), the
        // persisted property count (7) and the computed property count (0).
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "SharedSessionEntity", false, 7, 0);
        builder.addPersistedProperty("", "roomId", io.realm.RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "algorithm", io.realm.RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "sessionId", io.realm.RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("", "userId", io.realm.RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("", "deviceId", io.realm.RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("", "deviceIdentityKey", io.realm.RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("", "chainIndex", io.realm.RealmFieldType.INTEGER, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return EXPECTED_OBJECT_SCHEMA_INFO;
    }

    /**
     * Creates column info bound to the given schema; keys are read by name, so they reflect the
     * columns of that particular file.
     */
    public static SharedSessionEntityColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SharedSessionEntityColumnInfo(schemaInfo);
    }

    /**
     * Produces an unmanaged SharedSessionEntity holding the current field values of a managed one,
     * using the cache so an object reached more than once yields one copy. Returns null for a null
     * input or when currentDepth exceeds maxDepth.
     */
    public static SharedSessionEntity createDetachedCopy(SharedSessionEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        SharedSessionEntity unmanagedObject;
        // A cached copy made at the same or a shallower depth is returned unchanged. For example,
        // if it was made at depth 1 and is reached again at depth 2, the cached object is
        // returned; if it was made at depth 2 and is now reached at depth 1, it is reused, its
        // minDepth drops to 1 and its fields are filled again below.
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return (SharedSessionEntity) cachedObject.object;
            }
            unmanagedObject = (SharedSessionEntity) cachedObject.object; // Reuse existing object
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new SharedSessionEntity();
            // The copy is registered in the cache before its fields are filled, so any later
            // lookup of the same source during this traversal finds it.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).getProxyState().getRealm();
        // Each value is read through the managed getter, which checks Realm validity, and written
        // through the plain model setter on the unmanaged copy.
        unmanagedObject.realmSet$roomId(realmObject.realmGet$roomId());
        unmanagedObject.realmSet$algorithm(realmObject.realmGet$algorithm());
        unmanagedObject.realmSet$sessionId(realmObject.realmGet$sessionId());
        unmanagedObject.realmSet$userId(realmObject.realmGet$userId());
        unmanagedObject.realmSet$deviceId(realmObject.realmGet$deviceId());
        unmanagedObject.realmSet$deviceIdentityKey(realmObject.realmGet$deviceIdentityKey());
        unmanagedObject.realmSet$chainIndex(realmObject.realmGet$chainIndex());

        return unmanagedObject;
    }

    /**
     * Creates a new managed row from an unmanaged object's field values and returns a proxy bound
     * to that row. A source already in the cache returns its earlier managed copy, so one source
     * yields one row per operation; the update flag is not read here.
     */
    public static SharedSessionEntity copy(Realm realm, SharedSessionEntityColumnInfo columnInfo, SharedSessionEntity newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (SharedSessionEntity) cachedRealmObject;
        }
        Table table = realm.getTable(SharedSessionEntity.class);
        // The builder collects all seven values and applies them in one createNewObject call; the
        // import flags passed in decide how the builder treats the values it is given.
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.addString(columnInfo.roomIdIndex, newObject.realmGet$roomId());
        builder.addString(columnInfo.algorithmIndex, newObject.realmGet$algorithm());
        builder.addString(columnInfo.sessionIdIndex, newObject.realmGet$sessionId());
        builder.addString(columnInfo.userIdIndex, newObject.realmGet$userId());
        builder.addString(columnInfo.deviceIdIndex, newObject.realmGet$deviceId());
        builder.addString(columnInfo.deviceIdentityKeyIndex, newObject.realmGet$deviceIdentityKey());
        builder.addInteger(columnInfo.chainIndexIndex, newObject.realmGet$chainIndex());

        // newProxyInstance wraps the created row, and the result is cached under the source object
        // so repeated references map to this same proxy.
        SharedSessionEntityRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    /**
     * Returns the object itself when it is a live proxy already managed by this Realm file,
     * otherwise copies it in. Frozen proxies skip the ownership checks and are always copied.
     */
    public static SharedSessionEntity copyOrUpdate(Realm realm, SharedSessionEntityColumnInfo columnInfo, SharedSessionEntity object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.getProxyState().getRealm() != null) {
                final BaseRealm otherRealm = proxy.getProxyState().getRealm();
                // A live proxy owned by a Realm on another thread is rejected with
                // IllegalArgumentException before any data is read from it.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // An object already managed by this Realm is returned as it is
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source already copied during this operation returns the same managed object instead of
        // creating a second row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (SharedSessionEntity) cachedRealmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Writes one object into the table via native column setters and returns the row's object key.
     * An object already managed by the same Realm file returns its existing key and creates
     * nothing.
     */
    public static long insert(Realm realm, SharedSessionEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.getProxyState().getRealm() != null && proxy.getProxyState().getRealm().getPath().equals(realm.getPath())) {
                return proxy.getProxyState().getRow().getObjectKey();
            }
        }
        Table table = realm.getTable(SharedSessionEntity.class);
        long tableNativePtr = table.getNativePtr();
        // Column keys come from the schema of the Realm being written, matching the table whose
        // native pointer is used below.
        SharedSessionEntityColumnInfo columnInfo = (SharedSessionEntityColumnInfo) realm.getSchema().getColumnInfo(SharedSessionEntity.class);
        // Since the expected schema declares no primary key, a new row is created for each call
        // without looking up an existing one.
        long objectKey = OsObject.createRow(table);
        // The key is cached before the fields are written so other insert calls in the same
        // operation can find this object.
        cache.put(object, objectKey);
        String roomIdValue = object.realmGet$roomId();
        // Null values are skipped here, so the column keeps whatever the freshly created row
        // holds.
        if (roomIdValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.roomIdIndex, objectKey, roomIdValue, false);
        }
        String algorithmValue = object.realmGet$algorithm();
        if (algorithmValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.algorithmIndex, objectKey, algorithmValue, false);
        }
        String sessionIdValue = object.realmGet$sessionId();
        if (sessionIdValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sessionIdIndex, objectKey, sessionIdValue, false);
        }
        String userIdValue = object.realmGet$userId();
        if (userIdValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userIdIndex, objectKey, userIdValue, false);
        }
        String deviceIdValue = object.realmGet$deviceId();
        if (deviceIdValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceIdIndex, objectKey, deviceIdValue, false);
        }
        String deviceIdentityKeyValue = object.realmGet$deviceIdentityKey();
        if (deviceIdentityKeyValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceIdentityKeyIndex, objectKey, deviceIdentityKeyValue, false);
        }
        // Integer is read as Number so longValue can widen it for the native long setter; for
        // example a chainIndex of 3 is stored as 3L.
        Number chainIndexValue = object.realmGet$chainIndex();
        if (chainIndexValue != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.chainIndexIndex, objectKey, chainIndexValue.longValue(), false);
        }
        return objectKey;
    }

    /**
     * Like insert, returns the existing key for an object already managed by this Realm file and
     * otherwise creates a new row, but here every column is written explicitly, with nulls stored
     * as column nulls.
     */
    public static long insertOrUpdate(Realm realm, SharedSessionEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.getProxyState().getRealm() != null && proxy.getProxyState().getRealm().getPath().equals(realm.getPath())) {
                return proxy.getProxyState().getRow().getObjectKey();
            }
        }
        Table table = realm.getTable(SharedSessionEntity.class);
        long tableNativePtr = table.getNativePtr();
        SharedSessionEntityColumnInfo columnInfo = (SharedSessionEntityColumnInfo) realm.getSchema().getColumnInfo(SharedSessionEntity.class);
        long objectKey = OsObject.createRow(table);
        cache.put(object, objectKey);
        String roomIdValue = object.realmGet$roomId();
        if (roomIdValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.roomIdIndex, objectKey, roomIdValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.roomIdIndex, objectKey, false);
        }
        String algorithmValue = object.realmGet$algorithm();
        if (algorithmValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.algorithmIndex, objectKey, algorithmValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.algorithmIndex, objectKey, false);
        }
        String sessionIdValue = object.realmGet$sessionId();
        if (sessionIdValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sessionIdIndex, objectKey, sessionIdValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sessionIdIndex, objectKey, false);
        }
        String userIdValue = object.realmGet$userId();
        if (userIdValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userIdIndex, objectKey, userIdValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userIdIndex, objectKey, false);
        }
        String deviceIdValue = object.realmGet$deviceId();
        if (deviceIdValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceIdIndex, objectKey, deviceIdValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceIdIndex, objectKey, false);
        }
        String deviceIdentityKeyValue = object.realmGet$deviceIdentityKey();
        if (deviceIdentityKeyValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceIdentityKeyIndex, objectKey, deviceIdentityKeyValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceIdentityKeyIndex, objectKey, false);
        }
        Number chainIndexValue = object.realmGet$chainIndex();
        // The early return after a non-null chainIndex means the null write below runs only when
        // chainIndex is null.
        if (chainIndexValue != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.chainIndexIndex, objectKey, chainIndexValue.longValue(), false);
            return objectKey;
        }
        Table.nativeSetNull(tableNativePtr, columnInfo.chainIndexIndex, objectKey, false);
        return objectKey;
    }

    /**
     * Writes a stream of objects into the table, looking up the table, native pointer and column
     * keys once for the whole batch; each element is cast to SharedSessionEntity, so the iterator
     * must yield only that type.
     */
    public static void insertOrUpdateAll(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(SharedSessionEntity.class);
        long tableNativePtr = table.getNativePtr();
        SharedSessionEntityColumnInfo columnInfo = (SharedSessionEntityColumnInfo) realm.getSchema().getColumnInfo(SharedSessionEntity.class);
        while (objects.hasNext()) {
            SharedSessionEntity object = (SharedSessionEntity) objects.next();
            // Objects already in the cache were written earlier in this operation and are skipped,
            // so duplicates in the iterator produce one row each.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                // An object already managed by this Realm file only has its existing key recorded
                // in the cache; no new row is created.
                if (proxy.getProxyState().getRealm() != null && proxy.getProxyState().getRealm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.getProxyState().getRow().getObjectKey());
                    continue;
                }
            }
            // Every other object gets a new row, cached before its fields are written, and its
            // seven columns are then set in the same order and with the same null handling as
            // insertOrUpdate.
            long objectKey = OsObject.createRow(table);
            cache.put(object, objectKey);
            String roomIdValue = object.realmGet$roomId();
            if (roomIdValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.roomIdIndex, objectKey, roomIdValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.roomIdIndex, objectKey, false);
            }
            String algorithmValue = object.realmGet$algorithm();
            if (algorithmValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.algorithmIndex, objectKey, algorithmValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.algorithmIndex, objectKey, false);
            }
            String sessionIdValue = object.realmGet$sessionId();
            if (sessionIdValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.sessionIdIndex, objectKey, sessionIdValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.sessionIdIndex, objectKey, false);
            }
            String userIdValue = object.realmGet$userId();
            if (userIdValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userIdIndex, objectKey, userIdValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.userIdIndex, objectKey, false);
            }
            String deviceIdValue = object.realmGet$deviceId();
            if (deviceIdValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.deviceIdIndex, objectKey, deviceIdValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.deviceIdIndex, objectKey, false);
            }
            String deviceIdentityKeyValue = object.realmGet$deviceIdentityKey();
            if (deviceIdentityKeyValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.deviceIdentityKeyIndex, objectKey, deviceIdentityKeyValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.deviceIdentityKeyIndex, objectKey, false);
            }
            Number chainIndexValue = object.realmGet$chainIndex();
            if (chainIndexValue != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.chainIndexIndex, objectKey, chainIndexValue.longValue(), false);
                // continue moves to the next object once chainIndex is written, so the null write
                // below runs only for a null chainIndex.
                continue;
            }
            Table.nativeSetNull(tableNativePtr, columnInfo.chainIndexIndex, objectKey, false);
        }
    }

    /**
     * Creates a proxy bound to an existing row. The thread-local context is filled first so
     * injectObjectContext can read it during construction, with default values not accepted and no
     * excluded fields, then cleared so it does not leak into the next object created on this
     * thread.
     */
    static SharedSessionEntityRealmProxy newProxyInstance(BaseRealm otherRealm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(otherRealm, row, otherRealm.getSchema().getColumnInfo(SharedSessionEntity.class), false, Collections.EMPTY_LIST);
        SharedSessionEntityRealmProxy proxyObject = new SharedSessionEntityRealmProxy();
        objectContext.clear();
        return proxyObject;
    }

    /**
     * Lists every field as name:value inside braces, printing the word null for empty columns, or
     * returns "Invalid object" once the object is deleted or its Realm is closed.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checking validity first keeps the getters below from failing their own Realm checks.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SharedSessionEntity = proxy[");
        stringBuilder.append("{roomId:");
        stringBuilder.append(realmGet$roomId() != null ? realmGet$roomId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{algorithm:");
        stringBuilder.append(realmGet$algorithm() != null ? realmGet$algorithm() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sessionId:");
        stringBuilder.append(realmGet$sessionId() != null ? realmGet$sessionId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:");
        stringBuilder.append(realmGet$userId() != null ? realmGet$userId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deviceId:");
        stringBuilder.append(realmGet$deviceId() != null ? realmGet$deviceId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deviceIdentityKey:");
        stringBuilder.append(realmGet$deviceIdentityKey() != null ? realmGet$deviceIdentityKey() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{chainIndex:");
        // The cast to Object lets the ternary mix an Integer with a String, so both branches go
        // through the same append call.
        stringBuilder.append(realmGet$chainIndex() != null ? (Object) realmGet$chainIndex() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives the Realm runtime access to the bound realm and row of this proxy.
     */
    @Override
    public ProxyState<?> getProxyState() {
        return proxyState;
    }

    /**
     * Builds the hash from the Realm file path, table name and object key, the same identity
     * equals compares, so two proxies for one row in the same file hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm().getPath();
        String tableName = proxyState.getRow().getTable().getName();
        long rowIndex = proxyState.getRow().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits by XOR of its high and low halves; for a key of 5 the
        // high half is 0 and the term is 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they share the same class, Realm file path, frozen state,
     * Realm version, table name and object key; field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof keeps an unmanaged SharedSessionEntity from ever
        // equalling a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        SharedSessionEntityRealmProxy aSharedSessionEntity = (SharedSessionEntityRealmProxy)o;

        final BaseRealm realm = proxyState.getRealm();
        final BaseRealm otherRealm = aSharedSessionEntity.proxyState.getRealm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen and a live view of the same row are never equal, even when every other part
        // matches.
        if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        // Proxies from different versions of the same Realm compare unequal, so a frozen object
        // from an older version does not equal a newer view of its row.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow().getTable().getName();
        String otherTableName = aSharedSessionEntity.proxyState.getRow().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The object key decides the final match once file, state, version and table all agree.
        if (proxyState.getRow().getObjectKey() != aSharedSessionEntity.proxyState.getRow().getObjectKey()) return false;

        return true;
    }
}
