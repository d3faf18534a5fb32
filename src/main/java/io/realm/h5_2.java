/*
 * Maps EditAggregatedSummaryEntity onto a Realm table row whose only persisted field is
 * "editions", a list of links to EditionOfEvent. A proxy's ProxyState, which ties it to a realm
 * and a row, comes from the shared object context; newProxyInstance fills that context just before
 * constructing a proxy and clears it right after. Reads and writes of editions go through the
 * row's OsList, found by the column key held in a_2. Static helpers copy objects into a realm,
 * insert rows directly, and build detached unmanaged copies, each passing an identity cache along
 * to reuse handled objects and to reject a list item met twice.
 */
package io.realm;

import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Row;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.ColumnInfo;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.gallarel.android.sdk.internal.database.model.EditAggregatedSummaryEntity;
import org.gallarel.android.sdk.internal.database.model.EditionOfEvent;

/**
 * Managed proxy for EditAggregatedSummaryEntity: overrides the field accessors so that reads and
 * writes go to the bound row instead of plain Java fields.
 */
public class h5_2 extends EditAggregatedSummaryEntity implements RealmObjectProxy,
        i5_2 {

    /**
     * Holds the column key of the "editions" column, resolved by name from the
     * "EditAggregatedSummaryEntity" object schema; super(1) sizes it for that single column.
     */
    static final class a_2 extends ColumnInfo {
        long editionsIndex;

        a_2(OsSchemaInfo schemaInfo) {
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("EditAggregatedSummaryEntity");
            this.editionsIndex = addColumnDetails("editions", "editions", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.editionsIndex = src.editionsIndex;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = buildExpectedObjectSchemaInfo();

    private a_2 columnInfo;
    private ProxyState<EditAggregatedSummaryEntity> proxyState;
    /**
     * Lazily created wrapper over the row's list; after the first read, realmGet$editions keeps
     * returning this same instance.
     */
    private RealmList<EditionOfEvent> editionsRealmList;

    h5_2() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Once a ProxyState exists, later calls return here, so the first injected realm and row
        // stay in place.
        if (this.proxyState != null) {
            return;
        }

        // Copies the realm, row, column info, default-value flag and excluded fields that
        // newProxyInstance placed in the object context; called outside that window, it would read
        // whatever the context holds at that moment.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (a_2) context.getColumnInfo();
        this.proxyState = new ProxyState<EditAggregatedSummaryEntity>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    @Override
    public RealmList<EditionOfEvent> realmGet$editions() {
        // The realm is checked before the cached wrapper is returned, so a cached list is never
        // handed out from a realm that fails the check.
        proxyState.getRealm$realm().checkIfValid();
        if (editionsRealmList != null) {
            return editionsRealmList;
        } else {
            // On first access, the OsList is looked up through the column key from a_2 and wrapped
            // as a RealmList of EditionOfEvent bound to the same realm.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.editionsIndex);
            editionsRealmList = new RealmList<EditionOfEvent>(EditionOfEvent.class, osList, proxyState.getRealm$realm());
            return editionsRealmList;
        }
    }

    @Override
    public void realmSet$editions(RealmList<EditionOfEvent> value) {
        // While the object is under construction, this setter only proceeds when default values
        // are accepted and "editions" is not in the excluded fields. Otherwise the call returns
        // without changing anything.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm() || proxyState.getExcludeFields$realm().contains("editions")) {
                return;
            }
            // An unmanaged list is rebuilt item by item: null and already managed items go in
            // unchanged, and every other item is replaced by the result of realm.V0. A managed
            // list is used as it is.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<EditionOfEvent> original = value;
                value = new RealmList<EditionOfEvent>();
                for (EditionOfEvent item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.V0(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList modelList = proxyState.getRow$realm().getModelList(columnInfo.editionsIndex);
        // With the same length, the existing slots are overwritten. Example: the stored list has 3
        // links and value has 3, so setRow runs for indexes 0, 1 and 2. If value had 2, the list
        // would be emptied and two rows appended; if value is null, the list is emptied and the
        // method returns.
        if (value != null && value.size() == modelList.size()) {
            // Same length: overwrite each element in place instead of clearing the list
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                EditionOfEvent linkedObject = value.get(i);
                // Each element is checked before the cast to RealmObjectProxy, since its object
                // key is read from its own ProxyState row.
                proxyState.checkValidObject(linkedObject);
                modelList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            modelList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                EditionOfEvent linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                modelList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    private static OsObjectSchemaInfo buildExpectedObjectSchemaInfo() {
        // Describes the schema this proxy expects: a single persisted list-of-links property
        // "editions" whose targets are EditionOfEvent objects.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "EditAggregatedSummaryEntity", false, 1, 0);
        builder.addPersistedLinkProperty("", "editions", RealmFieldType.LIST, "EditionOfEvent");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static a_2 createColumnInfo(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    public static EditAggregatedSummaryEntity copyOrUpdate(Realm realm, a_2 columnInfo, EditAggregatedSummaryEntity editAggregatedSummaryEntity, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A live managed object from a realm on the same thread and with the same path is returned
        // unchanged. One from another thread throws. Frozen and unmanaged objects, and those from
        // a realm with a different path, fall through to the cache and then to copy.
        if (editAggregatedSummaryEntity instanceof RealmObjectProxy && !RealmObject.isFrozen(editAggregatedSummaryEntity)) {
            final RealmObjectProxy proxy = (RealmObjectProxy)editAggregatedSummaryEntity;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return editAggregatedSummaryEntity;
                }
            }
        }
        final BaseRealm.RealmObjectContext localRealmContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the proxies already made during this copy pass, so an
        // object reached twice is copied only once.
        RealmObjectProxy cachedRealmObject = cache.get(editAggregatedSummaryEntity);
        if (cachedRealmObject != null) {
            return (EditAggregatedSummaryEntity) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, editAggregatedSummaryEntity, update, cache, flags);
        }
    }

    public static EditAggregatedSummaryEntity copy(Realm realm, a_2 columnInfo, EditAggregatedSummaryEntity newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (EditAggregatedSummaryEntity) cachedRealmObject;
        }

        // A fresh row is created and its proxy is cached before the list is copied, so later
        // lookups of newObject in the same pass resolve to this copy.
        Table table = realm.getTable(EditAggregatedSummaryEntity.class);
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        h5_2 realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, realmObjectCopy);

        RealmList<EditionOfEvent> editionsList = newObject.realmGet$editions();
        if (editionsList != null) {
            RealmList<EditionOfEvent> editionsRealmList = realmObjectCopy.realmGet$editions();
            // The new row's list is cleared before items are appended, so only the source items
            // end up in it.
            editionsRealmList.clear();
            for (int i = 0; i < editionsList.size(); i++) {
                EditionOfEvent editionsItem = editionsList.get(i);
                // A cache hit means the item was already copied under some parent, which is
                // rejected. Example: if the same EditionOfEvent instance appears twice in
                // editionsList, the second occurrence throws IllegalArgumentException.
                EditionOfEvent cacheEditions = (EditionOfEvent) cache.get(editionsItem);
                if (cacheEditions != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. " +
                            "This object was already copied, so another object is pointing to it: cacheeditions.toString()");
                } else {
                    // Embedded item: create an empty element in the list, then fill it from the source
                    long index = editionsRealmList.getOsList().createAndAddEmbeddedObject();
                    j5_2 realmEditions = j5_2.newProxyInstance(realm, realm.getTable(EditionOfEvent.class).getUncheckedRow(index));
                    cache.put(editionsItem, realmEditions);
                    // The element's fields are filled using a fresh empty cache and no import
                    // flags, separate from the outer cache.
                    j5_2.updateEmbeddedObject(realm, editionsItem, realmEditions, new HashMap<>(), Collections.<ImportFlag>emptySet());
                }
            }
        }
        return realmObjectCopy;
    }

    /**
     * Returns the object key of the written row. A live managed object from a realm with the same
     * path returns its existing key and nothing is written.
     */
    public static long insert(Realm realm, EditAggregatedSummaryEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(EditAggregatedSummaryEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(EditAggregatedSummaryEntity.class);
        // A new row is always created for any other object, and its key is cached before the list
        // is walked, so duplicate list items can be detected against it.
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        RealmList<EditionOfEvent> editionsList = object.realmGet$editions();
        if (editionsList != null) {
            OsList editionsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.editionsIndex);
            for (EditionOfEvent editionsItem : editionsList) {
                Long cacheItemIndexEditions = cache.get(editionsItem);
                if (cacheItemIndexEditions != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. " +
                            "This object was already copied, so another object is pointing to it: " + cacheItemIndexEditions.toString() );
                }
                // The parent table, the list column key and the parent's object key are passed so
                // that each item is written into this row's editions list.
                j5_2.insert(realm, table, columnInfo.editionsIndex, objKey, editionsItem, cache);
            }
        }
        return objKey;
    }

    public static long insertOrUpdate(Realm realm, EditAggregatedSummaryEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(EditAggregatedSummaryEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(EditAggregatedSummaryEntity.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        // Unlike insert, the OsList is opened even when editions is null, and it is emptied before
        // any items are added.
        OsList editionsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.editionsIndex);
        RealmList<EditionOfEvent> editionsList = object.realmGet$editions();
        editionsOsList.removeAll();
        if (editionsList != null) {
            for (EditionOfEvent editionsItem : editionsList) {
                Long cacheItemIndexEditions = cache.get(editionsItem);
                if (cacheItemIndexEditions != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. " +
                            "This object was already copied, so another object is pointing to it: " + cacheItemIndexEditions.toString() );
                }
                j5_2.insertOrUpdate(realm, table, columnInfo.editionsIndex, objKey, editionsItem, cache);
            }
        }
        return objKey;
    }

    /**
     * Bulk form of insertOrUpdate. Objects already in the cache are skipped. Managed objects from
     * a realm with the same path only record their existing key. Every other object gets a new
     * row, and its editions are written the same way as in the single-object form.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(EditAggregatedSummaryEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(EditAggregatedSummaryEntity.class);
        EditAggregatedSummaryEntity object = null;
        while (objects.hasNext()) {
            object = (EditAggregatedSummaryEntity) objects.next();
            // Duplicates within the iterator are handled once, because the first pass puts each
            // object into the cache.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy)object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                OsList editionsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.editionsIndex);
                RealmList<EditionOfEvent> editionsList = object.realmGet$editions();
                editionsOsList.removeAll();
                if (editionsList != null) {
                    for (EditionOfEvent editionsItem : editionsList) {
                        Long cacheItemIndexEditions = cache.get(editionsItem);
                        if (cacheItemIndexEditions != null) {
                            throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. " +
                                    "This object was already copied, so another object is pointing to it: " + cacheItemIndexEditions.toString() );
                        }
                        j5_2.insertOrUpdate(realm, table, columnInfo.editionsIndex, objKey, editionsItem, cache);
                    }
                }
            }
        }
    }

    /**
     * Returns null when currentDepth exceeds maxDepth or the object is null. Example with maxDepth
     * 1: at depth 0 the copy gets a list of detached copies of each edition, made at depth 1,
     * while a call at depth 1 sets editions to null.
     */
    public static EditAggregatedSummaryEntity createDetachedCopy(EditAggregatedSummaryEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        EditAggregatedSummaryEntity unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new EditAggregatedSummaryEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy first made at this depth or shallower is returned as it is. Reaching the same
            // object at a shallower depth reuses that unmanaged copy, lowers minDepth and refills
            // editions. Example: an object first cached at depth 2 and then reached at depth 1 is
            // refilled, since 1 is less than 2.
            if (currentDepth >= cachedObject.minDepth) {
                return (EditAggregatedSummaryEntity) cachedObject.object;
            }
            unmanagedObject = (EditAggregatedSummaryEntity) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm baseRealm = (Realm) ((RealmObjectProxy)realmObject).realmGet$proxyState().getRealm$realm();
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$editions(null);
        } else {
            RealmList<EditionOfEvent> managededitions = realmObject.realmGet$editions();
            RealmList<EditionOfEvent> unmanagededitions = new RealmList<EditionOfEvent>();
            // The empty list is attached to the unmanaged object before it is filled, and items
            // are appended to that same instance.
            unmanagedObject.realmSet$editions(unmanagededitions);
            int nextDepth = currentDepth + 1;
            int size = managededitions.size();
            for (int i = 0; i < size; i++) {
                // A null returned for an item, for example past maxDepth, is still added, so the
                // list keeps the managed list's size.
                EditionOfEvent item = j5_2.createDetachedCopy(managededitions.get(i), nextDepth, maxDepth, cache);
                unmanagededitions.add(item);
            }
        }
        return unmanagedObject;
    }

    /**
     * The object context is set with acceptDefaultValue false and no excluded fields, so while the
     * proxy is under construction the editions setter returns without writing.
     */
    static h5_2 newProxyInstance(BaseRealm realm, Row row) {
        // The proxy is built without accepting default values
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(EditAggregatedSummaryEntity.class), false, Collections.<String>emptyList());
        h5_2 obj = new h5_2();
        // Cleared right after construction, so these values do not carry over to the next proxy
        // built from the context.
        objectContext.clear();
        return obj;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Combines realm path, table name and object key using the usual 17/31 scheme. The 64-bit
        // key is folded to an int by XOR-ing its high and low halves, and a null path or table
        // name adds 0.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        h5_2 aEditAggregatedSummaryEntity = (h5_2)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aEditAggregatedSummaryEntity.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Proxies are equal only when the class, realm path, frozen state, version ID, table name
        // and object key all match. The same row seen at two different versions is therefore not
        // equal.
        if (proxyState.getRealm$realm().isFrozen() != aEditAggregatedSummaryEntity.proxyState.getRealm$realm().isFrozen()) {
            return false;
        }

        if (!proxyState.getRealm$realm().sharedRealm.getVersionID().equals(aEditAggregatedSummaryEntity.proxyState.getRealm$realm().sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aEditAggregatedSummaryEntity.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return proxyState.getRow$realm().getObjectKey() == aEditAggregatedSummaryEntity.proxyState.getRow$realm().getObjectKey();
    }

    @Override
    public String toString() {
        // An invalid object gets a fixed text, since reading editions from it would not be
        // possible.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("EditAggregatedSummaryEntity = proxy[");
        {
            stringBuilder.append("{editions:");
            // Only the list size is printed. Example for three links: "EditAggregatedSummaryEntity
            // = proxy[{editions:RealmList<EditionOfEvent>[3]}]".
            stringBuilder.append("RealmList<EditionOfEvent>[").append(realmGet$editions().size()).append("]");
        }
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
