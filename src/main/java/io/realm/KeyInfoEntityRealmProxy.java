/*
 * Maps the KeyInfoEntity model onto a Realm table: a managed instance reads and writes its row
 * through proxyState, using the column keys held in KeyInfoEntityColumnInfo. Static methods cover
 * the other paths. copyOrUpdate and copy build a managed copy from a plain object. insert and
 * insertOrUpdate write rows directly and return object keys. createDetachedCopy turns a managed
 * object back into a plain one. Each of these paths shares an identity map (the cache argument)
 * with the matching TrustLevelEntityRealmProxy methods, so a linked TrustLevelEntity reached twice
 * is written or copied only once. Instances must be built through newProxyInstance, which primes
 * the thread-local object context that realm$injectObjectContext reads.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity;
import org.gallarel.android.sdk.internal.crypto.store.db.model.TrustLevelEntity;

/**
 * Every column access goes through proxyState and columnInfo, and both stay null until
 * realm$injectObjectContext runs.
 */
public class KeyInfoEntityRealmProxy extends KeyInfoEntity
    implements RealmObjectProxy, KeyInfoEntityRealmProxyInterface {

    /**
     * Holds the table column keys for the four persisted fields, looked up by name in the schema
     * entry named "KeyInfoEntity".
     */
    static final class KeyInfoEntityColumnInfo extends ColumnInfo {
        /**
         * Each of these four keys is filled once by the constructor below or overwritten by copy;
         * getters and setters pass them straight to Row and Table calls.
         */
        long publicKeyBase64Index;
        long usagesIndex;
        long signaturesIndex;
        long trustLevelEntityIndex;

        KeyInfoEntityColumnInfo(OsSchemaInfo schemaInfo) {
            // The 4 gives room for the four columns registered below.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KeyInfoEntity");
            this.publicKeyBase64Index = addColumnDetails("publicKeyBase64", "publicKeyBase64", objectSchemaInfo);
            this.usagesIndex = addColumnDetails("usages", "usages", objectSchemaInfo);
            this.signaturesIndex = addColumnDetails("signatures", "signatures", objectSchemaInfo);
            this.trustLevelEntityIndex = addColumnDetails("trustLevelEntity", "trustLevelEntity", objectSchemaInfo);
        }

        /**
         * Overwrites every column key in dst with the one from src. Both arguments are cast to
         * this type, so passing any other ColumnInfo subclass throws ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final KeyInfoEntityColumnInfo src2 = (KeyInfoEntityColumnInfo) src;
            final KeyInfoEntityColumnInfo dst2 = (KeyInfoEntityColumnInfo) dst;
            dst2.publicKeyBase64Index = src2.publicKeyBase64Index;
            dst2.usagesIndex = src2.usagesIndex;
            dst2.signaturesIndex = src2.signaturesIndex;
            dst2.trustLevelEntityIndex = src2.trustLevelEntityIndex;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private KeyInfoEntityColumnInfo columnInfo;
    private ProxyState<org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity> proxyState;
    /**
     * Caches the wrapper made by realmGet$usages, so repeated calls return the same RealmList
     * object.
     */
    private RealmList<java.lang.String> usagesRealmList;

    /**
     * proxyState must already be set when this body runs, or the call throws NullPointerException.
     * realm$injectObjectContext is the only shown code that assigns it, and newProxyInstance
     * primes the context it reads. Marking construction finished switches the setters below from
     * their under-construction path to their normal path.
     */
    KeyInfoEntityRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the realm, row, column info, default-value flag and excluded-field list
     * in the current thread's object context. The early return makes repeat calls do nothing, so
     * the first binding stays.
     */
    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (KeyInfoEntityColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public String realmGet$publicKeyBase64() {
        // checkIfValid runs before every read and write, so using a proxy whose realm is no longer
        // usable fails here instead of touching the row.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.publicKeyBase64Index);
    }

    @Override
    public void realmSet$publicKeyBase64(String value) {
        // While the object is under construction, an assignment is dropped unless the context
        // accepts default values. An accepted one is written through the Table with true as the
        // last flag, unlike the normal path, which writes through the Row.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // A null value stores a null cell, because the schema declares this string as not
            // required.
            if (value == null) {
                row.getTable().setNull(columnInfo.publicKeyBase64Index, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.publicKeyBase64Index, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.publicKeyBase64Index);
            return;
        }
         proxyState.getRow$realm().setString(columnInfo.publicKeyBase64Index, value);
    }

    /**
     * The list is built once from the row's value list and then reused. It is a live view of the
     * column, not a snapshot.
     */
    @Override
    public RealmList<java.lang.String> realmGet$usages() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (usagesRealmList != null) {
            return usagesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.usagesIndex, RealmFieldType.STRING_LIST);
            usagesRealmList = new RealmList<java.lang.String>(java.lang.String.class, osList, proxyState.getRealm$realm());
            return usagesRealmList;
        }
    }

    /**
     * Replaces the column contents: all current entries are removed, then each item of value is
     * appended in order, with null items kept as null entries. A null value leaves the list empty.
     * Unlike the string setters, the under-construction branch only filters (acceptDefaultValue,
     * excluded "usages") and then falls through to the normal write.
     */
    @Override
    public void realmSet$usages(RealmList<java.lang.String> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("usages")) {
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.usagesIndex, RealmFieldType.STRING_LIST);
        osList.removeAll();
        if (value != null) {
            Iterator<java.lang.String> it = value.iterator();
            while (it.hasNext()) {
                java.lang.String item = it.next();
                if (item == null) {
                    osList.addNull();
                } else {
                    osList.addString(item);
                }
            }
        }
    }

    /**
     * Reads the signatures cell as a string, which may be null.
     */
    @Override
    public String realmGet$signatures() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.signaturesIndex);
    }

    /**
     * Follows the same two paths as realmSet$publicKeyBase64, but for the signatures column.
     */
    @Override
    public void realmSet$signatures(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.signaturesIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.signaturesIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.signaturesIndex);
            return;
        }
         proxyState.getRow$realm().setString(columnInfo.signaturesIndex, value);
    }

    /**
     * Returns null for an empty link. Otherwise it asks the realm for a TrustLevelEntity proxy on
     * the linked object key, with an empty excluded-field list.
     */
    @Override
    public TrustLevelEntity realmGet$trustLevelEntity() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.trustLevelEntityIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(TrustLevelEntity.class, proxyState.getRow$realm().getLink(columnInfo.trustLevelEntityIndex), false, Collections.<String>emptyList());
    }

    /**
     * Under construction, an unmanaged value is first copied into this realm with copyToRealm, so
     * the link always targets a managed row. On the normal path no such copy is made, and
     * checkValidObject vets the value before its object key is read. In both paths null clears the
     * link.
     */
    @Override
    public void realmSet$trustLevelEntity(TrustLevelEntity value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("trustLevelEntity")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.trustLevelEntityIndex);
                return;
            }
            proxyState.checkValidObject(value);
            // The stored value is the target's object key, taken from the target proxy's own row.
            row.getTable().setLink(columnInfo.trustLevelEntityIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.trustLevelEntityIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.trustLevelEntityIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Declares the layout this class expects: two nullable string columns, a nullable string value
     * list and a link to TrustLevelEntity. None of them is a primary key or indexed.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KeyInfoEntity", false, 4, 0);
        builder.addPersistedProperty("", "publicKeyBase64", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedValueListProperty("", "usages", RealmFieldType.STRING_LIST, !Property.REQUIRED);
        builder.addPersistedProperty("", "signatures", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedLinkProperty("", "trustLevelEntity", RealmFieldType.OBJECT, "TrustLevelEntity");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column keys against the given schema. The result is what the getters and
     * setters use through columnInfo.
     */
    public static KeyInfoEntityColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new KeyInfoEntityColumnInfo(schemaInfo);
    }

    /**
     * Sets the thread-local context before the constructor runs so the new proxy binds to this
     * realm and row, and clears it afterwards so a later construction cannot pick up this row.
     * Default values are refused and no fields are excluded.
     */
    static KeyInfoEntityRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity.class), false, Collections.<String>emptyList());
        io.realm.KeyInfoEntityRealmProxy obj = new io.realm.KeyInfoEntityRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * A live proxy from another thread is rejected. A live proxy from a realm at the same path is
     * returned as is. An object already in cache returns its earlier copy. Anything else goes to
     * copy. Since the table has no primary key, update is only passed on to linked objects.
     */
    public static org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity copyOrUpdate(Realm realm, KeyInfoEntityColumnInfo columnInfo, KeyInfoEntity object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                // Thread ids are compared before paths, so a same-file object from another thread
                // still throws rather than being returned.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * The cache check is repeated here because copy is also reachable directly. On a hit the
     * existing managed copy is returned, and no second row is made for the same source object.
     */
    public static org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity copy(Realm realm, KeyInfoEntityColumnInfo columnInfo, KeyInfoEntity newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity) cachedRealmObject;
        }

        Table table = realm.getTable(org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity.class);
        // The builder collects the two strings and the string list so that a single
        // createNewObject call makes the row with them already set.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.publicKeyBase64Index, newObject.realmGet$publicKeyBase64());
        builder.addStringList(columnInfo.usagesIndex, newObject.realmGet$usages());
        builder.addString(columnInfo.signaturesIndex, newObject.realmGet$signatures());


        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        io.realm.KeyInfoEntityRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects
        TrustLevelEntity trustLevelEntityObj = newObject.realmGet$trustLevelEntity();
        if (trustLevelEntityObj == null) {
            // This call runs after newProxyInstance finished construction, so it takes the
            // setter's normal path, which needs a managed value or null.
            realmObjectCopy.realmSet$trustLevelEntity(null);
        } else {
            TrustLevelEntity cachetrustLevelEntity = (TrustLevelEntity) cache.get(trustLevelEntityObj);
            if (cachetrustLevelEntity != null) {
                realmObjectCopy.realmSet$trustLevelEntity(cachetrustLevelEntity);
            } else {
                // Looks up the TrustLevelEntity column info from the realm schema and copies the
                // linked object recursively, sharing the same cache and flags.
                realmObjectCopy.realmSet$trustLevelEntity(io.realm.TrustLevelEntityRealmProxy.copyOrUpdate(realm, (io.realm.TrustLevelEntityRealmProxy.TrustLevelEntityColumnInfo) realm.getSchema().getColumnInfo(org.gallarel.android.sdk.internal.crypto.store.db.model.TrustLevelEntity.class), trustLevelEntityObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes the object as a new row and returns its object key. A live proxy already in a realm
     * at the same path returns its existing key, and nothing is written.
     */
    public static long insert(Realm realm, KeyInfoEntity object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy)object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity.class);
        long tableNativePtr = table.getNativePtr();
        KeyInfoEntityColumnInfo columnInfo = (KeyInfoEntityColumnInfo) realm.getSchema().getColumnInfo(org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity.class);
        long rowIndex = OsObject.createRow(table);
        // The object is cached before any link is written, so if the linked TrustLevelEntity leads
        // back to this object, the recursive insert finds its key here instead of creating another
        // row.
        cache.put(object, rowIndex);

        String realmGet$publicKeyBase64 = ((KeyInfoEntityRealmProxyInterface) object).realmGet$publicKeyBase64();
        // Null fields are skipped, so those cells keep whatever the new row starts with, and no
        // explicit null is written.
        if (realmGet$publicKeyBase64 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.publicKeyBase64Index, rowIndex, realmGet$publicKeyBase64, false);
        }

        RealmList<java.lang.String> realmGet$usages = ((KeyInfoEntityRealmProxyInterface) object).realmGet$usages();
        // A null list adds nothing. Items are appended in iteration order, and null items become
        // null entries.
        if (realmGet$usages != null) {
            OsList osList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.usagesIndex);
            for (java.lang.String realmGet$usagesItem : realmGet$usages) {
                if (realmGet$usagesItem == null) {
                    osList.addNull();
                } else {
                    osList.addString(realmGet$usagesItem);
                }
            }
        }

        String realmGet$signatures = ((KeyInfoEntityRealmProxyInterface) object).realmGet$signatures();
        if (realmGet$signatures != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.signaturesIndex, rowIndex, realmGet$signatures, false);
        }

        TrustLevelEntity trustLevelEntityObj = ((KeyInfoEntityRealmProxyInterface) object).realmGet$trustLevelEntity();
        // The linked object is inserted only if the cache lacks it. For example, two KeyInfoEntity
        // objects sharing one TrustLevelEntity in a single call produce one TrustLevelEntity row,
        // and both links point to it.
        if (trustLevelEntityObj != null) {
            Long cachetrustLevelEntity = cache.get(trustLevelEntityObj);
            if (cachetrustLevelEntity == null) {
                cachetrustLevelEntity = io.realm.TrustLevelEntityRealmProxy.insert(realm, trustLevelEntityObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.trustLevelEntityIndex, rowIndex, cachetrustLevelEntity, false);
        }
        return rowIndex;
    }

    /**
     * Like insert, except every column is written explicitly: null strings become null cells, the
     * list is cleared before being refilled, and a null link is nullified. No existing row is
     * searched for, so each unmanaged object gets a fresh row from createRow.
     */
    public static long insertOrUpdate(Realm realm, KeyInfoEntity object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy)object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity.class);
        long tableNativePtr = table.getNativePtr();
        KeyInfoEntityColumnInfo columnInfo = (KeyInfoEntityColumnInfo) realm.getSchema().getColumnInfo(org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);

        String realmGet$publicKeyBase64 = ((KeyInfoEntityRealmProxyInterface) object).realmGet$publicKeyBase64();
        if (realmGet$publicKeyBase64 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.publicKeyBase64Index, rowIndex, realmGet$publicKeyBase64, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.publicKeyBase64Index, rowIndex, false);
        }

        OsList osList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.usagesIndex);
        osList.removeAll();
        RealmList<java.lang.String> realmGet$usages = ((KeyInfoEntityRealmProxyInterface) object).realmGet$usages();
        if (realmGet$usages != null) {
            for (java.lang.String realmGet$usagesItem : realmGet$usages) {
                if (realmGet$usagesItem == null) {
                    osList.addNull();
                } else {
                    osList.addString(realmGet$usagesItem);
                }
            }
        }

        String realmGet$signatures = ((KeyInfoEntityRealmProxyInterface) object).realmGet$signatures();
        if (realmGet$signatures != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.signaturesIndex, rowIndex, realmGet$signatures, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.signaturesIndex, rowIndex, false);
        }

        TrustLevelEntity trustLevelEntityObj = ((KeyInfoEntityRealmProxyInterface) object).realmGet$trustLevelEntity();
        if (trustLevelEntityObj != null) {
            Long cachetrustLevelEntity = cache.get(trustLevelEntityObj);
            if (cachetrustLevelEntity == null) {
                // The recursion uses TrustLevelEntityRealmProxy.insertOrUpdate, so linked objects
                // also get explicit nulls.
                cachetrustLevelEntity = io.realm.TrustLevelEntityRealmProxy.insertOrUpdate(realm, trustLevelEntityObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.trustLevelEntityIndex, rowIndex, cachetrustLevelEntity, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.trustLevelEntityIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Applies the single-object insertOrUpdate logic to each element but looks up the table,
     * native pointer and column info once for the whole batch. Objects already in cache are
     * skipped, so duplicates in the iterator, or objects written earlier through a link, are
     * written once.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity.class);
        long tableNativePtr = table.getNativePtr();
        KeyInfoEntityColumnInfo columnInfo = (KeyInfoEntityColumnInfo) realm.getSchema().getColumnInfo(org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity.class);
        org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity object = null;
        while (objects.hasNext()) {
            object = (org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity) objects.next();
            if(!cache.containsKey(object)) {
                // A live proxy from a realm at the same path is only recorded in the cache under
                // its existing key, so later links to it resolve without a new row.
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy realmObjectProxy = (RealmObjectProxy)object;
                    if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);

                String realmGet$publicKeyBase64 = ((KeyInfoEntityRealmProxyInterface) object).realmGet$publicKeyBase64();
                if (realmGet$publicKeyBase64 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.publicKeyBase64Index, rowIndex, realmGet$publicKeyBase64, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.publicKeyBase64Index, rowIndex, false);
                }

                OsList osList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.usagesIndex);
                osList.removeAll();
                RealmList<java.lang.String> realmGet$usages = ((KeyInfoEntityRealmProxyInterface) object).realmGet$usages();
                if (realmGet$usages != null) {
                    for (java.lang.String realmGet$usagesItem : realmGet$usages) {
                        if (realmGet$usagesItem == null) {
                            osList.addNull();
                        } else {
                            osList.addString(realmGet$usagesItem);
                        }
                    }
                }

                String realmGet$signatures = ((KeyInfoEntityRealmProxyInterface) object).realmGet$signatures();
                if (realmGet$signatures != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.signaturesIndex, rowIndex, realmGet$signatures, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.signaturesIndex, rowIndex, false);
                }

                TrustLevelEntity trustLevelEntityObj = ((KeyInfoEntityRealmProxyInterface) object).realmGet$trustLevelEntity();
                if (trustLevelEntityObj != null) {
                    Long cachetrustLevelEntity = cache.get(trustLevelEntityObj);
                    if (cachetrustLevelEntity == null) {
                        cachetrustLevelEntity = io.realm.TrustLevelEntityRealmProxy.insertOrUpdate(realm, trustLevelEntityObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.trustLevelEntityIndex, rowIndex, cachetrustLevelEntity, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.trustLevelEntityIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Returns null past maxDepth or for null input. For example, with maxDepth 0 the top object is
     * copied, but the nested call for trustLevelEntity runs at depth 1 > 0 and returns null, so
     * the copy's link is null.
     */
    public static org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity createDetachedCopy(org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity unmanagedObject;
        // The first visit creates the plain object and records the depth it was reached at.
        if (cachedObject == null) {
            unmanagedObject = new org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity) cachedObject.object;
            }
            unmanagedObject = (org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        KeyInfoEntityRealmProxyInterface unmanagedCopy = (KeyInfoEntityRealmProxyInterface) unmanagedObject;
        KeyInfoEntityRealmProxyInterface realmSource = (KeyInfoEntityRealmProxyInterface) realmObject;
        // Cast to Realm, so a source proxy held by another BaseRealm subtype would throw
        // ClassCastException here.
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedCopy.realmSet$publicKeyBase64(realmSource.realmGet$publicKeyBase64());

        // Deep copy of usages
        unmanagedCopy.realmSet$usages(new RealmList<java.lang.String>());
        // The strings are copied into a fresh unmanaged list, so the detached object does not
        // share the managed list view.
        unmanagedCopy.realmGet$usages().addAll(realmSource.realmGet$usages());
        unmanagedCopy.realmSet$signatures(realmSource.realmGet$signatures());

        // Deep copy of trustLevelEntity
        unmanagedCopy.realmSet$trustLevelEntity(io.realm.TrustLevelEntityRealmProxy.createDetachedCopy(realmSource.realmGet$trustLevelEntity(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted or closed object yields a fixed marker instead of throwing from the getters
        // below.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("KeyInfoEntity = proxy[");
        stringBuilder.append("{publicKeyBase64:");
        stringBuilder.append(realmGet$publicKeyBase64() != null ? realmGet$publicKeyBase64() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{usages:");
        // The list is shown only by its size, for example "RealmList<String>[2]", and the link
        // only by its type name or "null".
        stringBuilder.append("RealmList<String>[").append(realmGet$usages().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{signatures:");
        stringBuilder.append(realmGet$signatures() != null ? realmGet$signatures() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trustLevelEntity:");
        stringBuilder.append(realmGet$trustLevelEntity() != null ? "TrustLevelEntity" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the realm path, table name and object key, so proxies for the same row in the same
     * file hash alike. The 64-bit key is folded into an int by XOR of its halves: key 0x100000002
     * gives 1 ^ 2 = 3.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only if they have the same class, realm path, frozen state, version
     * id, table name and object key. A frozen and a live proxy for the same row are therefore
     * unequal, as are two frozen proxies taken at different versions.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        io.realm.KeyInfoEntityRealmProxy aKeyInfoEntity = (io.realm.KeyInfoEntityRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aKeyInfoEntity.proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Version ids are compared even for live realms, which share a version only when they are
        // read at the same point.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) { return false; }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aKeyInfoEntity.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (proxyState.getRow$realm().getObjectKey() != aKeyInfoEntity.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
