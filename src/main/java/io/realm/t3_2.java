/*
 * Maps CrossSigningInfoEntity onto one row of a Realm table with the columns userId (the primary
 * key), wasUserVerifiedOnce, and crossSigningKeys (a list of links to KeyInfoEntity rows). To bind
 * a proxy, l and d put the realm, row and column info in the thread's object context.
 * realm$injectObjectContext copies them into b and a, and the realmGet$/realmSet$ accessors then
 * read and write that row. The static methods i, j and k write plain objects straight into the
 * table, keyed by a shared object-to-row-key cache. c and d copy objects in as managed proxies,
 * with m overwriting an existing row, and f builds unmanaged copies down to a depth limit. Linked
 * KeyInfoEntity items go to the matching b4_2 methods with the same cache, so an object met twice
 * maps to one row.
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

import org.gallarel.android.sdk.internal.crypto.store.db.model.CrossSigningInfoEntity;
import org.gallarel.android.sdk.internal.crypto.store.db.model.KeyInfoEntity;

/**
 * Each instance is bound to one row through b, and the accessors below override those of
 * CrossSigningInfoEntity so that they read and write that row.
 */
public class t3_2 extends CrossSigningInfoEntity
        implements RealmObjectProxy, u3_2 {

    // Column keys of userId, wasUserVerifiedOnce and crossSigningKeys
    static final class a_2 extends ColumnInfo {
        /**
         * These keys are set only by the constructor or by copy, and every accessor and static
         * writer in this file reads them.
         */
        long e;
        long f;
        long g;

        a_2(OsSchemaInfo schemaInfo) {
            // The 3 is the number of columns registered below, and it matches the property count
            // given to the schema builder in g.
            super(3);
            // The schema is looked up by the class name, and each addColumnDetails call returns
            // the key that is stored in the matching field.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("CrossSigningInfoEntity");
            this.e = this.addColumnDetails("userId", "userId", objectSchemaInfo);
            this.f = this.addColumnDetails("wasUserVerifiedOnce", "wasUserVerifiedOnce", objectSchemaInfo);
            this.g = this.addColumnDetails("crossSigningKeys", "crossSigningKeys", objectSchemaInfo);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts throw ClassCastException if either argument is a different ColumnInfo
            // subtype; only the three column keys are copied.
            a_2 src = (a_2) rawSrc;
            a_2 dst = (a_2) rawDst;
            dst.e = src.e;
            dst.f = src.f;
            dst.g = src.g;
        }
    }

    /**
     * Stays null until realm$injectObjectContext runs; it then holds the realm, the bound row, the
     * accept-default-value flag and the excluded field names.
     */
    private ProxyState<CrossSigningInfoEntity> b;
    /**
     * Column keys taken from the thread's object context; each accessor uses them to address the
     * row.
     */
    private a_2 a;
    /**
     * Built by the first realmGet$crossSigningKeys call and then returned on every later call, so
     * callers share one list instance.
     */
    private RealmList<KeyInfoEntity> c;
    /**
     * Built once when the class is initialised and returned by h on every call.
     */
    private static final OsObjectSchemaInfo d = g();

    t3_2() {
        // b must already be set by realm$injectObjectContext when this body runs; otherwise this
        // line throws NullPointerException.
        b.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call returns here, so the existing state and row binding are kept.
        if (b != null) {
            return;
        }
        // The context is per thread: callers set it just before constructing a proxy and clear it
        // afterwards, as l does.
        final BaseRealm.RealmObjectContext localRealmContext = BaseRealm.objectContext.get();
        // This cast assumes that the context carries an a_2, which l and d ensure by passing this
        // class's column info.
        this.a = (a_2) localRealmContext.getColumnInfo();
        this.b = new ProxyState<CrossSigningInfoEntity>(this);
        b.setRealm$realm(localRealmContext.getRealm());
        b.setRow$realm(localRealmContext.getRow());
        // This flag decides whether setters called while the object is under construction write
        // their values or drop them.
        b.setAcceptDefaultValue$realm(localRealmContext.getAcceptDefaultValue());
        b.setExcludeFields$realm(localRealmContext.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$userId() {
        // The realm is checked before the row is read, so a Realm that fails checkIfValid reports
        // that before any column access.
        b.getRealm$realm().checkIfValid();
        return (java.lang.String) b.getRow$realm().getString(a.e);
    }

    @Override
    public void realmSet$userId(String value) {
        // Primary Key
        if (b.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        } else {
            // The validity check runs first, so on an invalid Realm its error comes before the
            // primary-key error.
            b.getRealm$realm().checkIfValid();
            // the primary key for this object was already set. The object is managed and the PK cannot be changed.
            throw new io.realm.exceptions.RealmException("Primary key field 'userId' cannot be changed after object was created.");
        }
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$wasUserVerifiedOnce() {
        b.getRealm$realm().checkIfValid();
        return (boolean) b.getRow$realm().getBoolean(a.f);
    }

    @Override
    public void realmSet$wasUserVerifiedOnce(boolean value) {
        // During construction the value is dropped unless defaults are accepted. If they are, it
        // is written through the table with the final true, which marks it as a default.
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            row.getTable().setBoolean(a.f, row.getObjectKey(), value, true);
            return;
        }
        // After construction, every write is a plain row update on a valid realm.
        b.getRealm$realm().checkIfValid();
        b.getRow$realm().setBoolean(a.f, value);
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<KeyInfoEntity> realmGet$crossSigningKeys() {
        b.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (c != null) {
            return c;
        } else {
            // The wrapper is built over the row's native list for column g, and it reflects later
            // changes to that list.
            OsList osList = b.getRow$realm().getModelList(a.g);
            c = new RealmList<KeyInfoEntity>(KeyInfoEntity.class, osList, b.getRealm$realm());
            return c;
        }
    }

    @Override
    public void realmSet$crossSigningKeys(RealmList<KeyInfoEntity> value) {
        // During construction the list is dropped when defaults are not accepted or when
        // crossSigningKeys is among the excluded fields.
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            if (b.getExcludeFields$realm().contains("crossSigningKeys")) {
                return;
            }
            // An unmanaged list is rebuilt so that its links can be stored: null and managed items
            // are kept as they are, and each unmanaged item is replaced by its copyToRealm result.
            // For example, [managed k1, unmanaged k2] becomes [k1, copy of k2].
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) b.getRealm$realm();
                final RealmList<KeyInfoEntity> original = value;
                value = new RealmList<KeyInfoEntity>();
                for (KeyInfoEntity item: original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Both the construction path and the normal path end here and write the stored links.
        b.getRealm$realm().checkIfValid();
        OsList links = b.getRow$realm().getModelList(a.g);
        // Equal sizes overwrite slot by slot: value size 2 against stored size 2 gives setRow(0)
        // and setRow(1). Sizes 3 and 2 instead clear the list and add three rows, and a null value
        // just clears it.
        if (value != null && value.size() == links.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                KeyInfoEntity linkedObject = value.get(i);
                // checkValidObject runs on each item before the item is cast to RealmObjectProxy
                // and its row key is read.
                b.checkValidObject(linkedObject);
                // Slot i now points to the row of value.get(i); the list length is unchanged.
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            links.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                KeyInfoEntity linkedObject = value.get(i);
                b.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return b;
    }

    // Builds the schema this proxy expects for CrossSigningInfoEntity
    private static OsObjectSchemaInfo g() {
        // The count of 3 here must stay in step with the three properties added below and with
        // super(3) in a_2.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "CrossSigningInfoEntity", false, 3, 0);
        // userId is flagged as the primary key and is not required, so null is an allowed key
        // value; i, j, k and d search for it with the null-specific finders.
        builder.addPersistedProperty("", "userId", RealmFieldType.STRING, true, false, false);
        // wasUserVerifiedOnce is required, so its column holds no nulls.
        builder.addPersistedProperty("", "wasUserVerifiedOnce", RealmFieldType.BOOLEAN, false, false, true);
        // The list's target class is KeyInfoEntity, whose rows b4_2 writes in the static methods
        // below.
        builder.addPersistedLinkProperty("", "crossSigningKeys", RealmFieldType.LIST, "KeyInfoEntity");
        return builder.build();
    }

    /**
     * Returns the single instance held in d rather than building a new schema.
     */
    public static OsObjectSchemaInfo h() {
        return d;
    }

    /**
     * Each call builds fresh column info by reading the given schema.
     */
    public static a_2 e(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    // Inserts the object; an existing row with the same primary key is an error
    @SuppressWarnings("cast")
    public static long i(Realm realm, CrossSigningInfoEntity object, Map<RealmModel, Long> cache) {
        // A live proxy that belongs to a Realm with the same path is already stored, so its row
        // key is returned and nothing is written. Frozen objects, and proxies of other Realms, are
        // written as data instead.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(CrossSigningInfoEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(CrossSigningInfoEntity.class);
        // Despite the variable name, this is the userId column key from a_2.e.
        long primaryKeyColumnIndex = columnInfo.e;
        String primaryKeyValue = object.realmGet$userId();
        long objKey = Table.NO_MATCH;
        // A null userId is matched by findFirstNull, so at most one row can hold the null key.
        if (primaryKeyValue == null) {
            objKey = Table.nativeFindFirstNull(tableNativePtr, primaryKeyColumnIndex);
        } else {
            objKey = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, primaryKeyValue);
        }
        // i only inserts: an existing userId, for example a second "u1", reaches
        // throwDuplicatePrimaryKeyException before any field of that row is written.
        if (objKey == Table.NO_MATCH) {
            objKey = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The object is cached before its links are written, so nested b4_2 calls that share the
        // cache and meet it again get this key instead of inserting again.
        cache.put(object, objKey);
        // The final false writes the flag as a normal value rather than a default.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.f, objKey, object.realmGet$wasUserVerifiedOnce(), false);

        RealmList<KeyInfoEntity> crossSigningKeysList = object.realmGet$crossSigningKeys();
        // A null list leaves the new row's link list empty.
        if (crossSigningKeysList != null) {
            OsList crossSigningKeysOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.g);
            for (KeyInfoEntity crossSigningKeysItem : crossSigningKeysList) {
                // An item already in the cache reuses its row key; otherwise b4_2.i is called with
                // the same cache, and the key it returns is linked.
                Long cacheItemIndexcrossSigningKeys = cache.get(crossSigningKeysItem);
                if (cacheItemIndexcrossSigningKeys == null) {
                    cacheItemIndexcrossSigningKeys = b4_2.i(realm, crossSigningKeysItem, cache);
                }
                crossSigningKeysOsList.addRow(cacheItemIndexcrossSigningKeys);
            }
        }

        return objKey;
    }

    // Inserts the object or updates the row with the same primary key
    @SuppressWarnings("cast")
    public static long j(Realm realm, CrossSigningInfoEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(CrossSigningInfoEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(CrossSigningInfoEntity.class);
        long primaryKeyColumnIndex = columnInfo.e;
        String primaryKeyValue = object.realmGet$userId();
        long objKey = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            objKey = Table.nativeFindFirstNull(tableNativePtr, primaryKeyColumnIndex);
        } else {
            objKey = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, primaryKeyValue);
        }
        // Unlike i, a row that matches the userId is reused, and its fields and links are
        // overwritten.
        if (objKey == Table.NO_MATCH) {
            objKey = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, primaryKeyValue);
        }
        cache.put(object, objKey);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.f, objKey, object.realmGet$wasUserVerifiedOnce(), false);

        OsList crossSigningKeysOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.g);
        RealmList<KeyInfoEntity> crossSigningKeysList = object.realmGet$crossSigningKeys();
        // For example, a stored list of 2 and a new list of 2 are overwritten with setRow. A new
        // list of 3 clears and re-adds, and a null list clears the stored links and adds nothing.
        if (crossSigningKeysList != null && crossSigningKeysList.size() == crossSigningKeysOsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = crossSigningKeysList.size();
            for (int i = 0; i < objects; i++) {
                KeyInfoEntity crossSigningKeysItem = crossSigningKeysList.get(i);
                Long cacheItemIndexcrossSigningKeys = cache.get(crossSigningKeysItem);
                if (cacheItemIndexcrossSigningKeys == null) {
                    // Items go through b4_2.j, so linked rows that already exist are updated
                    // rather than rejected.
                    cacheItemIndexcrossSigningKeys = b4_2.j(realm, crossSigningKeysItem, cache);
                }
                crossSigningKeysOsList.setRow(i, cacheItemIndexcrossSigningKeys);
            }
        } else {
            crossSigningKeysOsList.removeAll();
            if (crossSigningKeysList != null) {
                for (KeyInfoEntity crossSigningKeysItem : crossSigningKeysList) {
                    Long cacheItemIndexcrossSigningKeys = cache.get(crossSigningKeysItem);
                    if (cacheItemIndexcrossSigningKeys == null) {
                        cacheItemIndexcrossSigningKeys = b4_2.j(realm, crossSigningKeysItem, cache);
                    }
                    crossSigningKeysOsList.addRow(cacheItemIndexcrossSigningKeys);
                }
            }
        }

        return objKey;
    }

    // Inserts or updates every object of the iterator
    public static void k(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // The table, native pointer and column keys are looked up once for the whole batch rather
        // than once per object.
        Table table = realm.getTable(CrossSigningInfoEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(CrossSigningInfoEntity.class);
        long primaryKeyColumnIndex = columnInfo.e;
        CrossSigningInfoEntity object = null;
        while (objects.hasNext()) {
            object = (CrossSigningInfoEntity) objects.next();
            // Objects already in the cache, including repeats within this iterator, are skipped
            // and written at most once.
            if(!cache.containsKey(object)) {
                // A live proxy of a Realm with the same path only records its row key, and the
                // loop moves on to the next object.
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                String primaryKeyValue = object.realmGet$userId();
                long objKey = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    objKey = Table.nativeFindFirstNull(tableNativePtr, primaryKeyColumnIndex);
                } else {
                    objKey = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, primaryKeyValue);
                }
                // Like j, a matching userId row is reused; only a missing key creates a row.
                if (objKey == Table.NO_MATCH) {
                    objKey = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, primaryKeyValue);
                }
                cache.put(object, objKey);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.f, objKey, object.realmGet$wasUserVerifiedOnce(), false);

                OsList crossSigningKeysOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.g);
                RealmList<KeyInfoEntity> crossSigningKeysList = object.realmGet$crossSigningKeys();
                // Slot-by-slot overwrite for equal lengths; otherwise clear and append, and a null
                // list leaves the links cleared.
                if (crossSigningKeysList != null && crossSigningKeysList.size() == crossSigningKeysOsList.size()) {
                    int objectCount = crossSigningKeysList.size();
                    for (int i = 0; i < objectCount; i++) {
                        KeyInfoEntity crossSigningKeysItem = crossSigningKeysList.get(i);
                        Long cacheItemIndexcrossSigningKeys = cache.get(crossSigningKeysItem);
                        if (cacheItemIndexcrossSigningKeys == null) {
                            cacheItemIndexcrossSigningKeys = b4_2.j(realm, crossSigningKeysItem, cache);
                        }
                        crossSigningKeysOsList.setRow(i, cacheItemIndexcrossSigningKeys);
                    }
                } else {
                    crossSigningKeysOsList.removeAll();
                    if (crossSigningKeysList != null) {
                        for (KeyInfoEntity crossSigningKeysItem : crossSigningKeysList) {
                            Long cacheItemIndexcrossSigningKeys = cache.get(crossSigningKeysItem);
                            if (cacheItemIndexcrossSigningKeys == null) {
                                cacheItemIndexcrossSigningKeys = b4_2.j(realm, crossSigningKeysItem, cache);
                            }
                            crossSigningKeysOsList.addRow(cacheItemIndexcrossSigningKeys);
                        }
                    }
                }

            }
        }
    }

    // Creates an unmanaged copy, following links down to maxDepth
    public static CrossSigningInfoEntity f(CrossSigningInfoEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null object, or a depth past maxDepth, yields null. Copying starts from currentDepth,
        // usually 0.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        CrossSigningInfoEntity unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (CrossSigningInfoEntity) cachedObject.object;
            }
            unmanagedObject = (CrossSigningInfoEntity) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new CrossSigningInfoEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        @SuppressWarnings("cast")
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // These calls go to the plain CrossSigningInfoEntity setters, because unmanagedObject is
        // not a proxy.
        unmanagedObject.realmSet$userId(realmObject.realmGet$userId());
        unmanagedObject.realmSet$wasUserVerifiedOnce(realmObject.realmGet$wasUserVerifiedOnce());

        // Deep copy of crossSigningKeys
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$crossSigningKeys(null);
        } else {
            RealmList<KeyInfoEntity> managedcrossSigningKeysList = realmObject.realmGet$crossSigningKeys();
            RealmList<KeyInfoEntity> unmanagedcrossSigningKeysList = new RealmList<KeyInfoEntity>();
            // The empty list is attached before it is filled, and each item is copied by b4_2.f
            // one level deeper. With maxDepth 1, the items are copied at depth 1 with their own
            // links cut off.
            unmanagedObject.realmSet$crossSigningKeys(unmanagedcrossSigningKeysList);
            int nextDepth = currentDepth + 1;
            int size = managedcrossSigningKeysList.size();
            for (int i = 0; i < size; i++) {
                KeyInfoEntity item = b4_2.f(managedcrossSigningKeysList.get(i), nextDepth, maxDepth, cache);
                unmanagedcrossSigningKeysList.add(item);
            }
        }

        return unmanagedObject;
    }

    // Copies a new object into the Realm; linked keys are copied or taken from the cache
    public static CrossSigningInfoEntity c(Realm realm, a_2 columnInfo, CrossSigningInfoEntity newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already copied during this operation returns its earlier managed copy, so no
        // second row is created.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (CrossSigningInfoEntity) cachedRealmObject;
        }

        Table table = realm.getTable(CrossSigningInfoEntity.class);
        // The builder collects the scalar values together with the import flags, and
        // createNewObject writes them as a new row in one step.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.e, newObject.realmGet$userId());
        builder.addBoolean(columnInfo.f, newObject.realmGet$wasUserVerifiedOnce());

        // The new proxy goes into the cache before the list is filled
        t3_2 managedCopy = l(realm, builder.createNewObject());
        // Caching before the list is filled means that nested copies which reach newObject again
        // get managedCopy, rather than a second insert with the same userId.
        cache.put(newObject, managedCopy);

        RealmList<KeyInfoEntity> crossSigningKeysList = newObject.realmGet$crossSigningKeys();
        if (crossSigningKeysList != null) {
            RealmList<KeyInfoEntity> crossSigningKeysManagedList = managedCopy.realmGet$crossSigningKeys();
            // The managed list is cleared and then appended in the input order, so the stored
            // links match the input list exactly.
            crossSigningKeysManagedList.clear();
            for (int i = 0; i < crossSigningKeysList.size(); i++) {
                KeyInfoEntity crossSigningKeysItem = crossSigningKeysList.get(i);
                KeyInfoEntity cachekeyInfoEntity = (KeyInfoEntity) cache.get(crossSigningKeysItem);
                if (cachekeyInfoEntity != null) {
                    crossSigningKeysManagedList.add(cachekeyInfoEntity);
                } else {
                    // Uncached items are copied by b4_2.d, and the update flag is passed on so
                    // that nested rows follow the same insert-or-update choice.
                    crossSigningKeysManagedList.add(b4_2.d(realm, (b4_2.a_2) realm.getSchema().getColumnInfo(KeyInfoEntity.class), crossSigningKeysItem, update, cache, flags));
                }
            }
        }

        return managedCopy;
    }

    // Returns the object itself if it already belongs to this Realm, else updates the row with the same userId or copies it
    public static CrossSigningInfoEntity d(Realm realm, a_2 columnInfo, CrossSigningInfoEntity object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip these checks and are always treated as data to copy.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // A proxy of a Realm on another thread is rejected with IllegalArgumentException
                // before anything is written.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A proxy of a Realm with the same path is already managed here and is returned
                // unchanged.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // The context is fetched here but used only when an existing row is found.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (CrossSigningInfoEntity) cachedRealmObject;
        }

        t3_2 realmObject = null;
        boolean canUpdate = update;
        // Without update the object goes straight to c as an insert; with update, a row with the
        // same userId is searched first.
        if (canUpdate) {
            Table table = realm.getTable(CrossSigningInfoEntity.class);
            long primaryKeyColumnIndex = columnInfo.e;
            String primaryKeyValue = object.realmGet$userId();
            long objKey;
            if (primaryKeyValue == null) {
                objKey = table.findFirstNull(primaryKeyColumnIndex);
            } else {
                objKey = table.findFirstString(primaryKeyColumnIndex, primaryKeyValue);
            }
            if (objKey == Table.NO_MATCH) {
                // No row has this userId, so the object is inserted by c even though an update was
                // requested.
                canUpdate = false;
            } else {
                try {
                    // The proxy is bound with defaults not accepted and no excluded fields. The
                    // finally block clears the context even if construction throws.
                    objectContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.EMPTY_LIST);
                    realmObject = new t3_2();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        if (canUpdate) {
            return m(realm, columnInfo, realmObject, object, cache, flags);
        }
        // c receives the original update flag, so linked items may still update their own rows.
        return c(realm, columnInfo, object, update, cache, flags);
    }

    // Creates a proxy bound to the given row
    static t3_2 l(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The column info is read from the realm's schema rather than passed in, so any BaseRealm
        // with this class in its schema works.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(CrossSigningInfoEntity.class), false, Collections.EMPTY_LIST);
        t3_2 proxy = new t3_2();
        // Clearing the context straight after construction keeps it from binding the next proxy
        // built on this thread.
        objectContext.clear();
        return proxy;
    }

    // Writes the fields of newObject over the existing realmObject
    @SuppressWarnings("cast")
    static CrossSigningInfoEntity m(Realm realm, a_2 columnInfo, CrossSigningInfoEntity realmObject, CrossSigningInfoEntity newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(CrossSigningInfoEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.e, newObject.realmGet$userId());
        builder.addBoolean(columnInfo.f, newObject.realmGet$wasUserVerifiedOnce());

        // Add object list fields
        RealmList<KeyInfoEntity> crossSigningKeysList = newObject.realmGet$crossSigningKeys();
        if (crossSigningKeysList != null) {
            RealmList<KeyInfoEntity> crossSigningKeysManagedCopy = new RealmList<KeyInfoEntity>();
            for (int i = 0; i < crossSigningKeysList.size(); i++) {
                KeyInfoEntity crossSigningKeysItem = crossSigningKeysList.get(i);
                KeyInfoEntity cachekeyInfoEntity = (KeyInfoEntity) cache.get(crossSigningKeysItem);
                if (cachekeyInfoEntity != null) {
                    crossSigningKeysManagedCopy.add(cachekeyInfoEntity);
                } else {
                    // Uncached items are resolved with update forced to true, so linked
                    // KeyInfoEntity rows are updated in place when their keys exist.
                    crossSigningKeysManagedCopy.add(b4_2.d(realm, (b4_2.a_2) realm.getSchema().getColumnInfo(KeyInfoEntity.class), crossSigningKeysItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.g, crossSigningKeysManagedCopy);
        } else {
            // A null list is written as an empty one, which clears the row's existing links.
            builder.addObjectList(columnInfo.g, new RealmList<KeyInfoEntity>());
        }

        // The collected values are applied by the builder, and realmObject is returned as the same
        // proxy.
        builder.updateExistingObject();
        return realmObject;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class is compared, so a plain CrossSigningInfoEntity never equals a proxy,
        // even one with the same field values.
        if (o == null || getClass() != o.getClass()) return false;
        t3_2 aCrossSigningInfoEntity = (t3_2)o;

        BaseRealm realm = this.b.getRealm$realm();
        BaseRealm otherRealm = aCrossSigningInfoEntity.b.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Proxies are equal only when the Realm path, frozen state, version ID, table name and row
        // key all match. Two proxies of the same row, one of them frozen, are not equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) { return false; }

        String tableName = b.getRow$realm().getTable().getName();
        String otherTableName = aCrossSigningInfoEntity.b.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return b.getRow$realm().getObjectKey() == aCrossSigningInfoEntity.b.getRow$realm().getObjectKey();
    }

    @Override
    public int hashCode() {
        String realmName = b.getRealm$realm().getPath();
        String tableName = b.getRow$realm().getTable().getName();
        long rowIndex = b.getRow$realm().getObjectKey();

        // The hash uses the path, table name and row key, a subset of what equals compares, so
        // equal proxies always hash alike.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit key is folded into an int: key 5 gives 5 ^ 0 = 5, and key 2^32 gives 2^32 ^
        // 1, which casts to 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // An invalid object returns a fixed text without touching its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("CrossSigningInfoEntity = proxy[");
        stringBuilder.append("{userId:");
        stringBuilder.append(realmGet$userId() != null ? realmGet$userId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{wasUserVerifiedOnce:");
        stringBuilder.append(realmGet$wasUserVerifiedOnce());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{crossSigningKeys:");
        // The list is printed only by its size, giving for example
        // {crossSigningKeys:RealmList<KeyInfoEntity>[2]}.
        stringBuilder.append("RealmList<KeyInfoEntity>[").append(realmGet$crossSigningKeys().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
