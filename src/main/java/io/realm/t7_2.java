/*
 * Maps a SpaceParentSummaryEntity onto a Realm table with four columns: a nullable boolean, a
 * string, a link to a RoomSummaryEntity row and a list of strings. Column keys are looked up by
 * name into a_2, and the instance accessors read and write through the ProxyState row.
 * realm$injectObjectContext fills that row from the thread-local object context, which l sets
 * before construction and clears afterwards. Static helpers copy into the Realm (d, c), insert
 * rows through native calls (i, j, k) or build unmanaged copies (f), sharing identity caches so
 * each source object yields one result even when links form cycles.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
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

import org.gallarel.android.sdk.internal.database.model.RoomSummaryEntity;
import org.gallarel.android.sdk.internal.database.model.SpaceParentSummaryEntity;

public class t7_2 extends SpaceParentSummaryEntity
    implements RealmObjectProxy, u7_2 {

    /**
     * Holds the column keys of the four persisted properties, found by name in the
     * "SpaceParentSummaryEntity" object schema: e is canonical, f is parentRoomId, g is
     * parentSummaryEntity and h is viaServers.
     */
    static final class a_2 extends ColumnInfo {
        long e;
        long f;
        long g;
        long h;

        a_2(OsSchemaInfo schemaInfo) {
            // The capacity of four matches the four addColumnDetails calls that follow.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SpaceParentSummaryEntity");
            this.e = addColumnDetails("canonical", "canonical", objectSchemaInfo);
            this.f = addColumnDetails("parentRoomId", "parentRoomId", objectSchemaInfo);
            this.g = addColumnDetails("parentSummaryEntity", "parentSummaryEntity", objectSchemaInfo);
            this.h = addColumnDetails("viaServers", "viaServers", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.e = src.e;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
        }
    }

    /**
     * Built once when the class loads, by g, and handed out unchanged by h.
     */
    private static final OsObjectSchemaInfo d = g();

    /**
     * Column keys used by every accessor; set only by realm$injectObjectContext.
     */
    private a_2 a;
    /**
     * Per-object state with the Realm and row; it stays null until realm$injectObjectContext runs,
     * so any accessor called earlier fails on it.
     */
    private ProxyState<SpaceParentSummaryEntity> b;
    /**
     * Caches the viaServers wrapper so repeated reads return the same RealmList instance.
     */
    private RealmList<java.lang.String> c;

    t7_2() {
        // b must already be non-null here, which requires realm$injectObjectContext to have run
        // during construction with the context set as l does. Marking construction finished moves
        // the setters from their default-value branch to the normal row writes.
        b.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call returns here, so an object keeps the first context it received.
        if (this.b != null) {
            return;
        }
        // The context must have been set on this thread beforehand, as l does; it supplies the
        // Realm, row, column info, default-value flag and excluded field names.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.a = (a_2) context.getColumnInfo();
        this.b = new ProxyState<SpaceParentSummaryEntity>(this);
        b.setRealm$realm(context.getRealm());
        b.setRow$realm(context.getRow());
        b.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        b.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public Boolean realmGet$canonical() {
        b.getRealm$realm().checkIfValid();
        // A null cell yields null rather than false, so callers must allow for a missing value.
        if (b.getRow$realm().isNull(a.e)) {
            return null;
        }
        return (boolean) b.getRow$realm().getBoolean(a.e);
    }

    @Override
    public void realmSet$canonical(Boolean value) {
        // During construction, a write happens only when default values are accepted; it goes
        // through the Table with the default flag true. Otherwise the Realm is validated and the
        // row is written directly. Null clears the column in both paths.
        if (b.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.e, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(a.e, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.e);
        } else {
            b.getRow$realm().setBoolean(a.e, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$parentRoomId() {
        b.getRealm$realm().checkIfValid();
        // A null cell passes through as null; no default string is substituted.
        return (java.lang.String) b.getRow$realm().getString(a.f);
    }

    @Override
    public void realmSet$parentRoomId(String value) {
        // Same two paths as the canonical setter, writing a string or clearing the column when the
        // value is null.
        if (b.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.f, row.getObjectKey(), true);
            } else {
                row.getTable().setString(a.f, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.f);
        } else {
            b.getRow$realm().setString(a.f, value);
        }
    }

    @Override
    public RoomSummaryEntity realmGet$parentSummaryEntity() {
        b.getRealm$realm().checkIfValid();
        // An empty link yields null; otherwise the target is fetched by its object key with no
        // excluded fields.
        if (b.getRow$realm().isNullLink(a.g)) {
            return null;
        }
        return b.getRealm$realm().get(RoomSummaryEntity.class, b.getRow$realm().getLink(a.g), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$parentSummaryEntity(RoomSummaryEntity value) {
        // The cast requires the proxy to belong to a Realm instance; it happens before any branch,
        // so it applies to null values too.
        Realm realm = (Realm) b.getRealm$realm();

        // During construction the link is skipped when defaults are not accepted or when the field
        // is listed among the excluded fields.
        if (b.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!b.getAcceptDefaultValue$realm()) {
              return;
            }
            if (b.getExcludeFields$realm().contains("parentSummaryEntity")) {
                return;
            }
            // A link can only point at a row, so an unmanaged value is first replaced by what
            // realm.g1 returns for it.
            if (value != null && !RealmObject.isManaged(value)) {
                // set the parent to the same Realm (if possible)
                RoomSummaryEntity $realmCopyOf$value = realm.g1(value);
                value = $realmCopyOf$value;
            }
            Row row = (Row) b.getRow$realm();
            if (value == null) {
                row.nullifyLink(a.g);
            } else {
                // checkValidObject runs before the object key is read, so an object the proxy
                // cannot link to is rejected before anything is written.
                b.checkValidObject(value);
                row.getTable().setLink(a.g, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        // Outside construction, null removes the link; any other value must be a RealmObjectProxy,
        // because its row key is read through the cast.
        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().nullifyLink(a.g);
        } else {
            b.checkValidObject(value);
            b.getRow$realm().setLink(a.g, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    @Override
    public RealmList<java.lang.String> realmGet$viaServers() {
        b.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (c != null) {
            return c;
        } else {
            OsList osList = b.getRow$realm().getValueList(a.h, RealmFieldType.STRING_LIST);
            c = new RealmList<java.lang.String>(java.lang.String.class, osList, b.getRealm$realm());
            return c;
        }
    }

    @Override
    public void realmSet$viaServers(RealmList<java.lang.String> value) {
        // Unlike the scalar setters, passing both construction guards falls through to the normal
        // write below rather than returning.
        if (b.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            if (b.getExcludeFields$realm().contains("viaServers")) {
                return;
            }
        }

        b.getRealm$realm().checkIfValid();
        OsList osList = b.getRow$realm().getValueList(a.h, RealmFieldType.STRING_LIST);
        // Delete all existing content
        osList.removeAll();
        if (value == null) {
            return;
        }
        // Add all elements to the list
        for (java.lang.String linkedObject : value) {
            // Null elements are kept as null entries; for example, ["a", null] stores two entries,
            // the second one null.
            if (linkedObject == null) {
                osList.addNull();
            } else {
                osList.addString((java.lang.String) linkedObject);
            }
        }
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid proxy returns a fixed text before any getter runs, because the getters would
        // fail on a closed Realm or a deleted row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // For canonical true, parentRoomId "r1", a set link and two servers, the output is
        // "SpaceParentSummaryEntity =
        // proxy[{canonical:true},{parentRoomId:r1},{parentSummaryEntity:RoomSummaryEntity},{viaServers:RealmList<String>[2]}]";
        // the link shows only its type name.
        StringBuilder stringBuilder = new StringBuilder("SpaceParentSummaryEntity = proxy[");
        stringBuilder.append("{canonical:");
        stringBuilder.append(realmGet$canonical() != null ? realmGet$canonical() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{parentRoomId:");
        stringBuilder.append(realmGet$parentRoomId() != null ? realmGet$parentRoomId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{parentSummaryEntity:");
        stringBuilder.append(realmGet$parentSummaryEntity() != null ? "RoomSummaryEntity" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{viaServers:");
        stringBuilder.append("RealmList<String>[").append(realmGet$viaServers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return b;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
        // Hashes the Realm path, table name and object key with the 31 multiplier, so every proxy
        // of the same row in the same file hashes alike. The 64-bit key is folded by xoring its
        // halves, so key 5 contributes 5.
        String realmName = b.getRealm$realm().getPath();
        String tableName = b.getRow$realm().getTable().getName();
        long objectKey = b.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (objectKey ^ (objectKey >>> 32));
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object o) {
        // Two proxies are equal only when they have the same class, Realm path, frozen state,
        // version, table name and object key. A frozen proxy and a live proxy of the same row
        // therefore compare unequal, while their hashes still match.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        t7_2 aSpaceParentSummaryEntity = (t7_2)o;

        BaseRealm realm = b.getRealm$realm();
        BaseRealm otherRealm = aSpaceParentSummaryEntity.b.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        // Comparing versions keeps proxies read at different snapshots apart, even when they point
        // at the same row.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = b.getRow$realm().getTable().getName();
        String otherTableName = aSpaceParentSummaryEntity.b.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.getRow$realm().getObjectKey() != aSpaceParentSummaryEntity.b.getRow$realm().getObjectKey()) {
            return false;
        }

        return true;
    }

    private static OsObjectSchemaInfo g() {
        // The builder sizes are 4 persisted and 0 computed properties, matching the four
        // properties registered below; the link names RoomSummaryEntity as its target class.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "SpaceParentSummaryEntity", false, 4, 0);
        builder.addPersistedProperty("", "canonical", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty("", "parentRoomId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("", "parentSummaryEntity", RealmFieldType.OBJECT, "RoomSummaryEntity");
        builder.addPersistedValueListProperty("", "viaServers", RealmFieldType.STRING_LIST, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo h() {
        // Returns the descriptor cached in the static field d rather than rebuilding it.
        return d;
    }

    public static a_2 e(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    static t7_2 l(BaseRealm realm, Row row) {
        // The context is set so the constructor's injection can read the Realm, row and column
        // info; default values are not accepted and no fields are excluded.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(SpaceParentSummaryEntity.class), false, Collections.<String>emptyList());
        t7_2 obj = new t7_2();
        // Clearing the context right after construction keeps a later construction on this thread
        // from picking up this row.
        objectContext.clear();
        return obj;
    }

    public static SpaceParentSummaryEntity d(Realm realm, a_2 columnInfo, SpaceParentSummaryEntity object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A live proxy from a Realm with the same path is returned as is. One from another thread
        // throws IllegalArgumentException. A frozen proxy skips this check and is copied like an
        // unmanaged object.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            ProxyState<?> proxyState = proxy.realmGet$proxyState();
            if (proxyState.getRealm$realm() != null) {
                BaseRealm otherRealm = proxyState.getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source object already copied in this pass, for instance one reached again through a
        // link cycle, returns its earlier copy.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (SpaceParentSummaryEntity) cachedRealmObject;
        }

        return c(realm, columnInfo, object, update, cache, flags);
    }

    public static SpaceParentSummaryEntity c(Realm realm, a_2 columnInfo, SpaceParentSummaryEntity newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Checks the cache again, because c can also be called directly without going through d.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (SpaceParentSummaryEntity) cachedRealmObject;
        }
        Table table = realm.getTable(SpaceParentSummaryEntity.class);
        // Scalar columns and the string list are collected in the builder and written together
        // when createNewObject builds the row.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Add all non-"object reference" fields
        builder.addBoolean(columnInfo.e, newObject.realmGet$canonical());
        builder.addString(columnInfo.f, newObject.realmGet$parentRoomId());
        builder.addStringList(columnInfo.h, newObject.realmGet$viaServers());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // The proxy is cached before links are followed, so a cycle back to newObject resolves
        // from the cache instead of recursing without end.
        t7_2 realmObjectCopy = l(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RoomSummaryEntity parentSummaryEntityObj = newObject.realmGet$parentSummaryEntity();
        if (parentSummaryEntityObj == null) {
            realmObjectCopy.realmSet$parentSummaryEntity(null);
        } else {
            // A linked object already copied in this pass is reused; otherwise l7_2.d copies it
            // with the same cache and flags.
            RoomSummaryEntity cachedparentSummaryEntity = (RoomSummaryEntity) cache.get(parentSummaryEntityObj);
            if (cachedparentSummaryEntity != null) {
                realmObjectCopy.realmSet$parentSummaryEntity(cachedparentSummaryEntity);
            } else {
                realmObjectCopy.realmSet$parentSummaryEntity(l7_2.d(realm, (l7_2.a_2) realm.getSchema().getColumnInfo(RoomSummaryEntity.class), parentSummaryEntityObj, update, cache, flags));
            }
        }
        return realmObjectCopy;
    }

    public static long i(Realm realm, SpaceParentSummaryEntity object, Map<RealmModel, Long> cache) {
        // A live proxy from a Realm with the same path is not inserted again; its existing object
        // key is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            ProxyState<?> proxyState = proxy.realmGet$proxyState();
            if (proxyState.getRealm$realm() != null && proxyState.getRealm$realm().getPath().equals(realm.getPath())) {
                return proxyState.getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(SpaceParentSummaryEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(SpaceParentSummaryEntity.class);
        long rowIndex = OsObject.createRow(table);
        // The new key is cached before the link is followed, so a cycle back to this object reuses
        // the row instead of inserting another.
        cache.put(object, rowIndex);
        Boolean realmGet$canonical = object.realmGet$canonical();
        // Null values are skipped here, leaving the new row's column as created, whereas j writes
        // null explicitly.
        if (realmGet$canonical != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.e, rowIndex, realmGet$canonical, false);
        }
        RoomSummaryEntity parentSummaryEntityObj = object.realmGet$parentSummaryEntity();
        if (parentSummaryEntityObj != null) {
            Long cacheparentSummaryEntity = cache.get(parentSummaryEntityObj);
            // A link target not yet inserted in this pass is inserted through l7_2.i first, so its
            // key exists before nativeSetLink.
            if (cacheparentSummaryEntity == null) {
                cacheparentSummaryEntity = l7_2.i(realm, parentSummaryEntityObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.g, rowIndex, cacheparentSummaryEntity, false);
        }
        java.lang.String realmGet$parentRoomId = object.realmGet$parentRoomId();
        if (realmGet$parentRoomId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$parentRoomId, false);
        }
        RealmList<java.lang.String> viaServersList = object.realmGet$viaServers();
        // A null list adds no entries, and null elements become null entries.
        if (viaServersList != null) {
            OsList viaServersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.h);
            for (java.lang.String viaServersItem : viaServersList) {
                if (viaServersItem == null) {
                    viaServersOsList.addNull();
                } else {
                    viaServersOsList.addString(viaServersItem);
                }
            }
        }
        return rowIndex;
    }

    public static long j(Realm realm, SpaceParentSummaryEntity object, Map<RealmModel, Long> cache) {
        // Same flow as i, but every column is written explicitly: nulls are stored, an empty link
        // is nullified and the list is cleared before it is refilled.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            ProxyState<?> proxyState = proxy.realmGet$proxyState();
            if (proxyState.getRealm$realm() != null && proxyState.getRealm$realm().getPath().equals(realm.getPath())) {
                return proxyState.getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(SpaceParentSummaryEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(SpaceParentSummaryEntity.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Boolean realmGet$canonical = object.realmGet$canonical();
        if (realmGet$canonical != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.e, rowIndex, realmGet$canonical, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.e, rowIndex, false);
        }
        RoomSummaryEntity parentSummaryEntityObj = object.realmGet$parentSummaryEntity();
        if (parentSummaryEntityObj != null) {
            Long cacheparentSummaryEntity = cache.get(parentSummaryEntityObj);
            // Link targets go through l7_2.j, so they also have every column written.
            if (cacheparentSummaryEntity == null) {
                cacheparentSummaryEntity = l7_2.j(realm, parentSummaryEntityObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.g, rowIndex, cacheparentSummaryEntity, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.g, rowIndex);
        }
        java.lang.String realmGet$parentRoomId = object.realmGet$parentRoomId();
        if (realmGet$parentRoomId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$parentRoomId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
        }
        // The native list is opened before the null check because both branches clear it.
        OsList viaServersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.h);
        RealmList<java.lang.String> viaServersList = object.realmGet$viaServers();
        if (viaServersList != null) {
            viaServersOsList.removeAll();
            for (java.lang.String viaServersItem : viaServersList) {
                if (viaServersItem == null) {
                    viaServersOsList.addNull();
                } else {
                    viaServersOsList.addString(viaServersItem);
                }
            }
        } else {
            viaServersOsList.removeAll();
        }
        return rowIndex;
    }

    public static void k(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // Table, native pointer and column info are looked up once and reused for every object in
        // the iterator.
        Table table = realm.getTable(SpaceParentSummaryEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(SpaceParentSummaryEntity.class);
        SpaceParentSummaryEntity object = null;
        while (objects.hasNext()) {
            object = (SpaceParentSummaryEntity) objects.next();
            // Objects already in the cache are skipped, so an object repeated in the iterator, or
            // inserted earlier through a link, yields one row.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                ProxyState<?> proxyState = proxy.realmGet$proxyState();
                // A live proxy from a Realm with the same path only records its existing key, so
                // later links to it resolve without writing anything.
                if (proxyState.getRealm$realm() != null && proxyState.getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxyState.getRow$realm().getObjectKey());
                    continue;
                }
            }
            // Each remaining object gets a new row, which is cached before its link is followed,
            // then filled exactly as j does.
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            Boolean realmGet$canonical = object.realmGet$canonical();
            if (realmGet$canonical != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.e, rowIndex, realmGet$canonical, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.e, rowIndex, false);
            }
            RoomSummaryEntity parentSummaryEntityObj = object.realmGet$parentSummaryEntity();
            if (parentSummaryEntityObj != null) {
                Long cacheparentSummaryEntity = cache.get(parentSummaryEntityObj);
                if (cacheparentSummaryEntity == null) {
                    cacheparentSummaryEntity = l7_2.j(realm, parentSummaryEntityObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.g, rowIndex, cacheparentSummaryEntity, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.g, rowIndex);
            }
            java.lang.String realmGet$parentRoomId = object.realmGet$parentRoomId();
            if (realmGet$parentRoomId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$parentRoomId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
            }
            OsList viaServersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.h);
            RealmList<java.lang.String> viaServersList = object.realmGet$viaServers();
            if (viaServersList != null) {
                viaServersOsList.removeAll();
                for (java.lang.String viaServersItem : viaServersList) {
                    if (viaServersItem == null) {
                        viaServersOsList.addNull();
                    } else {
                        viaServersOsList.addString(viaServersItem);
                    }
                }
            } else {
                viaServersOsList.removeAll();
            }
        }
    }

    public static SpaceParentSummaryEntity f(SpaceParentSummaryEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Returns null beyond the depth limit or for a null source; for example, currentDepth 3
        // with maxDepth 2 gives null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        SpaceParentSummaryEntity unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new SpaceParentSummaryEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (SpaceParentSummaryEntity) cachedObject.object;
            }
            unmanagedObject = (SpaceParentSummaryEntity) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // The source must be a RealmObjectProxy, or this cast throws ClassCastException.
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.realmSet$canonical(realmObject.realmGet$canonical());
        unmanagedObject.realmSet$parentRoomId(realmObject.realmGet$parentRoomId());

        // Deep copy of parentSummaryEntity
        unmanagedObject.realmSet$parentSummaryEntity(l7_2.f(realmObject.realmGet$parentSummaryEntity(), currentDepth + 1, maxDepth, cache));

        // Copy of viaServers
        unmanagedObject.realmSet$viaServers(new RealmList<java.lang.String>());
        unmanagedObject.realmGet$viaServers().addAll(realmObject.realmGet$viaServers());
        return unmanagedObject;
    }

}
