/*
 * Maps CryptoRoomEntity onto a Realm table row: a proxy subclass whose accessors read and write
 * the columns of a Row through its ProxyState, plus static helpers that copy, insert, update or
 * detach entities. Column keys come from the nested a_2, which looks up each property name in the
 * schema that g() declares once into c. The copy paths (d, c, m) build rows with OsObjectBuilder
 * and return live proxies made by l(). The insert paths (i, j, k) write straight into the native
 * table and return object keys, and f() goes the other way, making unmanaged copies down to a
 * depth limit. The copy and insert paths record each entity in a caller-supplied map before
 * following the outboundSessionInfo link, so a cycle or a shared link resolves to one row.
 */
package io.realm;

import io.realm.exceptions.RealmException;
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

import org.gallarel.android.sdk.internal.crypto.store.db.model.CryptoRoomEntity;
import org.gallarel.android.sdk.internal.crypto.store.db.model.OutboundGroupSessionInfoEntity;

/**
 * Extends the model class so callers can use it in place of a plain CryptoRoomEntity. Each
 * realmGet$/realmSet$ override sends a field to the row instead of to a Java field, and none of
 * them can work until b() has filled a and b.
 */
public class x3_2 extends CryptoRoomEntity implements RealmObjectProxy, y3_2 {
    /**
     * Built once when the class loads, by g(). h() hands out this same instance rather than
     * building a new one.
     */
    private static final OsObjectSchemaInfo c = g();
    /**
     * Column keys for this table, taken from the object context in b(). Every accessor indexes the
     * row with them.
     */
    private a_2 a;
    /**
     * Holds the realm and Row behind this proxy. It stays null until b() runs, which is why b()
     * checks it first.
     */
    private ProxyState<CryptoRoomEntity> b;

    x3_2() {
        this.b.p();
    }

    /**
     * Binds the proxy to whatever the shared object context currently holds: the column info goes
     * into a, then realm, row and two further values go into a new ProxyState. l() and d() set
     * that context with objectContext.g(...) around creating a proxy. A second call returns at
     * once, so the first binding is kept.
     */
    @Override // io.realm.internal.RealmObjectProxy
    public void b() {
        if (this.b != null) {
            return;
        }
        // The column info is cast to a_2, so the context must have been set with this table's
        // column info.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.y.get();
        this.a = (a_2) objectContext.c();
        ProxyState<CryptoRoomEntity> proxyState = new ProxyState<>(this);
        this.b = proxyState;
        proxyState.r(objectContext.e());
        this.b.s(objectContext.f());
        this.b.o(objectContext.b());
        this.b.q(objectContext.d());
    }

    @Override // io.realm.internal.RealmObjectProxy
    public ProxyState<?> a() {
        return this.b;
    }

    @Override // org.gallarel.android.sdk.internal.crypto.store.db.model.CryptoRoomEntity
    public String realmGet$roomId() {
        this.b.f().f();
        return this.b.g().getString(this.a.e);
    }

    /**
     * roomId cannot change once the row exists. When b.i() is false this throws. When b.i() is
     * true the argument is ignored and nothing is written, so the key only reaches the table
     * through the copy and insert helpers.
     */
    @Override // org.gallarel.android.sdk.internal.crypto.store.db.model.CryptoRoomEntity
    public void realmSet$roomId(String str) {
        if (!this.b.i()) {
            this.b.f().f();
            throw new RealmException("Primary key field 'roomId' cannot be changed after object was created.");
        }
    }

    @Override // org.gallarel.android.sdk.internal.crypto.store.db.model.CryptoRoomEntity
    public String realmGet$algorithm() {
        this.b.f().f();
        return this.b.g().getString(this.a.f);
    }

    /**
     * When b.i() is false the value goes straight onto the Row, and a null is stored as a column
     * null rather than as an empty string.
     */
    @Override // org.gallarel.android.sdk.internal.crypto.store.db.model.CryptoRoomEntity
    public void realmSet$algorithm(String str) {
        if (!this.b.i()) {
            this.b.f().f();
            if (str == null) {
                this.b.g().setNull(this.a.f);
                return;
            } else {
                this.b.g().setString(this.a.f, str);
                return;
            }
        }
        // Reached only when b.i() is true. A write happens only if b.d() also returns true; it
        // goes through table calls keyed by the row's object key, and otherwise the value is
        // dropped.
        if (this.b.d()) {
            Row row = this.b.g();
            if (str == null) {
                row.getTable().O(this.a.f, row.getObjectKey(), true);
            } else {
                row.getTable().P(this.a.f, row.getObjectKey(), str, true);
            }
        }
    }

    @Override // org.gallarel.android.sdk.internal.crypto.store.db.model.CryptoRoomEntity
    public Boolean realmGet$shouldEncryptForInvitedMembers() {
        this.b.f().f();
        // Nullable Boolean column: a stored null comes back as null, not as false.
        if (this.b.g().isNull(this.a.g)) {
            return null;
        }
        return Boolean.valueOf(this.b.g().getBoolean(this.a.g));
    }

