/*
 * Binds PushRulesEntity objects to their Realm table row, a required string scope, a list of links
 * to PushRuleEntity and an optional string kindStr. A proxy reads and writes through its
 * ProxyState row, which realm$injectObjectContext fills from the thread's object context when
 * newProxyInstance builds the proxy. The static copy, insert and insertOrUpdate methods write a
 * plain object into a Realm and its linked rules, and createDetachedCopy builds a plain copy back.
 * Each of them threads a shared cache keyed by source object so that repeated or cyclic references
 * map to a single row or copy.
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

import org.gallarel.android.sdk.internal.database.model.PushRuleEntity;
import org.gallarel.android.sdk.internal.database.model.PushRulesEntity;

/**
 * This class is an interface between the Realm Database and your model class PushRulesEntity. It also contains useful
 * methods to access and modify the database content.
 * <p>
 * You are not supposed to use this class directly. Instead use the PushRulesEntity class.
 * </p>
 */
@SuppressWarnings("all")
public class n6_2 extends PushRulesEntity
        implements RealmObjectProxy, o6_2 {

    /**
     * Built once at class load; it is the schema this proxy expects the PushRulesEntity table to
     * have.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Column keys for this object's Realm, taken from the object context at injection; every
     * getter and setter reads its column through these keys.
     */
    private PushRulesEntityColumnInfo columnInfo;
    /**
     * Holds the realm, the row, the default-value flag and the excluded fields; it stays null
     * until realm$injectObjectContext runs.
     */
    private ProxyState<PushRulesEntity> proxyState;
    /**
     * Lazily created wrapper over the pushRules link list, reused on every later call of
     * realmGet$pushRules.
     */
    private RealmList<PushRuleEntity> pushRulesList;

    /**
     * Maps the three PushRulesEntity properties to column keys looked up by name in a schema.
     */
    static final class PushRulesEntityColumnInfo extends ColumnInfo {
        long scopeIndex;
        long pushRulesIndex;
        long kindStrIndex;

        PushRulesEntityColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity of 3 matches the three columns registered below.
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PushRulesEntity");
            this.scopeIndex = addColumnDetails("scope", "scope", objectSchemaInfo);
            this.pushRulesIndex = addColumnDetails("pushRules", "pushRules", objectSchemaInfo);
            this.kindStrIndex = addColumnDetails("kindStr", "kindStr", objectSchemaInfo);
        }

        /**
         * Copies the three keys field by field; both arguments must be PushRulesEntityColumnInfo,
         * or the casts throw ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PushRulesEntityColumnInfo src = (PushRulesEntityColumnInfo) rawSrc;
            final PushRulesEntityColumnInfo dst = (PushRulesEntityColumnInfo) rawDst;
            dst.scopeIndex = src.scopeIndex;
            dst.pushRulesIndex = src.pushRulesIndex;
            dst.kindStrIndex = src.kindStrIndex;
        }
    }

    /**
     * After this the setters no longer take their under-construction branch and write through the
     * checked path instead.
     */
    n6_2() {
        proxyState.setConstructionFinished();
    }

    @SuppressWarnings("cast")
    @Override
    public void realm$injectObjectContext() {
        // Returns early so that a second call keeps the context captured the first time.
        if (this.proxyState != null) {
            return;
        }
        // The context is thread-local, so newProxyInstance must have set it on this thread just
        // before construction.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PushRulesEntityColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<PushRulesEntity>(this);
        // Operate on a local (non-volatile) reference after injectContext has set it
        final ProxyState<?> localProxyState = proxyState;
        localProxyState.setRealm$realm(context.getRealm());
        localProxyState.setRow$realm(context.getRow());
        localProxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        localProxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public String realmGet$scope() {
        // Throws if the realm is closed or used on the wrong thread, before the row is read.
        proxyState.getRealm$realm().checkIfValid();

        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.scopeIndex);
    }

    /**
     * Setting null throws on both paths, because scope is a required column.
     */
    @Override
    public void realmSet$scope(String value) {
        // While the proxy is under construction, the value is written straight to the table as a
        // default value, unless the context disallows defaults.
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException(
                        "Trying to set non-nullable field 'scope' to null.");
            }
            // Writes by object key through the table, with the default flag set to true.
            row.getTable().setString(columnInfo.scopeIndex, row.getObjectKey(), value, true);
            return;
        }

        // Outside construction, the realm is checked first, and then the row is written directly.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'scope' to null.");
        } else {
            proxyState.getRow$realm().setString(columnInfo.scopeIndex, value);
        }
    }

    @Override
    public RealmList<PushRuleEntity> realmGet$pushRules() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (pushRulesList != null) {
            return pushRulesList;
        } else {
            // Fetches the native link list once; the RealmList built around it is cached in
            // pushRulesList.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.pushRulesIndex);
            pushRulesList = new RealmList<PushRuleEntity>(PushRuleEntity.class, osList, proxyState.getRealm$realm());
            return pushRulesList;
        }
    }

    /**
     * Replaces the stored links with the given list, and null clears them; every element must be a
     * valid managed object of this realm.
     */
    @Override
    public void realmSet$pushRules(RealmList<PushRuleEntity> value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // An excluded field keeps its stored links, and the default value is ignored.
            if (proxyState.getExcludeFields$realm().contains("pushRules")) {
                return;
            }
            // Copies unmanaged elements into the realm first, because only managed rows can be
            // linked; null and managed elements are kept as they are.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<PushRuleEntity> original = value;
                value = new RealmList<PushRuleEntity>();
                for (PushRuleEntity item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Both paths reach this point, including the under-construction path with the copied list.
        proxyState.getRealm$realm().checkIfValid();
        OsList modelList = proxyState.getRow$realm().getModelList(columnInfo.pushRulesIndex);
        // Example: a new list of 2 against 3 stored links differs in size, so all links are
        // removed and 2 are appended; with 3 against 3 each slot is overwritten in place.
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != modelList.size()) {
            modelList.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                // Throws if the element is unmanaged or belongs to another realm, so the cast to
                // RealmObjectProxy below is only reached for managed rows.
                proxyState.checkValidObject(linkedObject);
                modelList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                modelList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public String realmGet$kindStr() {
        // Checks validity before the read; kindStr may come back null, since the column is
        // nullable.
        proxyState.getRealm$realm().checkIfValid();

        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.kindStrIndex);
    }

    @Override
    public void realmSet$kindStr(String value) {
        // Unlike scope, a null value here stores a null, because kindStr is optional.
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.kindStrIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.kindStrIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.kindStrIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.kindStrIndex, value);
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Registers 3 persisted properties and 0 computed ones under the class name
        // PushRulesEntity.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "PushRulesEntity", false, 3, 0);
        // The flags are primary key, indexed and required: scope is only required, which is why
        // its setter rejects null.
        builder.addPersistedProperty("", "scope", RealmFieldType.STRING, false, false, true);
        builder.addPersistedLinkProperty("", "pushRules", RealmFieldType.LIST, "PushRuleEntity");
        // kindStr is neither key, indexed nor required, so its column accepts null.
        builder.addPersistedProperty("", "kindStr", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves this class's column keys against the schema of an open Realm.
     */
    public static PushRulesEntityColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PushRulesEntityColumnInfo(schemaInfo);
    }

    /**
     * Sets the thread's object context so the constructor's injection picks up the realm and row,
     * then clears it so later constructions do not reuse them.
     */
    static n6_2 newProxyInstance(BaseRealm otherRealm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Defaults are not accepted and no fields are excluded, so setter calls made during
        // construction do not overwrite the existing row.
        objectContext.set(otherRealm, row, otherRealm.getSchema().getColumnInfo(PushRulesEntity.class), false, Collections.EMPTY_LIST);
        n6_2 obj = new n6_2();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns the object unchanged if it already lives in a realm at the same path; otherwise it
     * returns the cached copy or makes a new one.
     */
    public static PushRulesEntity copyOrUpdate(Realm realm, PushRulesEntityColumnInfo columnInfo,
                                               PushRulesEntity object, boolean update,
                                               Map<RealmModel, RealmObjectProxy> cache,
                                               Set<ImportFlag> flags) {
        // Frozen objects and plain objects skip this check and are always copied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // A live object from a realm opened on another thread cannot be read here, so the call
            // throws instead.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source already copied earlier in this pass maps to its existing copy, which keeps
        // shared and cyclic references as one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PushRulesEntity) cachedRealmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from the plain object's fields and then copies its links; the update flag
     * is only passed on to the linked rules.
     */
    public static PushRulesEntity copy(Realm realm, PushRulesEntityColumnInfo columnInfo,
                                       PushRulesEntity newObject, boolean update,
                                       Map<RealmModel, RealmObjectProxy> cache,
                                       Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PushRulesEntity) cachedRealmObject;
        }

        Table table = realm.getTable(PushRulesEntity.class);
        // The builder collects the two string columns and writes them together when
        // createNewObject runs.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.scopeIndex, newObject.realmGet$scope());
        builder.addString(columnInfo.kindStrIndex, newObject.realmGet$kindStr());

        n6_2 managedCopy = newProxyInstance(realm, builder.createNewObject());
        // Cached before the links are copied, so a rule that refers back to this object resolves
        // to this copy instead of recursing forever.
        cache.put(newObject, managedCopy);

        // Copy the linked push rules, reusing objects already copied in this pass
        RealmList<PushRuleEntity> pushRulesUnmanagedList = newObject.realmGet$pushRules();
        // A null source list leaves the new row's link list empty.
        if (pushRulesUnmanagedList != null) {
            RealmList<PushRuleEntity> pushRulesManagedList = managedCopy.realmGet$pushRules();
            pushRulesManagedList.clear();
            for (int i = 0; i < pushRulesUnmanagedList.size(); i++) {
                PushRuleEntity pushRulesUnmanagedItem = pushRulesUnmanagedList.get(i);
                // Rules already copied in this pass are linked again rather than copied twice.
                PushRuleEntity cachepushRules = (PushRuleEntity) cache.get(pushRulesUnmanagedItem);
                if (cachepushRules != null) {
                    pushRulesManagedList.add(cachepushRules);
                } else {
                    pushRulesManagedList.add(l6_2.copyOrUpdate(realm, (io.realm.PushRuleEntityColumnInfo) realm.getSchema().getColumnInfo(PushRuleEntity.class), pushRulesUnmanagedItem, update, cache, flags));
                }
            }
        }

        return managedCopy;
    }

    /**
     * Adds the object as a new row and returns its object key; a managed object of the same realm
     * just returns its existing key.
     */
    @SuppressWarnings("cast")
    public static long insert(Realm realm, PushRulesEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(PushRulesEntity.class);
        long tableNativePtr = table.getNativePtr();
        PushRulesEntityColumnInfo columnInfo = (PushRulesEntityColumnInfo) realm.getSchema().getColumnInfo(PushRulesEntity.class);
        // A new row is created every time, since the schema has no primary key to match an
        // existing row.
        long rowIndex = OsObject.createRow(table);
        // Stored before the links are written, so cyclic references back to this object resolve to
        // this row.
        cache.put(object, rowIndex);
        String realmGet$scope = object.realmGet$scope();
        // Null strings are skipped, leaving the column at its default value for the new row.
        if (realmGet$scope != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.scopeIndex, rowIndex, realmGet$scope, false);
        }

        RealmList<PushRuleEntity> realmGet$pushRules = object.realmGet$pushRules();
        if (realmGet$pushRules != null) {
            OsList osList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.pushRulesIndex);
            for (PushRuleEntity realmGet$pushRulesItem : realmGet$pushRules) {
                // Rules seen earlier in this pass reuse their row key; otherwise l6_2.insert
                // supplies one.
                Long cacheItemIndexpushRules = cache.get(realmGet$pushRulesItem);
                if (cacheItemIndexpushRules == null) {
                    cacheItemIndexpushRules = l6_2.insert(realm, realmGet$pushRulesItem, cache);
                }
                osList.addRow(cacheItemIndexpushRules);
            }
        }

        String realmGet$kindStr = object.realmGet$kindStr();
        if (realmGet$kindStr != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.kindStrIndex, rowIndex, realmGet$kindStr, false);
        }
        return rowIndex;
    }

    /**
     * Like insert, but null strings are written explicitly as null and the links go through
     * l6_2.insertOrUpdate.
     */
    @SuppressWarnings("cast")
    public static long insertOrUpdate(Realm realm, PushRulesEntity object,
                                      Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(PushRulesEntity.class);
        long tableNativePtr = table.getNativePtr();
        PushRulesEntityColumnInfo columnInfo = (PushRulesEntityColumnInfo) realm.getSchema().getColumnInfo(PushRulesEntity.class);
        // This path also always creates a new row.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$scope = object.realmGet$scope();
        if (realmGet$scope != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.scopeIndex, rowIndex, realmGet$scope, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.scopeIndex, rowIndex, false);
        }

        // For the freshly created row the link list starts empty, so the in-place branch below
        // only runs for an empty source list and does nothing then.
        OsList osList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.pushRulesIndex);
        RealmList<PushRuleEntity> realmGet$pushRules = object.realmGet$pushRules();
        if (realmGet$pushRules != null && realmGet$pushRules.size() == osList.size()) {
            int objects = realmGet$pushRules.size();
            for (int i = 0; i < objects; i++) {
                PushRuleEntity linkedObject = realmGet$pushRules.get(i);
                Long cacheItemIndexpushRules = cache.get(linkedObject);
                if (cacheItemIndexpushRules == null) {
                    cacheItemIndexpushRules = l6_2.insertOrUpdate(realm, linkedObject, cache);
                }
                osList.setRow(i, cacheItemIndexpushRules);
            }
        } else {
            // Clears and rebuilds the links; a null source list leaves them empty.
            osList.removeAll();
            if (realmGet$pushRules != null) {
                for (PushRuleEntity realmGet$pushRulesItem : realmGet$pushRules) {
                    Long cacheItemIndexpushRules = cache.get(realmGet$pushRulesItem);
                    if (cacheItemIndexpushRules == null) {
                        cacheItemIndexpushRules = l6_2.insertOrUpdate(realm, realmGet$pushRulesItem, cache);
                    }
                    osList.addRow(cacheItemIndexpushRules);
                }
            }
        }

        String realmGet$kindStr = object.realmGet$kindStr();
        if (realmGet$kindStr != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.kindStrIndex, rowIndex, realmGet$kindStr, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.kindStrIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Writes each object from the iterator the same way as the single-object insertOrUpdate, but
     * fetches the table and column keys only once.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects,
                                      Map<RealmModel, Long> cache) {
        Table table = realm.getTable(PushRulesEntity.class);
        long tableNativePtr = table.getNativePtr();
        PushRulesEntityColumnInfo columnInfo = (PushRulesEntityColumnInfo) realm.getSchema().getColumnInfo(PushRulesEntity.class);
        PushRulesEntity object = null;
        while (objects.hasNext()) {
            object = (PushRulesEntity) objects.next();
            // Objects already handled, for example as links of an earlier item, are skipped.
            if(cache.containsKey(object)) {
                continue;
            }
            // A managed object of this realm is recorded under its own key, and no new row is
            // written.
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                    && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                    && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            // Reads through the o6_2 interface, because the iterator yields RealmModel.
            String realmGet$scope = ((o6_2) object).realmGet$scope();
            if (realmGet$scope != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.scopeIndex, rowIndex, realmGet$scope, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.scopeIndex, rowIndex, false);
            }

            OsList osList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.pushRulesIndex);
            RealmList<PushRuleEntity> realmGet$pushRules = ((o6_2) object).realmGet$pushRules();
            if (realmGet$pushRules != null && realmGet$pushRules.size() == osList.size()) {
                int objectCount = realmGet$pushRules.size();
                for (int i = 0; i < objectCount; i++) {
                    PushRuleEntity linkedObject = realmGet$pushRules.get(i);
                    Long cacheItemIndexpushRules = cache.get(linkedObject);
                    if (cacheItemIndexpushRules == null) {
                        cacheItemIndexpushRules = l6_2.insertOrUpdate(realm, linkedObject, cache);
                    }
                    osList.setRow(i, cacheItemIndexpushRules);
                }
            } else {
                osList.removeAll();
                if (realmGet$pushRules != null) {
                    for (PushRuleEntity realmGet$pushRulesItem : realmGet$pushRules) {
                        Long cacheItemIndexpushRules = cache.get(realmGet$pushRulesItem);
                        if (cacheItemIndexpushRules == null) {
                            cacheItemIndexpushRules = l6_2.insertOrUpdate(realm, realmGet$pushRulesItem, cache);
                        }
                        osList.addRow(cacheItemIndexpushRules);
                    }
                }
            }

            String realmGet$kindStr = ((o6_2) object).realmGet$kindStr();
            if (realmGet$kindStr != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.kindStrIndex, rowIndex, realmGet$kindStr, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.kindStrIndex, rowIndex, false);
            }
        }
    }

    /**
     * Builds a plain copy down to maxDepth levels of links; it returns null when the depth is
     * exceeded or the source is null.
     */
    public static PushRulesEntity createDetachedCopy(PushRulesEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache stores each copy together with the shallowest depth at which it was reached.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PushRulesEntity unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new PushRulesEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Reached at the same or a greater depth before, so the existing copy is already
                // at least as complete.
                return (PushRulesEntity)cachedObject.object;
            }
            // Reached more shallowly now, so the same copy is filled again with more levels of
            // links.
            unmanagedObject = (PushRulesEntity)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        o6_2 unmanagedCopy = (o6_2) unmanagedObject;
        o6_2 realmSource = (o6_2) realmObject;
        unmanagedCopy.realmSet$scope(realmSource.realmGet$scope());
        // Example: with maxDepth 0 the top object keeps scope and kindStr, but pushRules is set to
        // null instead of being followed.
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$pushRules(null);
        } else {
            RealmList<PushRuleEntity> managedpushRulesList = realmSource.realmGet$pushRules();
            RealmList<PushRuleEntity> unmanagedpushRulesList = new RealmList<PushRuleEntity>();
            unmanagedCopy.realmSet$pushRules(unmanagedpushRulesList);
            // Each rule is copied one level deeper; rules beyond maxDepth come back null and are
            // still added to the list.
            int nextDepth = currentDepth + 1;
            int size = managedpushRulesList.size();
            for (int i = 0; i < size; i++) {
                PushRuleEntity item = l6_2.createDetachedCopy(managedpushRulesList.get(i), nextDepth, maxDepth, cache);
                unmanagedpushRulesList.add(item);
            }
        }
        unmanagedCopy.realmSet$kindStr(realmSource.realmGet$kindStr());
        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted or closed object prints a fixed marker, because reading its fields would
        // throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PushRulesEntity = proxy[");
        stringBuilder.append("{scope:");
        stringBuilder.append(realmGet$scope());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pushRules:");
        // The list is shown by its size only, not by its elements.
        stringBuilder.append("RealmList<PushRuleEntity>[").append(realmGet$pushRules().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{kindStr:");
        stringBuilder.append(realmGet$kindStr() != null ? realmGet$kindStr() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Combines the realm path, table name and object key, the same identity that equals
        // compares.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getClassName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int; a key of 5, for example, adds 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two proxies are equal only if they point at the same row of the same table, in the same
        // realm file and at the same state.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        n6_2 aPushRulesEntity = (n6_2)o;

        BaseRealm otherRealm = aPushRulesEntity.proxyState.getRealm$realm();
        BaseRealm realm = proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        // A frozen and a live view of one row are not equal, and neither are two frozen views at
        // different versions.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.getRow$realm().getTable().getClassName();
        String otherTableName = aPushRulesEntity.proxyState.getRow$realm().getTable().getClassName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        // Within one table, the object key identifies the row.
        return proxyState.getRow$realm().getObjectKey() == aPushRulesEntity.proxyState.getRow$realm().getObjectKey();
    }
}
