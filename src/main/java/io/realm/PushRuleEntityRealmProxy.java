/*
 * Maps the PushRuleEntity model onto a Realm table. Each instance is a proxy whose getters and
 * setters read and write one row through its ProxyState, using the column indices held in
 * PushRuleEntityColumnInfo. Static helpers move objects in and out: copyOrUpdate and copy build a
 * managed row from any object, insert and insertOrUpdate write rows straight through native table
 * calls, and createDetachedCopy builds an unmanaged object down to a chosen depth. Conditions link
 * to PushConditionEntity rows. Each helper passes those items to the matching
 * PushConditionEntityRealmProxy helper with the same cache map, so an item met twice maps to one
 * row or copy.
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

import org.gallarel.android.sdk.internal.database.model.PushConditionEntity;
import org.gallarel.android.sdk.internal.database.model.PushRuleEntity;
import org.gallarel.android.sdk.internal.database.model.PushRulesEntity;

@SuppressWarnings("all")
public class PushRuleEntityRealmProxy extends PushRuleEntity implements RealmObjectProxy, PushRuleEntityRealmProxyInterface {

    /**
     * Built once when the class loads, by createExpectedObjectSchema, and returned unchanged by
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo schemaInfo = createExpectedObjectSchema();
    /**
     * Set only by b(), together with proxyState.
     */
    private PushRuleEntityColumnInfo columnInfo;
    /**
     * Stays non-null once b() has set it, because b() returns early from then on.
     */
    private ProxyState<PushRuleEntity> proxyState;
    /**
     * Filled on the first realmGet$conditions call and returned by later calls, so every caller
     * shares one RealmList instance.
     */
    private RealmList<PushConditionEntity> conditionsRealmList;
    /**
     * Built lazily by realmGet$parent and reused by later calls.
     */
    private RealmResults<PushRulesEntity> parentRealmList;

    PushRuleEntityRealmProxy() {
        proxyState.p();
    }

    /**
     * Takes column info and state from the context held in BaseRealm.y. newProxyInstance fills
     * that context before constructing a proxy and releases it with a() afterwards. The early
     * return keeps the first state if b() runs again.
     */
    @Override
    public void b() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.y.get();
        this.columnInfo = (PushRuleEntityColumnInfo) context.c();
        this.proxyState = new ProxyState<PushRuleEntity>(this);
        proxyState.r(context.e());
        proxyState.s(context.f());
        proxyState.o(context.b());
        proxyState.q(context.d());
    }

    /**
     * Can return null, since actionsStr is one of the nullable string columns. Every getter makes
     * the same proxyState.f().f() call before reading the row.
     */
    @SuppressWarnings("cast")
    public String realmGet$actionsStr() {
        proxyState.f().f();
        return (java.lang.String) proxyState.g().getString(columnInfo.actionsStrIndex);
    }

    /**
     * There are two write paths. When proxyState.i() is true, the value goes through the row's
     * Table with a trailing true flag, and nothing happens unless d() is also true. Otherwise it
     * writes straight to the row after the same f() call the getters make. A null is stored as
     * null.
     */
    public void realmSet$actionsStr(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.getTable().O(columnInfo.actionsStrIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().P(columnInfo.actionsStrIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.f().f();
        if (value == null) {
            proxyState.g().setNull(columnInfo.actionsStrIndex);
            return;
        }
        proxyState.g().setString(columnInfo.actionsStrIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$enabled() {
        proxyState.f().f();
        return (boolean) proxyState.g().getBoolean(columnInfo.enabledIndex);
    }

    /**
     * Uses the same two paths as realmSet$actionsStr, with no null case because the value is a
     * primitive.
     */
    public void realmSet$enabled(boolean value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.getTable().J(columnInfo.enabledIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.f().f();
        proxyState.g().setBoolean(columnInfo.enabledIndex, value);
    }

    /**
     * Reads a column that its setter never fills with null.
     */
    @SuppressWarnings("cast")
    public String realmGet$ruleId() {
        proxyState.f().f();
        return (java.lang.String) proxyState.g().getString(columnInfo.ruleIdIndex);
    }

    /**
     * Unlike the other strings, ruleId refuses null on both paths with IllegalArgumentException.
     * The i() path checks d() first, so when d() is false even a null returns quietly.
     */
    public void realmSet$ruleId(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'ruleId' to null.");
            } else {
                row.getTable().P(columnInfo.ruleIdIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.f().f();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'ruleId' to null.");
        } else {
            proxyState.g().setString(columnInfo.ruleIdIndex, value);
        }
    }

    /**
     * Only the first call reads the link list from the row; later calls return the cached wrapper.
     */
    @SuppressWarnings("cast")
    public RealmList<PushConditionEntity> realmGet$conditions() {
        proxyState.f().f();
        if (conditionsRealmList != null) {
            return conditionsRealmList;
        }
        // The wrapper sits over the row's link list, so edits made through it change the stored
        // links. copy() relies on this when it clears and fills a new copy's list.
        OsList osList = proxyState.g().getModelList(columnInfo.conditionsIndex);
        conditionsRealmList = new RealmList<PushConditionEntity>(PushConditionEntity.class, osList, proxyState.f());
        return conditionsRealmList;
    }

    /**
     * Sets the condition links from value. On the i() path it returns early when d() is false or
     * when proxyState.e() contains "conditions".
     */
    public void realmSet$conditions(RealmList<PushConditionEntity> value) {
        if (proxyState.i()) {
            if (!proxyState.d() || proxyState.e().contains("conditions")) {
                return;
            }
            // Rebuilds the list so that each unmanaged item is replaced by the result of realm.V0.
            // Null and managed items are kept as they are, and the caller's list is left
            // unchanged.
            if (value != null && !value.F0()) {
                Realm realm = (Realm) proxyState.f();
                RealmList<PushConditionEntity> original = value;
                value = new RealmList<PushConditionEntity>();
                for (PushConditionEntity item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.V0(item));
                    }
                }
            }
        }

        // This write step is shared by both paths. When the sizes match, links are overwritten
        // slot by slot and their count is kept; otherwise the list is cleared and refilled. For
        // example, 3 new items over 2 links clears the list and then appends 3. A null value fails
        // the size test, so it clears the links and stops.
        proxyState.f().f();
        OsList links = proxyState.g().getModelList(columnInfo.conditionsIndex);
        if (value != null && value.size() == links.d0()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                PushConditionEntity linkedObject = value.get(i);
                // Each item goes through proxyState.c before its key is read. It must be a
                // RealmObjectProxy for the cast to succeed.
                proxyState.c(linkedObject);
                links.a0(i, ((RealmObjectProxy) linkedObject).a().g().getObjectKey());
            }
        } else {
            links.N();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                PushConditionEntity linkedObject = value.get(i);
                proxyState.c(linkedObject);
                links.m(((RealmObjectProxy) linkedObject).a().g().getObjectKey());
            }
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$pattern() {
        proxyState.f().f();
        return (java.lang.String) proxyState.g().getString(columnInfo.patternIndex);
    }

    /**
     * Follows the same rules as realmSet$actionsStr, so null is stored as null.
     */
    public void realmSet$pattern(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.getTable().O(columnInfo.patternIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().P(columnInfo.patternIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.f().f();
        if (value == null) {
            proxyState.g().setNull(columnInfo.patternIndex);
            return;
        }
        proxyState.g().setString(columnInfo.patternIndex, value);
    }

    /**
     * Returns the linking objects list.
     *
     */
    @SuppressWarnings({"ALL", "UNCHECKED"})
    public RealmResults<PushRulesEntity> realmGet$parent() {
        // The f() and checkIfAttached calls run on every call, before the cache is checked. The
        // result is built once from this row, PushRulesEntity and the field name pushRules.
        final BaseRealm realm = proxyState.f();
        realm.f();
        proxyState.g().checkIfAttached();
        if (parentRealmList == null) {
            parentRealmList =
                    RealmResults.
                            A(
                                    realm,
                                    proxyState.g(),
                                    PushRulesEntity.class,
                                    "pushRules");
        }
        return parentRealmList;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchema() {
        // The counts 5 and 1 match the five field entries and the one computed parent entry added
        // below. The last flag passed to c is true for enabled and ruleId, the two fields whose
        // setters never store null, and false for the two nullable strings.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "PushRuleEntity", false, 5, 1);
        builder.c("", "actionsStr", RealmFieldType.STRING, false, false, false);
        builder.c("", "enabled", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "ruleId", RealmFieldType.STRING, false, false, true);
        builder.b("", "conditions", RealmFieldType.LIST, "PushConditionEntity");
        builder.c("", "pattern", RealmFieldType.STRING, false, false, false);
        // Declares parent from the pushRules field of PushRulesEntity. realmGet$parent and
        // PushRuleEntityColumnInfo use the same pair of names.
        builder.a("parent",
                "PushRulesEntity",
                "pushRules");
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return schemaInfo;
    }

    /**
     * Each call builds new column info from the given schema; nothing is cached here.
     */
    public static PushRuleEntityColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PushRuleEntityColumnInfo(schemaInfo);
    }

    /**
     * The context is filled before the constructor runs and released with a() after it. Code that
     * reads BaseRealm.y during construction therefore sees this realm, this row and the
     * PushRuleEntity column info.
     */
    static PushRuleEntityRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.y.get();
        objectContext.g(realm, row, realm.H().h(PushRuleEntity.class), false, Collections.EMPTY_LIST);
        PushRuleEntityRealmProxy proxyObject = new PushRuleEntityRealmProxy();
        objectContext.a();
        return proxyObject;
    }

    /**
     * Returns object itself when it is a non-frozen proxy whose realm has the same path. It throws
     * when that realm's e differs from this realm's. Otherwise it returns a cached copy or makes
     * one through copy. Frozen proxies and proxies from another path are always copied.
     */
    public static PushRuleEntity copyOrUpdate(Realm realm, PushRuleEntityColumnInfo columnInfo, PushRuleEntity object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.a().f() != null) {
                BaseRealm otherRealm = objectProxy.a().f();
                if (otherRealm.e != realm.e) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext localRealmContext = BaseRealm.y.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PushRuleEntity) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * The cache lookup comes first, so a repeated object yields its first copy.
     */
    public static PushRuleEntity copy(Realm realm, PushRuleEntityColumnInfo columnInfo, PushRuleEntity newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PushRuleEntity) cachedRealmObject;
        }

        PushRuleEntityRealmProxyInterface realmObjectSource = (PushRuleEntityRealmProxyInterface) newObject;

        // The four scalar fields go into one builder and become a row in a single R1 call.
        // Conditions are not part of the builder and are linked afterwards.
        OsObjectBuilder builder = new OsObjectBuilder(realm.a2(PushRuleEntity.class), flags);
        builder.O1(columnInfo.actionsStrIndex, realmObjectSource.realmGet$actionsStr());
        builder.T0(columnInfo.enabledIndex, realmObjectSource.realmGet$enabled());
        builder.O1(columnInfo.ruleIdIndex, realmObjectSource.realmGet$ruleId());
        builder.O1(columnInfo.patternIndex, realmObjectSource.realmGet$pattern());

        PushRuleEntityRealmProxy realmObjectCopy1 = newProxyInstance(realm, builder.R1());
        // The copy is cached before the conditions are copied. A condition that leads back to this
        // object through the same cache then finds this copy instead of copying the object again.
        cache.put(newObject, realmObjectCopy1);

        RealmList<PushConditionEntity> conditionsList = realmObjectSource.realmGet$conditions();
        if (conditionsList != null) {
            RealmList<PushConditionEntity> conditionsRealmList = realmObjectCopy1.realmGet$conditions();
            // Cleared first so that the copy holds exactly the source's items, in source order.
            conditionsRealmList.clear();
            for (int i = 0; i < conditionsList.size(); i++) {
                PushConditionEntity conditionsItem = conditionsList.get(i);
                PushConditionEntity cacheconditions = (PushConditionEntity) cache.get(conditionsItem);
                if (cacheconditions != null) {
                    conditionsRealmList.add(cacheconditions);
                } else {
                    // Uncached items are copied with the condition class's own column info and the
                    // same update, cache and flags.
                    PushConditionEntityRealmProxy.PushConditionEntityColumnInfo colInfo = (PushConditionEntityRealmProxy.PushConditionEntityColumnInfo) realm.H().h(PushConditionEntity.class);
                    conditionsRealmList.add(PushConditionEntityRealmProxy.copyOrUpdate(realm, colInfo, conditionsItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy1;
    }

    /**
     * An object already managed in a realm at this path is not written again; its key is returned.
     * Any other object, frozen ones included, gets a new row.
     */
    public static long insert(Realm realm, PushRuleEntity object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).a().f() != null
                && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).a().g().getObjectKey();
        }
        Table table = realm.a2(PushRuleEntity.class);
        long tableNativePtr = table.getNativePtr();
        PushRuleEntityColumnInfo columnInfo = (PushRuleEntityColumnInfo) realm.H().h(PushRuleEntity.class);
        long objKey = OsObject.createRow(table);
        // Cached before the fields are written, so nested inserts that meet this object again
        // reuse objKey.
        cache.put(object, objKey);
        String realmGet$actionsStr = ((PushRuleEntityRealmProxyInterface) object).realmGet$actionsStr();
        // A null string is skipped, leaving the column as createRow made it. insertOrUpdate writes
        // an explicit null instead.
        if (realmGet$actionsStr != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.actionsStrIndex, objKey, realmGet$actionsStr, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.enabledIndex, objKey, ((PushRuleEntityRealmProxyInterface) object).realmGet$enabled(), false);
        String realmGet$ruleId = ((PushRuleEntityRealmProxyInterface) object).realmGet$ruleId();
        if (realmGet$ruleId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ruleIdIndex, objKey, realmGet$ruleId, false);
        }

        RealmList<PushConditionEntity> conditionsList = ((PushRuleEntityRealmProxyInterface) object).realmGet$conditions();
        if (conditionsList != null) {
            // Keys are appended in list order. Items not yet in the cache are first written by
            // PushConditionEntityRealmProxy.insert with the same cache.
            OsList conditionsOsList = new OsList(table.x(objKey), columnInfo.conditionsIndex);
            for (PushConditionEntity conditionsItem : conditionsList) {
                Long cacheItemIndexconditions = cache.get(conditionsItem);
                if (cacheItemIndexconditions == null) {
                    cacheItemIndexconditions = PushConditionEntityRealmProxy.insert(realm, conditionsItem, cache);
                }
                conditionsOsList.m(cacheItemIndexconditions);
            }
        }
        String realmGet$pattern = ((PushRuleEntityRealmProxyInterface) object).realmGet$pattern();
        if (realmGet$pattern != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.patternIndex, objKey, realmGet$pattern, false);
        }
        return objKey;
    }

    /**
     * Has the same early return and creates a new row like insert. Here null strings are written
     * as nulls, and the conditions list is always opened so it can be matched to the source list.
     */
    public static long insertOrUpdate(Realm realm, PushRuleEntity object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).a().f() != null
                && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).a().g().getObjectKey();
        }
        Table table = realm.a2(PushRuleEntity.class);
        long tableNativePtr = table.getNativePtr();
        PushRuleEntityColumnInfo columnInfo = (PushRuleEntityColumnInfo) realm.H().h(PushRuleEntity.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$actionsStr = ((PushRuleEntityRealmProxyInterface) object).realmGet$actionsStr();
        if (realmGet$actionsStr != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.actionsStrIndex, objKey, realmGet$actionsStr, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.actionsStrIndex, objKey, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.enabledIndex, objKey, ((PushRuleEntityRealmProxyInterface) object).realmGet$enabled(), false);
        String realmGet$ruleId = ((PushRuleEntityRealmProxyInterface) object).realmGet$ruleId();
        if (realmGet$ruleId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ruleIdIndex, objKey, realmGet$ruleId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ruleIdIndex, objKey, false);
        }

        OsList conditionsOsList = new OsList(table.x(objKey), columnInfo.conditionsIndex);
        RealmList<PushConditionEntity> conditionsList = ((PushRuleEntityRealmProxyInterface) object).realmGet$conditions();
        // Follows the same rule as realmSet$conditions. Equal sizes overwrite by index; anything
        // else clears and appends, and a null list leaves the links cleared.
        if (conditionsList != null && conditionsList.size() == conditionsOsList.d0()) {
            int objects = conditionsList.size();
            for (int i = 0; i < objects; i++) {
                PushConditionEntity conditionsItem = conditionsList.get(i);
                Long cacheItemIndexconditions = cache.get(conditionsItem);
                if (cacheItemIndexconditions == null) {
                    cacheItemIndexconditions = PushConditionEntityRealmProxy.insertOrUpdate(realm, conditionsItem, cache);
                }
                conditionsOsList.a0(i, cacheItemIndexconditions);
            }
        } else {
            conditionsOsList.N();
            if (conditionsList != null) {
                for (PushConditionEntity conditionsItem : conditionsList) {
                    Long cacheItemIndexconditions = cache.get(conditionsItem);
                    if (cacheItemIndexconditions == null) {
                        cacheItemIndexconditions = PushConditionEntityRealmProxy.insertOrUpdate(realm, conditionsItem, cache);
                    }
                    conditionsOsList.m(cacheItemIndexconditions);
                }
            }
        }

        String realmGet$pattern = ((PushRuleEntityRealmProxyInterface) object).realmGet$pattern();
        if (realmGet$pattern != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.patternIndex, objKey, realmGet$pattern, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.patternIndex, objKey, false);
        }
        return objKey;
    }

    /**
     * Batch form of insertOrUpdate, with the table and column info fetched once. Objects already
     * in the cache are skipped, so duplicates in the iterator are written once. Objects managed at
     * this path only have their existing key recorded.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a2(PushRuleEntity.class);
        long tableNativePtr = table.getNativePtr();
        PushRuleEntityColumnInfo columnInfo = (PushRuleEntityColumnInfo) realm.H().h(PushRuleEntity.class);
        while (objects.hasNext()) {
            PushRuleEntity object = (PushRuleEntity) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                    && ((RealmObjectProxy) object).a().f() != null
                    && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).a().g().getObjectKey());
                continue;
            }
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);
            String realmGet$actionsStr = ((PushRuleEntityRealmProxyInterface)object).realmGet$actionsStr();
            if (realmGet$actionsStr != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.actionsStrIndex, objKey, realmGet$actionsStr, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.actionsStrIndex, objKey, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.enabledIndex, objKey, ((PushRuleEntityRealmProxyInterface)object).realmGet$enabled(), false);
            String realmGet$ruleId = ((PushRuleEntityRealmProxyInterface)object).realmGet$ruleId();
            if (realmGet$ruleId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ruleIdIndex, objKey, realmGet$ruleId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ruleIdIndex, objKey, false);
            }

            OsList conditionsOsList = new OsList(table.x(objKey), columnInfo.conditionsIndex);
            RealmList<PushConditionEntity> conditionsList = ((PushRuleEntityRealmProxyInterface) object).realmGet$conditions();
            // Conditions use the same size rule as the single-object insertOrUpdate. Uncached
            // items are written through the condition class's insertOrUpdate.
            if (conditionsList != null && conditionsList.size() == conditionsOsList.d0()) {
                int objectsToLink = conditionsList.size();
                for (int i = 0; i < objectsToLink; i++) {
                    PushConditionEntity conditionsItem = conditionsList.get(i);
                    Long cacheItemIndexconditions = cache.get(conditionsItem);
                    if (cacheItemIndexconditions == null) {
                        cacheItemIndexconditions = PushConditionEntityRealmProxy.insertOrUpdate(realm, conditionsItem, cache);
                    }
                    conditionsOsList.a0(i, cacheItemIndexconditions);
                }
            } else {
                conditionsOsList.N();
                if (conditionsList != null) {
                    for (PushConditionEntity conditionsItem : conditionsList) {
                        Long cacheItemIndexconditions = cache.get(conditionsItem);
                        if (cacheItemIndexconditions == null) {
                            cacheItemIndexconditions = PushConditionEntityRealmProxy.insertOrUpdate(realm, conditionsItem, cache);
                        }
                        conditionsOsList.m(cacheItemIndexconditions);
                    }
                }
            }

            String realmGet$pattern = ((PushRuleEntityRealmProxyInterface)object).realmGet$pattern();
            if (realmGet$pattern != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.patternIndex, objKey, realmGet$pattern, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.patternIndex, objKey, false);
            }
        }
    }

    /**
     * Returns null when currentDepth is beyond maxDepth or realmObject is null.
     */
    public static PushRuleEntity createDetachedCopy(PushRuleEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PushRuleEntity unmanagedObject;
        // A cached copy whose recorded depth is not above currentDepth is returned as is. A copy
        // recorded deeper is reused but refilled from this shallower depth, so its links reach
        // further. With maxDepth 1, an object first met at depth 1 got null conditions; met again
        // at depth 0, it is refilled and its conditions are copied at depth 1.
        if (cachedObject == null) {
            unmanagedObject = new PushRuleEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.a) {
                return (PushRuleEntity) cachedObject.b;
            }
            unmanagedObject = (PushRuleEntity) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        PushRuleEntityRealmProxyInterface unmanagedCopy = (PushRuleEntityRealmProxyInterface) unmanagedObject;
        PushRuleEntityRealmProxyInterface realmSource = (PushRuleEntityRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$actionsStr(realmSource.realmGet$actionsStr());
        unmanagedCopy.realmSet$enabled(realmSource.realmGet$enabled());
        unmanagedCopy.realmSet$ruleId(realmSource.realmGet$ruleId());

        // At the depth limit, conditions are set to null rather than to an empty list.
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$conditions(null);
        } else {
            RealmList<PushConditionEntity> managedconditionsList = realmSource.realmGet$conditions();
            RealmList<PushConditionEntity> unmanagedconditionsList = new RealmList<PushConditionEntity>();
            unmanagedCopy.realmSet$conditions(unmanagedconditionsList);
            // Each condition is copied one level deeper through the same cache, so a condition
            // shared by several rules becomes one unmanaged object.
            int nextDepth = currentDepth + 1;
            int size = managedconditionsList.size();
            for (int i = 0; i < size; i++) {
                PushConditionEntity item = PushConditionEntityRealmProxy.createDetachedCopy(managedconditionsList.get(i), nextDepth, maxDepth, cache);
                unmanagedconditionsList.add(item);
            }
        }
        unmanagedCopy.realmSet$pattern(realmSource.realmGet$pattern());
        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid proxy prints as Invalid object without any column being read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PushRuleEntity = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("actionsStr:");
        stringBuilder.append(realmGet$actionsStr() != null ? realmGet$actionsStr() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("enabled:");
        stringBuilder.append(realmGet$enabled());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("ruleId:");
        stringBuilder.append(realmGet$ruleId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("conditions:");
        // Prints only the list size, for example RealmList<PushConditionEntity>[2], and not the
        // items.
        stringBuilder.append("RealmList<PushConditionEntity>[").append(realmGet$conditions().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("pattern:");
        stringBuilder.append(realmGet$pattern() != null ? realmGet$pattern() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> a() {
        return proxyState;
    }

    /**
     * Combines the realm path, table name and object key using the 17/31 scheme. The key is folded
     * into an int by xoring its upper and lower 32 bits, so key 5 adds 5. Objects that equals
     * treats as equal share all three values, so they hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.f().getPath();
        String tableName = proxyState.g().getTable().u();
        long rowIndex = proxyState.g().getObjectKey();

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

        PushRuleEntityRealmProxy aPushRuleEntity = (PushRuleEntityRealmProxy)o;

        String path = proxyState.f().getPath();
        String otherPath = aPushRuleEntity.proxyState.f().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        long objectKey = proxyState.g().getObjectKey();
        long otherObjectKey = aPushRuleEntity.proxyState.g().getObjectKey();
        if (objectKey != otherObjectKey) return false;

        if (proxyState.f().T() != aPushRuleEntity.proxyState.f().T()) return false;

        String versionID = proxyState.f().s.getVersionID();
        String otherVersionID = aPushRuleEntity.proxyState.f().s.getVersionID();
        if (versionID != null ? !versionID.equals(otherVersionID) : otherVersionID != null) return false;

        String tableName = proxyState.g().getTable().u();
        String otherTableName = aPushRuleEntity.proxyState.g().getTable().u();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return true;
    }

    /**
     * Holds the column index of each stored field, used by the getters, setters and static
     * writers. parent has no index field; the constructor passes its names to a instead.
     */
    static final class PushRuleEntityColumnInfo extends ColumnInfo {
        long actionsStrIndex;
        long enabledIndex;
        long ruleIdIndex;
        long conditionsIndex;
        long patternIndex;

        PushRuleEntityColumnInfo(OsSchemaInfo schemaInfo) {
            // The 5 matches the five index fields below.
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("PushRuleEntity");
            this.actionsStrIndex = b("actionsStr", "actionsStr", objectSchemaInfo);
            this.enabledIndex = b("enabled", "enabled", objectSchemaInfo);
            this.ruleIdIndex = b("ruleId", "ruleId", objectSchemaInfo);
            this.conditionsIndex = b("conditions", "conditions", objectSchemaInfo);
            this.patternIndex = b("pattern", "pattern", objectSchemaInfo);
            a(schemaInfo, "parent", "PushRulesEntity", "pushRules");
        }

        @Override
        protected final void c(ColumnInfo src, ColumnInfo dst) {
            final PushRuleEntityColumnInfo srcInfo = (PushRuleEntityColumnInfo) src;
            final PushRuleEntityColumnInfo dstInfo = (PushRuleEntityColumnInfo) dst;
            dstInfo.actionsStrIndex = srcInfo.actionsStrIndex;
            dstInfo.enabledIndex = srcInfo.enabledIndex;
            dstInfo.ruleIdIndex = srcInfo.ruleIdIndex;
            dstInfo.conditionsIndex = srcInfo.conditionsIndex;
            dstInfo.patternIndex = srcInfo.patternIndex;
        }
    }
}