    @Override // org.gallarel.android.sdk.internal.crypto.store.db.model.CryptoRoomEntity
    public void realmSet$shouldEncryptForInvitedMembers(Boolean bool) {
        if (!this.b.i()) {
            this.b.f().f();
            if (bool == null) {
                this.b.g().setNull(this.a.g);
                return;
            } else {
                this.b.g().setBoolean(this.a.g, bool.booleanValue());
                return;
            }
        }
        if (this.b.d()) {
            Row row = this.b.g();
            if (bool == null) {
                row.getTable().O(this.a.g, row.getObjectKey(), true);
            } else {
                row.getTable().J(this.a.g, row.getObjectKey(), bool.booleanValue(), true);
            }
        }
    }

    @Override // org.gallarel.android.sdk.internal.crypto.store.db.model.CryptoRoomEntity
    public boolean realmGet$blacklistUnverifiedDevices() {
        this.b.f().f();
        return this.b.g().getBoolean(this.a.h);
    }

    @Override // org.gallarel.android.sdk.internal.crypto.store.db.model.CryptoRoomEntity
    public void realmSet$blacklistUnverifiedDevices(boolean value) {
        if (!this.b.i()) {
            this.b.f().f();
            this.b.g().setBoolean(this.a.h, value);
        } else if (this.b.d()) {
            Row row = this.b.g();
            row.getTable().J(this.a.h, row.getObjectKey(), value, true);
        }
    }

    @Override // org.gallarel.android.sdk.internal.crypto.store.db.model.CryptoRoomEntity
    public boolean realmGet$shouldShareHistory() {
        this.b.f().f();
        return this.b.g().getBoolean(this.a.i);
    }

    @Override // org.gallarel.android.sdk.internal.crypto.store.db.model.CryptoRoomEntity
    public void realmSet$shouldShareHistory(boolean value) {
        if (!this.b.i()) {
            this.b.f().f();
            this.b.g().setBoolean(this.a.i, value);
        } else if (this.b.d()) {
            Row row = this.b.g();
            row.getTable().J(this.a.i, row.getObjectKey(), value, true);
        }
    }

    @Override // org.gallarel.android.sdk.internal.crypto.store.db.model.CryptoRoomEntity
    public OutboundGroupSessionInfoEntity realmGet$outboundSessionInfo() {
        this.b.f().f();
        // An empty link returns null. Otherwise the linked row's object key is turned into an
        // OutboundGroupSessionInfoEntity by the realm's q call, with false and an empty list as
        // its last arguments.
        if (this.b.g().isNullLink(this.a.j)) {
            return null;
        }
        return this.b.f().q(OutboundGroupSessionInfoEntity.class, this.b.g().getLink(this.a.j), false, Collections.emptyList());
    }

    @Override // org.gallarel.android.sdk.internal.crypto.store.db.model.CryptoRoomEntity
    public void realmSet$outboundSessionInfo(OutboundGroupSessionInfoEntity outboundGroupSessionInfoEntity) {
        Realm realm = (Realm) this.b.f();
        if (!this.b.i()) {
            this.b.f().f();
            if (outboundGroupSessionInfoEntity == null) {
                this.b.g().nullifyLink(this.a.j);
                return;
            } else {
                this.b.c(outboundGroupSessionInfoEntity);
                // The stored link is the target row's object key, not a copy of the target's
                // fields.
                this.b.g().setLink(this.a.j, ((RealmObjectProxy) outboundGroupSessionInfoEntity).a().g().getObjectKey());
                return;
            }
        }
        // The second path acts only when b.d() is true and b.e() does not contain this field's
        // name. Otherwise the call changes nothing.
        if (this.b.d() && !this.b.e().contains("outboundSessionInfo")) {
            // Unmanaged objects are copied into the Realm before being linked
            if (outboundGroupSessionInfoEntity != null && !RealmObject.isManaged(outboundGroupSessionInfoEntity)) {
                outboundGroupSessionInfoEntity = realm.V0(outboundGroupSessionInfoEntity);
            }
            // After the copy step the value is either null or managed, so reading its row key
            // below is valid.
            Row row = this.b.g();
            if (outboundGroupSessionInfoEntity == null) {
                row.nullifyLink(this.a.j);
            } else {
                this.b.c(outboundGroupSessionInfoEntity);
                row.getTable().M(this.a.j, row.getObjectKey(), ((RealmObjectProxy) outboundGroupSessionInfoEntity).a().g().getObjectKey(), true);
            }
        }
    }

    @Override // org.gallarel.android.sdk.internal.crypto.store.db.model.CryptoRoomEntity
    public Boolean realmGet$wasEncryptedOnce() {
        this.b.f().f();
        if (this.b.g().isNull(this.a.k)) {
            return null;
        }
        return Boolean.valueOf(this.b.g().getBoolean(this.a.k));
    }

    @Override // org.gallarel.android.sdk.internal.crypto.store.db.model.CryptoRoomEntity
    public void realmSet$wasEncryptedOnce(Boolean bool) {
        if (!this.b.i()) {
            this.b.f().f();
            if (bool == null) {
                this.b.g().setNull(this.a.k);
                return;
            } else {
                this.b.g().setBoolean(this.a.k, bool.booleanValue());
                return;
            }
        }
        if (this.b.d()) {
            Row row = this.b.g();
            if (bool == null) {
                row.getTable().O(this.a.k, row.getObjectKey(), true);
            } else {
                row.getTable().J(this.a.k, row.getObjectKey(), bool.booleanValue(), true);
            }
        }
    }

