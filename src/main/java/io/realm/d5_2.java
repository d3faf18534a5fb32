/*
 * Maps the CurrentStateEventEntity model onto a Realm table of five columns: four strings and a
 * link to EventEntity. a_2 resolves the column keys from the schema, and each proxy reads and
 * writes its own row through its ProxyState and those keys; the field setters reject null strings.
 * Static helpers copy an unmanaged object into a Realm (d, then c), insert rows through raw table
 * calls (i, j, and k for batches), and build depth-limited detached copies (f), handing the root
 * link to the matching n5_2 helper. An identity cache passed through each helper lets an object
 * that was already handled reuse its row key or copy instead of being processed again. l creates
 * proxies by filling the thread-local object context that injectObjectContext later reads.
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

import org.gallarel.android.sdk.internal.database.model.CurrentStateEventEntity;
import org.gallarel.android.sdk.internal.database.model.EventEntity;

public class d5_2 extends CurrentStateEventEntity
    implements RealmObjectProxy, e5_2 {

    /**
     * Holds the column keys of the five CurrentStateEventEntity columns. The keys are looked up by
     * property name, so they follow the schema actually opened rather than a fixed column order.
     */
    static final class a_2 extends ColumnInfo {
        long eventIdIndex;
        long rootIndex;
        long roomIdIndex;
        long typeIndex;
        long stateKeyIndex;

        a_2(OsSchemaInfo schemaInfo) {
            // The 5 passed to ColumnInfo matches the five addColumnDetails calls below.
            super(5);
            // All five lookups read from this one object schema, so a schema without a
            // CurrentStateEventEntity class cannot yield usable keys.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("CurrentStateEventEntity");
            this.eventIdIndex = addColumnDetails("eventId", "eventId", objectSchemaInfo);
            this.rootIndex = addColumnDetails("root", "root", objectSchemaInfo);
            this.roomIdIndex = addColumnDetails("roomId", "roomId", objectSchemaInfo);
            this.typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
            this.stateKeyIndex = addColumnDetails("stateKey", "stateKey", objectSchemaInfo);
        }

        /**
         * Copies every key from one a_2 to another; both arguments are cast to a_2, so passing any
         * other ColumnInfo subclass throws ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final d5_2.a_2 src = (d5_2.a_2) rawSrc;
            final d5_2.a_2 dst = (d5_2.a_2) rawDst;
            dst.eventIdIndex = src.eventIdIndex;
            dst.rootIndex = src.rootIndex;
            dst.roomIdIndex = src.roomIdIndex;
            dst.typeIndex = src.typeIndex;
            dst.stateKeyIndex = src.stateKeyIndex;
        }
    }

    /**
     * Stays null until injectObjectContext runs, after which every accessor indexes the row with
     * these keys.
     */
    private d5_2.a_2 columnInfo;
    /**
     * Every accessor, as well as hashCode and equals, dereferences this field, so it must be set
     * before any of them is called.
     */
    private ProxyState<CurrentStateEventEntity> proxyState;

    d5_2() {
        // proxyState has to be non-null by the time this body runs, or the call throws
        // NullPointerException. Because the field has no initializer, an assignment made while the
        // superclass constructor runs is kept.
        proxyState.p();
    }

    /**
     * Takes the column info and the four ProxyState values from the thread-local context that l
     * fills before it constructs a proxy.
     */
    @Override
    public void injectObjectContext() {
        // A second call returns early and keeps the state from the first call, so a proxy stays
        // bound to its first context.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (d5_2.a_2) context.c();
        this.proxyState = new ProxyState<CurrentStateEventEntity>(this);
        proxyState.r(context.e());
        proxyState.s(context.f());
        proxyState.o(context.b());
        proxyState.q(context.d());
    }

    /**
     * Built once when the class loads, so h returns the same schema instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 5 and 0 passed to the builder match the five persisted properties added below; no
        // other kind of property is added.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "CurrentStateEventEntity", false, 5, 0);
        builder.addPersistedProperty("", "eventId", RealmFieldType.STRING, false, false, true);
        // root is the only property that is not a string: a single object link whose target class
        // is EventEntity.
        builder.addPersistedLinkProperty("", "root", RealmFieldType.OBJECT, "EventEntity");
        builder.addPersistedProperty("", "roomId", RealmFieldType.STRING, false, true, true);
        builder.addPersistedProperty("", "type", RealmFieldType.STRING, false, true, true);
        builder.addPersistedProperty("", "stateKey", RealmFieldType.STRING, false, true, true);
        return builder.build();
    }

    /**
     * Returns the OsObjectSchemaInfo describing the model class represented by this Realm object.
     *
     * @return the expected OsObjectSchemaInfo.
     */
    public static OsObjectSchemaInfo h() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a new a_2 on each call, so callers that need one shared instance have to keep it
     * themselves.
     */
    public static d5_2.a_2 e(OsSchemaInfo schemaInfo) {
        return new d5_2.a_2(schemaInfo);
    }

    @Override
    @SuppressWarnings("cast")
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Has two paths chosen by proxyState.i(). When it is true, a false proxyState.d() makes the
     * call a silent no-op; otherwise the string is written through the table using the row's
     * object key. When i() is false, the value goes straight into the row.
     */
    @Override
    public void realmSet$eventId(String value) {
        if (proxyState.i()) {
            // default value of the field is used
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The null check comes after the d() test, so setting null while d() is false returns
            // quietly instead of throwing.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'eventId' to null.");
            }
            row.getTable().setString(columnInfo.eventIdIndex, row.getObjectKey(), value, true);
            return;
        }

        // On this path f() runs before the null check, so it is called even when a null value then
        // causes the exception.
        proxyState.getRealm$realm().f();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'eventId' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.eventIdIndex, value);
    }

    @Override
    public String realmGet$eventId() {
        proxyState.getRealm$realm().f();
        return proxyState.getRow$realm().getString(columnInfo.eventIdIndex);
    }

    @Override
    public void realmSet$roomId(String value) {
        if (proxyState.i()) {
            // default value of the field is used
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'roomId' to null.");
            }
            row.getTable().setString(columnInfo.roomIdIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().f();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'roomId' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.roomIdIndex, value);
    }

    @Override
    public String realmGet$roomId() {
        proxyState.getRealm$realm().f();
        return proxyState.getRow$realm().getString(columnInfo.roomIdIndex);
    }

    @Override
    public void realmSet$type(String value) {
        if (proxyState.i()) {
            // default value of the field is used
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
            }
            row.getTable().setString(columnInfo.typeIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().f();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.typeIndex, value);
    }

    @Override
    public String realmGet$type() {
        proxyState.getRealm$realm().f();
        return proxyState.getRow$realm().getString(columnInfo.typeIndex);
    }

    @Override
    public void realmSet$stateKey(String value) {
        if (proxyState.i()) {
            // default value of the field is used
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'stateKey' to null.");
            }
            row.getTable().setString(columnInfo.stateKeyIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().f();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'stateKey' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.stateKeyIndex, value);
    }

    @Override
    public String realmGet$stateKey() {
        proxyState.getRealm$realm().f();
        return proxyState.getRow$realm().getString(columnInfo.stateKeyIndex);
    }

    /**
     * Sets or clears the link to an EventEntity. Unlike the string setters, null is accepted: it
     * clears the link on both paths.
     */
    @Override
    public void realmSet$root(EventEntity value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.i()) {
            // default value of the field is used
            if (!proxyState.d()) {
                return;
            }
            // A root listed in the excluded fields is left untouched on the i() path, whatever
            // value is passed.
            if (proxyState.getExcludeFields$realm().contains("root")) {
                return;
            }
            // An unmanaged EventEntity is first replaced by the result of realm.V0, because
            // linking needs the object key of a row, which only a proxy has.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.V0(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.rootIndex);
            } else {
                // checkValidObject is called before the linked object's row is read, so the object
                // key is only taken from a value that passed that check.
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.rootIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        proxyState.getRealm$realm().f();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.rootIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.rootIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Returns null for an empty link; otherwise it fetches the EventEntity whose key the link
     * holds, with no excluded fields.
     */
    @Override
    public EventEntity realmGet$root() {
        proxyState.getRealm$realm().f();
        if (proxyState.getRow$realm().isNullLink(columnInfo.rootIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(EventEntity.class, proxyState.getRow$realm().getLink(columnInfo.rootIndex), false, Collections.<String>emptyList());
    }

    /**
     * Returns the object unchanged when it is a non-frozen proxy of a Realm at the same path. It
     * throws when that Realm belongs to another thread, returns a cached copy if there is one, and
     * otherwise copies through c.
     */
    public static CurrentStateEventEntity d(Realm realm, d5_2.a_2 columnInfo, CurrentStateEventEntity object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip the thread and path checks, so they are always copied as new data.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // The thread check comes before the path comparison, so an object from another
                // thread throws even when its path matches.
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
            return (CurrentStateEventEntity) cachedRealmObject;
        }
        return c(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Writes the four strings through an OsObjectBuilder, wraps the resulting row in a proxy with
     * l, and only then sets the root link.
     */
    public static CurrentStateEventEntity c(Realm realm, d5_2.a_2 columnInfo, CurrentStateEventEntity newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (CurrentStateEventEntity) cachedRealmObject;
        }

        Table table = realm.getTable(CurrentStateEventEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.eventIdIndex, newObject.realmGet$eventId());
        builder.addString(columnInfo.roomIdIndex, newObject.realmGet$roomId());
        builder.addString(columnInfo.typeIndex, newObject.realmGet$type());
        builder.addString(columnInfo.stateKeyIndex, newObject.realmGet$stateKey());

        d5_2 managedCopy = l(realm, builder.R1());
        // The copy is cached before root is handled, so a link chain that leads back to newObject
        // resolves to this copy rather than creating another.
        cache.put(newObject, managedCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        EventEntity rootObj = newObject.realmGet$root();
        // Root is resolved in three steps: null clears the link, a cached copy is reused, and
        // anything else is copied through n5_2.d with the same cache, update flag and import
        // flags.
        if (rootObj == null) {
            managedCopy.realmSet$root(null);
            return managedCopy;
        }
        EventEntity cacheroot = (EventEntity) cache.get(rootObj);
        if (cacheroot != null) {
            managedCopy.realmSet$root(cacheroot);
            return managedCopy;
        }
        managedCopy.realmSet$root(n5_2.d(realm, (n5_2.a_2) realm.H().h(EventEntity.class), rootObj, update, cache, flags));
        return managedCopy;
    }

    /**
     * Fills the thread-local object context with this realm, the row and this class's column info,
     * then constructs the proxy and calls objectContext.a() afterwards; injectObjectContext reads
     * that same context.
     */
    static d5_2 l(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.H().h(CurrentStateEventEntity.class), false, Collections.<String>emptyList());
        d5_2 obj = new d5_2();
        objectContext.a();
        return obj;
    }

    /**
     * Inserts the object as a new row and returns its object key. A non-frozen proxy of a Realm at
     * the same path is not inserted; its existing key is returned instead.
     */
    public static long i(Realm realm, CurrentStateEventEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(CurrentStateEventEntity.class);
        long tableNativePtr = table.getNativePtr();
        d5_2.a_2 columnInfo = (d5_2.a_2) realm.H().h(CurrentStateEventEntity.class);
        long objKey = OsObject.createRow(table);
        // The key is cached before the root link is followed, so a cycle back to this object finds
        // its key instead of inserting it again.
        cache.put(object, objKey);
        String realmGet$eventId = object.realmGet$eventId();
        // Only non-null strings are written here, so a null field leaves its column as
        // OsObject.createRow left it.
        if (realmGet$eventId != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.eventIdIndex, objKey, realmGet$eventId, false);
        }

        EventEntity realmGet$root = object.realmGet$root();
        if (realmGet$root != null) {
            // A cached EventEntity key is reused; a miss inserts the EventEntity through n5_2.i,
            // which shares this cache.
            Long cacherootCache = cache.get(realmGet$root);
            if (cacherootCache == null) {
                cacherootCache = n5_2.i(realm, realmGet$root, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.rootIndex, objKey, cacherootCache, false);
        }
        String realmGet$roomId = object.realmGet$roomId();
        if (realmGet$roomId != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.roomIdIndex, objKey, realmGet$roomId, false);
        }

        String realmGet$type = object.realmGet$type();
        if (realmGet$type != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, objKey, realmGet$type, false);
        }

        String realmGet$stateKey = object.realmGet$stateKey();
        if (realmGet$stateKey != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.stateKeyIndex, objKey, realmGet$stateKey, false);
        }

        return objKey;
    }

    /**
     * Same flow as i, except every column is written explicitly: null strings through
     * nativeSetNull and a null root through nativeNullifyLink. Like i, it creates a new row for
     * each object it does not find already managed here.
     */
    public static long j(Realm realm, CurrentStateEventEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(CurrentStateEventEntity.class);
        long tableNativePtr = table.getNativePtr();
        d5_2.a_2 columnInfo = (d5_2.a_2) realm.H().h(CurrentStateEventEntity.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$eventId = object.realmGet$eventId();
        if (realmGet$eventId != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.eventIdIndex, objKey, realmGet$eventId, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.eventIdIndex, objKey, false);
        }
        EventEntity realmGet$root = object.realmGet$root();
        if (realmGet$root != null) {
            Long cacherootCache = cache.get(realmGet$root);
            if (cacherootCache == null) {
                // Misses go to n5_2.j rather than n5_2.i, so linked objects get the same
                // write-every-column treatment.
                cacherootCache = n5_2.j(realm, realmGet$root, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.rootIndex, objKey, cacherootCache, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.rootIndex, objKey);
        }
        String realmGet$roomId = object.realmGet$roomId();
        if (realmGet$roomId != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.roomIdIndex, objKey, realmGet$roomId, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.roomIdIndex, objKey, false);
        }
        String realmGet$type = object.realmGet$type();
        if (realmGet$type != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, objKey, realmGet$type, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, objKey, false);
        }
        String realmGet$stateKey = object.realmGet$stateKey();
        if (realmGet$stateKey != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.stateKeyIndex, objKey, realmGet$stateKey, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.stateKeyIndex, objKey, false);
        }
        return objKey;
    }

    /**
     * Batch form of j. The table, its native pointer and the column info are fetched once for the
     * whole iterator instead of once per object.
     */
    public static void k(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(CurrentStateEventEntity.class);
        long tableNativePtr = table.getNativePtr();
        d5_2.a_2 columnInfo = (d5_2.a_2) realm.H().h(CurrentStateEventEntity.class);
        CurrentStateEventEntity object = null;
        while (objects.hasNext()) {
            object = (CurrentStateEventEntity) objects.next();
            // Objects already in the cache, such as duplicates in the iterator or objects inserted
            // earlier as someone's root, are skipped entirely.
            if(!cache.containsKey(object)) {
                // A managed object of a Realm at this path only records its existing key and
                // creates no row.
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                String realmGet$eventId = object.realmGet$eventId();
                if (realmGet$eventId != null) {
                  Table.nativeSetString(tableNativePtr, columnInfo.eventIdIndex, objKey, realmGet$eventId, false);
                } else {
                  Table.nativeSetNull(tableNativePtr, columnInfo.eventIdIndex, objKey, false);
                }
                EventEntity realmGet$root = object.realmGet$root();
                if (realmGet$root != null) {
                    Long cacherootCache = cache.get(realmGet$root);
                    if (cacherootCache == null) {
                        cacherootCache = n5_2.j(realm, realmGet$root, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.rootIndex, objKey, cacherootCache, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.rootIndex, objKey);
                }
                String realmGet$roomId = object.realmGet$roomId();
                if (realmGet$roomId != null) {
                  Table.nativeSetString(tableNativePtr, columnInfo.roomIdIndex, objKey, realmGet$roomId, false);
                } else {
                  Table.nativeSetNull(tableNativePtr, columnInfo.roomIdIndex, objKey, false);
                }
                String realmGet$type = object.realmGet$type();
                if (realmGet$type != null) {
                  Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, objKey, realmGet$type, false);
                } else {
                  Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, objKey, false);
                }
                String realmGet$stateKey = object.realmGet$stateKey();
                if (realmGet$stateKey != null) {
                  Table.nativeSetString(tableNativePtr, columnInfo.stateKeyIndex, objKey, realmGet$stateKey, false);
                } else {
                  Table.nativeSetNull(tableNativePtr, columnInfo.stateKeyIndex, objKey, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following root for at most maxDepth levels.
     * For example, with maxDepth 1 this object is copied at depth 0 and its root at depth 1, but
     * the root's own links, at depth 2, come back as null.
     */
    public static CurrentStateEventEntity f(CurrentStateEventEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null input returns null at any depth, which is how an empty root link ends up copied
        // as null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        CurrentStateEventEntity unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new CurrentStateEventEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A cached copy first reached at the same or a lower level is returned as it is. If
            // this visit is shallower, say depth 1 against a recorded minDepth of 2, the same copy
            // is refilled so it can reach one level deeper, and minDepth becomes 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (CurrentStateEventEntity) cachedObject.object;
            }
            unmanagedObject = (CurrentStateEventEntity) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        final Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.realmSet$eventId(realmObject.realmGet$eventId());

        // Deep copy of root
        unmanagedObject.realmSet$root(n5_2.f(realmObject.realmGet$root(), currentDepth + 1, maxDepth, cache));
        unmanagedObject.realmSet$roomId(realmObject.realmGet$roomId());
        unmanagedObject.realmSet$type(realmObject.realmGet$type());
        unmanagedObject.realmSet$stateKey(realmObject.realmGet$stateKey());
        return unmanagedObject;
    }

    /**
     * An invalid object prints only "Invalid object", because reading its fields would fail.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("CurrentStateEventEntity = proxy[");
        stringBuilder.append("{eventId:");
        stringBuilder.append(realmGet$eventId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{root:");
        // root is shown only as its type name or "null", so printing never walks into the linked
        // object.
        stringBuilder.append(realmGet$root() != null ? "EventEntity" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{roomId:");
        stringBuilder.append(realmGet$roomId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{stateKey:");
        stringBuilder.append(realmGet$stateKey());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the realm path, tableName and the object key with the usual 17 and 31 factors, so
     * proxies of the same row in the same file hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().u();
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int: for objKey 5 the term is 5; for objKey 4294967296,
        // shifting right by 32 gives 1, the XOR gives 4294967297, and the cast keeps the low 32
        // bits, which is 1.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they have the same class, realm path, T() result, version
     * ID, tableName and object key. Each test returns false as soon as it fails, starting with the
     * cheapest.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() is compared rather than instanceof, so only another d5_2 proxy can be equal,
        // never a plain CurrentStateEventEntity.
        if (o == null || getClass() != o.getClass()) return false;

        d5_2 aCurrentStateEventEntity = (d5_2)o;

        final BaseRealm otherRealmBaseRealm = aCurrentStateEventEntity.proxyState.getRealm$realm();

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = otherRealmBaseRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (proxyState.getRealm$realm().T() != otherRealmBaseRealm.T()) {
            return false;
        }
        // Proxies of the same row read at different version IDs compare unequal, even though
        // hashCode ignores the version and still gives them the same hash.
        if (!proxyState.getRealm$realm().sharedRealm.getVersionID().equals(otherRealmBaseRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().u();
        String otherTableName = aCurrentStateEventEntity.proxyState.getRow$realm().getTable().u();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The object key is compared last, once it is known that both proxies point into the same
        // table of the same file and version.
        if (proxyState.getRow$realm().getObjectKey() != aCurrentStateEventEntity.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