    /**
     * Returns the shared schema built by g(); repeated calls get the same object.
     */
    public static OsObjectSchemaInfo h() {
        return c;
    }

    /**
     * Creates new column info by resolving each property name against the given schema; see a_2.
     */
    public static a_2 e(OsSchemaInfo osSchemaInfo) {
        return new a_2(osSchemaInfo);
    }

    /**
     * Copy-or-update entry point. It throws for a live, unfrozen proxy whose realm has a different
     * e from the target. A proxy whose realm has the same path as the target is returned
     * unchanged, and an entity already in map returns its earlier proxy. Otherwise it either
     * updates an existing row through m() or creates one through c().
     */
    public static CryptoRoomEntity d(Realm realm, a_2 cryptoRoomEntityColumnInfo, CryptoRoomEntity cryptoRoomEntity, boolean update, Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> set) {
        boolean canUpdate;
        if ((cryptoRoomEntity instanceof RealmObjectProxy) && !RealmObject.isFrozen(cryptoRoomEntity)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) cryptoRoomEntity;
            // The thread check runs before the same-path shortcut, so a proxy from another thread
            // fails even when it points at this same file.
            if (realmObjectProxy.a().f() != null && realmObjectProxy.a().f().e != realm.e) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (realmObjectProxy.a().f() != null && realmObjectProxy.a().f().getPath().equals(realm.getPath())) {
                return cryptoRoomEntity;
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.y.get();
        RealmObjectProxy realmObjectProxy2 = map.get(cryptoRoomEntity);
        if (realmObjectProxy2 != null) {
            return (CryptoRoomEntity) realmObjectProxy2;
        }
        if (update) {
            Table table = realm.a2(CryptoRoomEntity.class);
            String roomId = cryptoRoomEntity.realmGet$roomId();
            // A null roomId is matched with table.i on the key column and a string with table.j. A
            // result of -1 means no row matched.
            long rowKey = roomId == null ? table.i(cryptoRoomEntityColumnInfo.e) : table.j(cryptoRoomEntityColumnInfo.e, roomId);
            // An existing row with the same primary key is updated, otherwise a new one is created
            if (rowKey != -1) {
                try {
                    // The proxy must be constructed while the context holds the found row.
                    // objectContext.a() sits in finally, so it runs even if construction throws.
                    objectContext.g(realm, table.x(rowKey), cryptoRoomEntityColumnInfo, false, Collections.emptyList());
                    x3_2 cryptoRoomEntityRealmProxy = new x3_2();
                    // Recording the proxy before m() runs lets any later lookup of this entity
                    // during the same copy find it in map instead of copying it again.
                    map.put(cryptoRoomEntity, cryptoRoomEntityRealmProxy);
                    canUpdate = update;
                    realmObjectProxy2 = cryptoRoomEntityRealmProxy;
                } finally {
                    objectContext.a();
                }
            } else {
                canUpdate = false;
            }
        } else {
            canUpdate = update;
        }
        // Example: update true with a roomId found at rowKey 3 sets canUpdate true and calls m()
        // on the new proxy. update true with rowKey -1, or update false, goes to c().
        return canUpdate ? m(realm, cryptoRoomEntityColumnInfo, (CryptoRoomEntity) realmObjectProxy2, cryptoRoomEntity, map, set) : c(realm, cryptoRoomEntityColumnInfo, cryptoRoomEntity, update, map, set);
    }

    /**
     * Creates a new row in a single builder pass over the six non-link columns and wraps it with
     * l(). The link is then set through the new proxy's own setter, because the builder here never
     * touches column j.
     */
    public static CryptoRoomEntity c(Realm realm, a_2 cryptoRoomEntityColumnInfo, CryptoRoomEntity cryptoRoomEntity, boolean update, Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> set) {
        RealmObjectProxy realmObjectProxy = map.get(cryptoRoomEntity);
        if (realmObjectProxy != null) {
            return (CryptoRoomEntity) realmObjectProxy;
        }
        Table table = realm.a2(CryptoRoomEntity.class);
        OsObjectBuilder osObjectBuilder = new OsObjectBuilder(table, set);
        // roomId goes in with the other fields at creation, since the proxy's setter refuses to
        // change it afterwards.
        osObjectBuilder.O1(cryptoRoomEntityColumnInfo.e, cryptoRoomEntity.realmGet$roomId());
        osObjectBuilder.O1(cryptoRoomEntityColumnInfo.f, cryptoRoomEntity.realmGet$algorithm());
        osObjectBuilder.T0(cryptoRoomEntityColumnInfo.g, cryptoRoomEntity.realmGet$shouldEncryptForInvitedMembers());
        osObjectBuilder.T0(cryptoRoomEntityColumnInfo.h, Boolean.valueOf(cryptoRoomEntity.realmGet$blacklistUnverifiedDevices()));
        osObjectBuilder.T0(cryptoRoomEntityColumnInfo.i, Boolean.valueOf(cryptoRoomEntity.realmGet$shouldShareHistory()));
        osObjectBuilder.T0(cryptoRoomEntityColumnInfo.k, cryptoRoomEntity.realmGet$wasEncryptedOnce());
        x3_2 newProxyInstance = l(realm, osObjectBuilder.R1());
        // Registered before the link is followed, so if the linked object leads back to this
        // entity, the recursion returns this proxy instead of making a second row.
        map.put(cryptoRoomEntity, newProxyInstance);
        OutboundGroupSessionInfoEntity outboundSessionInfo = cryptoRoomEntity.realmGet$outboundSessionInfo();
        if (outboundSessionInfo == null) {
            newProxyInstance.realmSet$outboundSessionInfo(null);
        } else {
            // A linked object already copied in this run is reused. Otherwise it is copied through
            // n4_2.d with the same update flag, map and import flags.
            OutboundGroupSessionInfoEntity outboundGroupSessionInfoEntity = (OutboundGroupSessionInfoEntity) map.get(outboundSessionInfo);
            if (outboundGroupSessionInfoEntity != null) {
                newProxyInstance.realmSet$outboundSessionInfo(outboundGroupSessionInfoEntity);
            } else {
                newProxyInstance.realmSet$outboundSessionInfo(n4_2.d(realm, (n4_2.a_2) realm.H().h(OutboundGroupSessionInfoEntity.class), outboundSessionInfo, update, map, set));
            }
        }
        return newProxyInstance;
    }

    /**
     * Insert that returns the row's object key. A managed proxy from a realm with the same path
     * returns its own key and nothing is written. Otherwise the row is found by roomId or created
     * with it. Only non-null nullable fields and a non-null link are written, so a null leaves the
     * stored value as it was, while the two primitive booleans are written every time.
     */
    public static long i(Realm realm, CryptoRoomEntity cryptoRoomEntity, Map<RealmModel, Long> map) {
        if ((cryptoRoomEntity instanceof RealmObjectProxy) && !RealmObject.isFrozen(cryptoRoomEntity)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) cryptoRoomEntity;
            if (realmObjectProxy.a().f() != null && realmObjectProxy.a().f().getPath().equals(realm.getPath())) {
                return realmObjectProxy.a().g().getObjectKey();
            }
        }
        Table table = realm.a2(CryptoRoomEntity.class);
        long nativePtr = table.getNativePtr();
        a_2 cryptoRoomEntityColumnInfo = (a_2) realm.H().h(CryptoRoomEntity.class);
        long pkColumnKey = cryptoRoomEntityColumnInfo.e;
        String roomId = cryptoRoomEntity.realmGet$roomId();
        // Example: a roomId with no matching row gives -1, so a row is created carrying that key.
        // A second insert with the same roomId finds that row and writes onto it.
        long nativeFindFirstNull = roomId == null ? Table.nativeFindFirstNull(nativePtr, pkColumnKey) : Table.nativeFindFirstString(nativePtr, pkColumnKey, roomId);
        if (nativeFindFirstNull == -1) {
            nativeFindFirstNull = OsObject.createRowWithPrimaryKey(table, pkColumnKey, roomId);
        } else {
            Table.R(roomId);
        }
        long objKey = nativeFindFirstNull;
        // Recorded before the link is followed, so a chain that leads back here reuses this key
        // instead of inserting again.
        map.put(cryptoRoomEntity, Long.valueOf(objKey));
        String algorithm = cryptoRoomEntity.realmGet$algorithm();
        if (algorithm != null) {
            Table.nativeSetString(nativePtr, cryptoRoomEntityColumnInfo.f, objKey, algorithm, false);
        }
        Boolean shouldEncryptForInvitedMembers = cryptoRoomEntity.realmGet$shouldEncryptForInvitedMembers();
        if (shouldEncryptForInvitedMembers != null) {
            Table.nativeSetBoolean(nativePtr, cryptoRoomEntityColumnInfo.g, objKey, shouldEncryptForInvitedMembers.booleanValue(), false);
        }
        Table.nativeSetBoolean(nativePtr, cryptoRoomEntityColumnInfo.h, objKey, cryptoRoomEntity.realmGet$blacklistUnverifiedDevices(), false);
        Table.nativeSetBoolean(nativePtr, cryptoRoomEntityColumnInfo.i, objKey, cryptoRoomEntity.realmGet$shouldShareHistory(), false);
        OutboundGroupSessionInfoEntity outboundSessionInfo = cryptoRoomEntity.realmGet$outboundSessionInfo();
        if (outboundSessionInfo != null) {
            // A linked object already inserted in this run reuses its key from map. Otherwise it
            // is inserted first, and the resulting key becomes the link.
            Long outboundKey = map.get(outboundSessionInfo);
            if (outboundKey == null) {
                outboundKey = Long.valueOf(n4_2.i(realm, outboundSessionInfo, map));
            }
            Table.nativeSetLink(nativePtr, cryptoRoomEntityColumnInfo.j, objKey, outboundKey.longValue(), false);
        }
        Boolean wasEncryptedOnce = cryptoRoomEntity.realmGet$wasEncryptedOnce();
        if (wasEncryptedOnce != null) {
            Table.nativeSetBoolean(nativePtr, cryptoRoomEntityColumnInfo.k, objKey, wasEncryptedOnce.booleanValue(), false);
        }
        return objKey;
    }

    /**
     * Insert-or-update form of i(), with the same lookup and the same shortcut for managed
     * proxies. Here every column is written: null fields become column nulls and a null link
     * clears the link, so the row ends up matching the entity field for field even when it already
     * existed.
     */
    public static long j(Realm realm, CryptoRoomEntity cryptoRoomEntity, Map<RealmModel, Long> map) {
        if ((cryptoRoomEntity instanceof RealmObjectProxy) && !RealmObject.isFrozen(cryptoRoomEntity)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) cryptoRoomEntity;
            if (realmObjectProxy.a().f() != null && realmObjectProxy.a().f().getPath().equals(realm.getPath())) {
                return realmObjectProxy.a().g().getObjectKey();
            }
        }
        Table table = realm.a2(CryptoRoomEntity.class);
        long nativePtr = table.getNativePtr();
        a_2 cryptoRoomEntityColumnInfo = (a_2) realm.H().h(CryptoRoomEntity.class);
        long pkColumnKey = cryptoRoomEntityColumnInfo.e;
        String roomId = cryptoRoomEntity.realmGet$roomId();
        long nativeFindFirstNull = roomId == null ? Table.nativeFindFirstNull(nativePtr, pkColumnKey) : Table.nativeFindFirstString(nativePtr, pkColumnKey, roomId);
        // -1 from the lookup means no row has this roomId yet, so one is created with it. Any
        // other value is the existing row's key and is reused.
        long createRowWithPrimaryKey = nativeFindFirstNull == -1 ? OsObject.createRowWithPrimaryKey(table, pkColumnKey, roomId) : nativeFindFirstNull;
        map.put(cryptoRoomEntity, Long.valueOf(createRowWithPrimaryKey));
        String algorithm = cryptoRoomEntity.realmGet$algorithm();
        if (algorithm != null) {
            Table.nativeSetString(nativePtr, cryptoRoomEntityColumnInfo.f, createRowWithPrimaryKey, algorithm, false);
        } else {
            Table.nativeSetNull(nativePtr, cryptoRoomEntityColumnInfo.f, createRowWithPrimaryKey, false);
        }
        Boolean shouldEncryptForInvitedMembers = cryptoRoomEntity.realmGet$shouldEncryptForInvitedMembers();
        if (shouldEncryptForInvitedMembers != null) {
            Table.nativeSetBoolean(nativePtr, cryptoRoomEntityColumnInfo.g, createRowWithPrimaryKey, shouldEncryptForInvitedMembers.booleanValue(), false);
        } else {
            Table.nativeSetNull(nativePtr, cryptoRoomEntityColumnInfo.g, createRowWithPrimaryKey, false);
        }
        Table.nativeSetBoolean(nativePtr, cryptoRoomEntityColumnInfo.h, createRowWithPrimaryKey, cryptoRoomEntity.realmGet$blacklistUnverifiedDevices(), false);
        Table.nativeSetBoolean(nativePtr, cryptoRoomEntityColumnInfo.i, createRowWithPrimaryKey, cryptoRoomEntity.realmGet$shouldShareHistory(), false);
        OutboundGroupSessionInfoEntity outboundSessionInfo = cryptoRoomEntity.realmGet$outboundSessionInfo();
        if (outboundSessionInfo != null) {
            Long outboundKey = map.get(outboundSessionInfo);
            if (outboundKey == null) {
                outboundKey = Long.valueOf(n4_2.j(realm, outboundSessionInfo, map));
            }
            Table.nativeSetLink(nativePtr, cryptoRoomEntityColumnInfo.j, createRowWithPrimaryKey, outboundKey.longValue(), false);
        } else {
            // Clearing the link is what lets an update remove an outboundSessionInfo the row held
            // before.
            Table.nativeNullifyLink(nativePtr, cryptoRoomEntityColumnInfo.j, createRowWithPrimaryKey);
        }
        Boolean wasEncryptedOnce = cryptoRoomEntity.realmGet$wasEncryptedOnce();
        if (wasEncryptedOnce != null) {
            Table.nativeSetBoolean(nativePtr, cryptoRoomEntityColumnInfo.k, createRowWithPrimaryKey, wasEncryptedOnce.booleanValue(), false);
        } else {
            Table.nativeSetNull(nativePtr, cryptoRoomEntityColumnInfo.k, createRowWithPrimaryKey, false);
        }
        return createRowWithPrimaryKey;
    }

    /**
     * Batch form of j() over an iterator, fetching the table, its native pointer and the column
     * info once for all entities. Entities already in map are skipped, including ones inserted
     * through a link earlier in the same batch.
     */
    public static void k(Realm realm, Iterator<? extends RealmModel> iterator, Map<RealmModel, Long> map) {
        Table table = realm.a2(CryptoRoomEntity.class);
        long nativePtr = table.getNativePtr();
        a_2 cryptoRoomEntityColumnInfo = (a_2) realm.H().h(CryptoRoomEntity.class);
        long pkColumnKey = cryptoRoomEntityColumnInfo.e;
        while (iterator.hasNext()) {
            CryptoRoomEntity cryptoRoomEntity = (CryptoRoomEntity) iterator.next();
            if (!map.containsKey(cryptoRoomEntity)) {
                if ((cryptoRoomEntity instanceof RealmObjectProxy) && !RealmObject.isFrozen(cryptoRoomEntity)) {
                    RealmObjectProxy realmObjectProxy = (RealmObjectProxy) cryptoRoomEntity;
                    if (realmObjectProxy.a().f() != null && realmObjectProxy.a().f().getPath().equals(realm.getPath())) {
                        // A managed proxy from the same realm path only has its key recorded.
                        // continue skips every write for it, so its row is left as it is.
                        map.put(cryptoRoomEntity, Long.valueOf(realmObjectProxy.a().g().getObjectKey()));
                        continue;
                    }
                }
                String roomId = cryptoRoomEntity.realmGet$roomId();
                long nativeFindFirstNull = roomId == null ? Table.nativeFindFirstNull(nativePtr, pkColumnKey) : Table.nativeFindFirstString(nativePtr, pkColumnKey, roomId);
                if (nativeFindFirstNull == -1) {
                    nativeFindFirstNull = OsObject.createRowWithPrimaryKey(table, pkColumnKey, roomId);
                }
                long objKey = nativeFindFirstNull;
                // Recorded before the link is written, so a later entity in the iterator that is
                // the same object is skipped by the containsKey check.
                map.put(cryptoRoomEntity, Long.valueOf(objKey));
                String algorithm = cryptoRoomEntity.realmGet$algorithm();
                if (algorithm != null) {
                    Table.nativeSetString(nativePtr, cryptoRoomEntityColumnInfo.f, objKey, algorithm, false);
                } else {
                    Table.nativeSetNull(nativePtr, cryptoRoomEntityColumnInfo.f, objKey, false);
                }
                Boolean shouldEncryptForInvitedMembers = cryptoRoomEntity.realmGet$shouldEncryptForInvitedMembers();
                if (shouldEncryptForInvitedMembers != null) {
                    Table.nativeSetBoolean(nativePtr, cryptoRoomEntityColumnInfo.g, objKey, shouldEncryptForInvitedMembers.booleanValue(), false);
                } else {
                    Table.nativeSetNull(nativePtr, cryptoRoomEntityColumnInfo.g, objKey, false);
                }
                Table.nativeSetBoolean(nativePtr, cryptoRoomEntityColumnInfo.h, objKey, cryptoRoomEntity.realmGet$blacklistUnverifiedDevices(), false);
                Table.nativeSetBoolean(nativePtr, cryptoRoomEntityColumnInfo.i, objKey, cryptoRoomEntity.realmGet$shouldShareHistory(), false);
                OutboundGroupSessionInfoEntity outboundSessionInfo = cryptoRoomEntity.realmGet$outboundSessionInfo();
                if (outboundSessionInfo != null) {
                    Long outboundKey = map.get(outboundSessionInfo);
                    if (outboundKey == null) {
                        outboundKey = Long.valueOf(n4_2.j(realm, outboundSessionInfo, map));
                    }
                    Table.nativeSetLink(nativePtr, cryptoRoomEntityColumnInfo.j, objKey, outboundKey.longValue(), false);
                } else {
                    Table.nativeNullifyLink(nativePtr, cryptoRoomEntityColumnInfo.j, objKey);
                }
                Boolean wasEncryptedOnce = cryptoRoomEntity.realmGet$wasEncryptedOnce();
                if (wasEncryptedOnce != null) {
                    Table.nativeSetBoolean(nativePtr, cryptoRoomEntityColumnInfo.k, objKey, wasEncryptedOnce.booleanValue(), false);
                } else {
                    Table.nativeSetNull(nativePtr, cryptoRoomEntityColumnInfo.k, objKey, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy, following the link no deeper than maxDepth, and returns null past
     * maxDepth or for null input. map keeps, for each source, the copy and the smallest depth at
     * which it was reached. A hit at an equal or greater depth returns the cached copy as is; a
     * hit at a smaller depth lowers the stored depth and fills the copy again, so its link can go
     * one level further.
     */
    public static CryptoRoomEntity f(CryptoRoomEntity cryptoRoomEntity, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> map) {
        CryptoRoomEntity cryptoRoomEntity2;
        if (currentDepth > maxDepth || cryptoRoomEntity == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cacheData = map.get(cryptoRoomEntity);
        if (cacheData == null) {
            cryptoRoomEntity2 = new CryptoRoomEntity();
            map.put(cryptoRoomEntity, new RealmObjectProxy.CacheData<>(currentDepth, cryptoRoomEntity2));
        } else if (currentDepth >= cacheData.a) {
            return (CryptoRoomEntity) cacheData.b;
        } else {
            CryptoRoomEntity cryptoRoomEntity3 = (CryptoRoomEntity) cacheData.b;
            cacheData.a = currentDepth;
            cryptoRoomEntity2 = cryptoRoomEntity3;
        }
        // The source must be a proxy; this cast throws ClassCastException for a plain
        // CryptoRoomEntity.
        Realm objectRealm = (Realm) ((RealmObjectProxy) cryptoRoomEntity).a().f();
        // The copy is a plain CryptoRoomEntity, so these setters are the model class's own, not
        // this proxy's row writers.
        cryptoRoomEntity2.realmSet$roomId(cryptoRoomEntity.realmGet$roomId());
        cryptoRoomEntity2.realmSet$algorithm(cryptoRoomEntity.realmGet$algorithm());
        cryptoRoomEntity2.realmSet$shouldEncryptForInvitedMembers(cryptoRoomEntity.realmGet$shouldEncryptForInvitedMembers());
        cryptoRoomEntity2.realmSet$blacklistUnverifiedDevices(cryptoRoomEntity.realmGet$blacklistUnverifiedDevices());
        cryptoRoomEntity2.realmSet$shouldShareHistory(cryptoRoomEntity.realmGet$shouldShareHistory());
        // The link is copied one level deeper, with the same map and limit.
        cryptoRoomEntity2.realmSet$outboundSessionInfo(n4_2.f(cryptoRoomEntity.realmGet$outboundSessionInfo(), currentDepth + 1, maxDepth, map));
        cryptoRoomEntity2.realmSet$wasEncryptedOnce(cryptoRoomEntity.realmGet$wasEncryptedOnce());
        return cryptoRoomEntity2;
    }

    /**
     * Overwrites the existing row behind cryptoRoomEntity with every field of cryptoRoomEntity2,
     * link included, through one builder, then calls T1(). It returns the proxy it was given, not
     * a new one.
     */
    static CryptoRoomEntity m(Realm realm, a_2 cryptoRoomEntityColumnInfo, CryptoRoomEntity cryptoRoomEntity, CryptoRoomEntity cryptoRoomEntity2, Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> set) {
        OsObjectBuilder osObjectBuilder = new OsObjectBuilder(realm.a2(CryptoRoomEntity.class), set);
        osObjectBuilder.O1(cryptoRoomEntityColumnInfo.e, cryptoRoomEntity2.realmGet$roomId());
        osObjectBuilder.O1(cryptoRoomEntityColumnInfo.f, cryptoRoomEntity2.realmGet$algorithm());
        osObjectBuilder.T0(cryptoRoomEntityColumnInfo.g, cryptoRoomEntity2.realmGet$shouldEncryptForInvitedMembers());
        osObjectBuilder.T0(cryptoRoomEntityColumnInfo.h, Boolean.valueOf(cryptoRoomEntity2.realmGet$blacklistUnverifiedDevices()));
        osObjectBuilder.T0(cryptoRoomEntityColumnInfo.i, Boolean.valueOf(cryptoRoomEntity2.realmGet$shouldShareHistory()));
        OutboundGroupSessionInfoEntity outboundSessionInfo = cryptoRoomEntity2.realmGet$outboundSessionInfo();
        if (outboundSessionInfo == null) {
            // A null link is passed to the builder through u1, so an update clears the old link
            // instead of keeping it.
            osObjectBuilder.u1(cryptoRoomEntityColumnInfo.j);
        } else {
            OutboundGroupSessionInfoEntity outboundGroupSessionInfoEntity = (OutboundGroupSessionInfoEntity) map.get(outboundSessionInfo);
            if (outboundGroupSessionInfoEntity != null) {
                osObjectBuilder.A1(cryptoRoomEntityColumnInfo.j, outboundGroupSessionInfoEntity);
            } else {
                // A linked object not yet copied in this run goes through n4_2.d with update
                // forced to true, whatever flag the caller started with.
                osObjectBuilder.A1(cryptoRoomEntityColumnInfo.j, n4_2.d(realm, (n4_2.a_2) realm.H().h(OutboundGroupSessionInfoEntity.class), outboundSessionInfo, true, map, set));
            }
        }
        osObjectBuilder.T0(cryptoRoomEntityColumnInfo.k, cryptoRoomEntity2.realmGet$wasEncryptedOnce());
        osObjectBuilder.T1();
        return cryptoRoomEntity;
    }

    /**
     * Makes a proxy for an existing Row. The context is set with the realm, the row and this
     * class's column info from the realm's schema, the proxy is constructed, and then a() is
     * called on the context.
     */
    static x3_2 l(BaseRealm baseRealm, Row row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.y.get();
        objectContext.g(baseRealm, row, baseRealm.H().h(CryptoRoomEntity.class), false, Collections.emptyList());
        x3_2 cryptoRoomEntityRealmProxy = new x3_2();
        objectContext.a();
        return cryptoRoomEntityRealmProxy;
    }

    @Override
    public int hashCode() {
        String path = this.b.f().getPath();
        String tableName = this.b.g().getTable().u();
        long objectKey = this.b.g().getObjectKey();
        return ((((527 + (path != null ? path.hashCode() : 0)) * 31) + (tableName != null ? tableName.hashCode() : 0)) * 31) + ((int) (objectKey ^ (objectKey >>> 32)));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        x3_2 cryptoRoomEntityRealmProxy = (x3_2) obj;
        BaseRealm realm = this.b.f();
        BaseRealm otherRealm = cryptoRoomEntityRealmProxy.b.f();
        String path = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path != null) {
            if (!path.equals(path2)) {
                return false;
            }
        } else if (path2 != null) {
            return false;
        }
        // Because of the version check, the same row seen through realms at different version IDs
        // is not equal.
        if (realm.T() != otherRealm.T() || !realm.s.getVersionID().equals(otherRealm.s.getVersionID())) {
            return false;
        }
        String tableName = this.b.g().getTable().u();
        String otherTableName = cryptoRoomEntityRealmProxy.b.g().getTable().u();
        if (tableName != null) {
            if (!tableName.equals(otherTableName)) {
                return false;
            }
        } else if (otherTableName != null) {
            return false;
        }
        return this.b.g().getObjectKey() == cryptoRoomEntityRealmProxy.b.g().getObjectKey();
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder sb = new StringBuilder("CryptoRoomEntity = proxy[");
        sb.append("{roomId:");
        sb.append(realmGet$roomId() != null ? realmGet$roomId() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{algorithm:");
        sb.append(realmGet$algorithm() != null ? realmGet$algorithm() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{shouldEncryptForInvitedMembers:");
        sb.append(realmGet$shouldEncryptForInvitedMembers() != null ? realmGet$shouldEncryptForInvitedMembers() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{blacklistUnverifiedDevices:");
        sb.append(realmGet$blacklistUnverifiedDevices());
        sb.append("}");
        sb.append(",");
        sb.append("{shouldShareHistory:");
        sb.append(realmGet$shouldShareHistory());
        sb.append("}");
        sb.append(",");
        sb.append("{outboundSessionInfo:");
        // Only the link's type name is printed, never the linked object's fields, so the text
        // stays flat even when links form a cycle.
        sb.append(realmGet$outboundSessionInfo() != null ? "OutboundGroupSessionInfoEntity" : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{wasEncryptedOnce:");
        sb.append(realmGet$wasEncryptedOnce() != null ? realmGet$wasEncryptedOnce() : "null");
        sb.append("}");
        sb.append("]");
        return sb.toString();
    }

    /**
     * Declares the table shape once: seven properties, matching the 7 passed to the builder, with
     * one link column to OutboundGroupSessionInfoEntity. roomId is the only property whose first
     * flag is true, and the last flag is true only for the two properties read as primitive
     * boolean.
     */
    private static OsObjectSchemaInfo g() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "CryptoRoomEntity", false, 7, 0);
        RealmFieldType realmFieldType = RealmFieldType.STRING;
        builder.c("", "roomId", realmFieldType, true, false, false);
        builder.c("", "algorithm", realmFieldType, false, false, false);
        RealmFieldType realmFieldType2 = RealmFieldType.BOOLEAN;
        builder.c("", "shouldEncryptForInvitedMembers", realmFieldType2, false, false, false);
        builder.c("", "blacklistUnverifiedDevices", realmFieldType2, false, false, true);
        builder.c("", "shouldShareHistory", realmFieldType2, false, false, true);
        builder.b("", "outboundSessionInfo", RealmFieldType.OBJECT, "OutboundGroupSessionInfoEntity");
        builder.c("", "wasEncryptedOnce", realmFieldType2, false, false, false);
        return builder.e();
    }

    /**
     * Column keys for the seven properties, each resolved by name in the CryptoRoomEntity schema;
     * the accessors and every native write index with these. super(7) matches the property count.
     */
    static final class a_2 extends ColumnInfo {
        long f;
        long h;
        long j;
        long e;
        long g;
        long i;
        long k;

        a_2(OsSchemaInfo osSchemaInfo) {
            super(7);
            OsObjectSchemaInfo objectSchemaInfo = osSchemaInfo.b("CryptoRoomEntity");
            this.e = b("roomId", "roomId", objectSchemaInfo);
            this.f = b("algorithm", "algorithm", objectSchemaInfo);
            this.g = b("shouldEncryptForInvitedMembers", "shouldEncryptForInvitedMembers", objectSchemaInfo);
            this.h = b("blacklistUnverifiedDevices", "blacklistUnverifiedDevices", objectSchemaInfo);
            this.i = b("shouldShareHistory", "shouldShareHistory", objectSchemaInfo);
            this.j = b("outboundSessionInfo", "outboundSessionInfo", objectSchemaInfo);
            this.k = b("wasEncryptedOnce", "wasEncryptedOnce", objectSchemaInfo);
        }

        @Override // io.realm.internal.ColumnInfo
        protected final void c(ColumnInfo columnInfo, ColumnInfo columnInfo2) {
            a_2 cryptoRoomEntityColumnInfo = (a_2) columnInfo;
            a_2 cryptoRoomEntityColumnInfo2 = (a_2) columnInfo2;
            cryptoRoomEntityColumnInfo2.e = cryptoRoomEntityColumnInfo.e;
            cryptoRoomEntityColumnInfo2.f = cryptoRoomEntityColumnInfo.f;
            cryptoRoomEntityColumnInfo2.g = cryptoRoomEntityColumnInfo.g;
            cryptoRoomEntityColumnInfo2.h = cryptoRoomEntityColumnInfo.h;
            cryptoRoomEntityColumnInfo2.i = cryptoRoomEntityColumnInfo.i;
            cryptoRoomEntityColumnInfo2.j = cryptoRoomEntityColumnInfo.j;
            cryptoRoomEntityColumnInfo2.k = cryptoRoomEntityColumnInfo.k;
        }
    }
}
