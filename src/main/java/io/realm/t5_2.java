/*
 * Maps a HomeServerCapabilitiesEntity onto a Realm table of sixteen columns (eleven booleans, two
 * longs and three strings) and back. The nested a_2 resolves each property's column key from the
 * schema once. A proxy instance then reads and writes its bound Row through those keys, reaching
 * row and realm via proxyState, which b() fills from the context that newProxyInstance prepares
 * before construction. The static methods move data the other way: copy and copyOrUpdate build a
 * managed copy through OsObjectBuilder, insert and both insertOrUpdate forms write columns through
 * the native Table pointer, and createDetachedCopy turns a managed object back into a plain
 * HomeServerCapabilitiesEntity. Results are recorded in a caller-supplied cache keyed by source
 * object, which copy, copyOrUpdate, createDetachedCopy and the iterator form of insertOrUpdate
 * check before copying.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;
import io.realm.internal.RealmObjectProxy;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.gallarel.android.sdk.internal.database.model.HomeServerCapabilitiesEntity;

/**
 * Subclasses the plain entity so a managed object can stand in wherever a
 * HomeServerCapabilitiesEntity is expected, overriding every realmGet$/realmSet$ accessor to read
 * and write the bound Row instead of Java fields. Every property is listed by hand in the
 * accessors, toString, the schema builder, a_2 and each copy or insert path, so adding or renaming
 * one means changing all of them together.
 */
@SuppressWarnings("all")
public class t5_2 extends HomeServerCapabilitiesEntity
    implements RealmObjectProxy, u5_2 {

    /**
     * Holds one long column key per property, resolved by name when constructed, so accessors
     * address columns by key rather than looking names up on each access.
     */
    static final class a_2 extends ColumnInfo {
        /**
         * None of these keys is final, because c() overwrites them from another a_2; each starts
         * as the value found for its property name in the constructor.
         */
        long canChangePasswordColKey;
        long canChangeDisplayNameColKey;
        long canChangeAvatarColKey;
        long canChange3pidColKey;
        long roomVersionsJsonColKey;
        long maxUploadFileSizeColKey;
        long lastVersionIdentityServerSupportedColKey;
        long defaultIdentityServerUrlColKey;
        long lastUpdatedTimestampColKey;
        long canUseThreadingColKey;
        long canControlLogoutDevicesColKey;
        long canLoginWithQrCodeColKey;
        long canUseThreadReadReceiptsAndNotificationsColKey;
        long canRemotelyTogglePushNotificationsOfDevicesColKey;
        long canRedactEventWithRelationsColKey;
        long externalAccountManagementUrlColKey;

        /**
         * Requires that the schema contain an object schema named HomeServerCapabilitiesEntity
         * with all sixteen property names; each key is looked up by passing the property name
         * twice to b.
         */
        a_2(OsSchemaInfo schemaInfo) {
            // The 16 equals the number of key fields declared above and the number of properties
            // declared in createExpectedObjectSchemaInfo.
            super(16);
            // Every key below is read from this one object schema, so they all refer to the same
            // table.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("HomeServerCapabilitiesEntity");
            this.canChangePasswordColKey = b("canChangePassword", "canChangePassword", objectSchemaInfo);
            this.canChangeDisplayNameColKey = b("canChangeDisplayName", "canChangeDisplayName", objectSchemaInfo);
            this.canChangeAvatarColKey = b("canChangeAvatar", "canChangeAvatar", objectSchemaInfo);
            this.canChange3pidColKey = b("canChange3pid", "canChange3pid", objectSchemaInfo);
            this.roomVersionsJsonColKey = b("roomVersionsJson", "roomVersionsJson", objectSchemaInfo);
            this.maxUploadFileSizeColKey = b("maxUploadFileSize", "maxUploadFileSize", objectSchemaInfo);
            this.lastVersionIdentityServerSupportedColKey = b("lastVersionIdentityServerSupported", "lastVersionIdentityServerSupported", objectSchemaInfo);
            this.defaultIdentityServerUrlColKey = b("defaultIdentityServerUrl", "defaultIdentityServerUrl", objectSchemaInfo);
            this.lastUpdatedTimestampColKey = b("lastUpdatedTimestamp", "lastUpdatedTimestamp", objectSchemaInfo);
            this.canUseThreadingColKey = b("canUseThreading", "canUseThreading", objectSchemaInfo);
            this.canControlLogoutDevicesColKey = b("canControlLogoutDevices", "canControlLogoutDevices", objectSchemaInfo);
            this.canLoginWithQrCodeColKey = b("canLoginWithQrCode", "canLoginWithQrCode", objectSchemaInfo);
            this.canUseThreadReadReceiptsAndNotificationsColKey = b("canUseThreadReadReceiptsAndNotifications", "canUseThreadReadReceiptsAndNotifications", objectSchemaInfo);
            this.canRemotelyTogglePushNotificationsOfDevicesColKey = b("canRemotelyTogglePushNotificationsOfDevices", "canRemotelyTogglePushNotificationsOfDevices", objectSchemaInfo);
            this.canRedactEventWithRelationsColKey = b("canRedactEventWithRelations", "canRedactEventWithRelations", objectSchemaInfo);
            this.externalAccountManagementUrlColKey = b("externalAccountManagementUrl", "externalAccountManagementUrl", objectSchemaInfo);
        }

        /**
         * Copies every column key from src to dst, one field at a time. Both arguments must be a_2
         * instances or the casts throw ClassCastException. A key field added to the class but left
         * out of this list would keep its old value in dst.
         */
        @Override
        protected final void c(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.canChangePasswordColKey = src.canChangePasswordColKey;
            dst.canChangeDisplayNameColKey = src.canChangeDisplayNameColKey;
            dst.canChangeAvatarColKey = src.canChangeAvatarColKey;
            dst.canChange3pidColKey = src.canChange3pidColKey;
            dst.roomVersionsJsonColKey = src.roomVersionsJsonColKey;
            dst.maxUploadFileSizeColKey = src.maxUploadFileSizeColKey;
            dst.lastVersionIdentityServerSupportedColKey = src.lastVersionIdentityServerSupportedColKey;
            dst.defaultIdentityServerUrlColKey = src.defaultIdentityServerUrlColKey;
            dst.lastUpdatedTimestampColKey = src.lastUpdatedTimestampColKey;
            dst.canUseThreadingColKey = src.canUseThreadingColKey;
            dst.canControlLogoutDevicesColKey = src.canControlLogoutDevicesColKey;
            dst.canLoginWithQrCodeColKey = src.canLoginWithQrCodeColKey;
            dst.canUseThreadReadReceiptsAndNotificationsColKey = src.canUseThreadReadReceiptsAndNotificationsColKey;
            dst.canRemotelyTogglePushNotificationsOfDevicesColKey = src.canRemotelyTogglePushNotificationsOfDevicesColKey;
            dst.canRedactEventWithRelationsColKey = src.canRedactEventWithRelationsColKey;
            dst.externalAccountManagementUrlColKey = src.externalAccountManagementUrlColKey;
        }
    }

    /**
     * Built once when the class is initialized and handed unchanged to every caller of
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys used by every accessor of this instance; assigned in b() from the context and
     * null until then.
     */
    private a_2 columnInfo;
    /**
     * Links this proxy to its realm and row. It stays null until b() runs, and b() uses that null
     * to tell a first binding from a repeated one.
     */
    private ProxyState<HomeServerCapabilitiesEntity> proxyState;

    /**
     * Dereferences proxyState, so the field must already be non-null when this body runs. Because
     * proxyState has no initializer, Java keeps any value it was given during the superclass
     * constructor; b() is the method in this class that assigns it.
     */
    t5_2() {
        proxyState.p();
    }

    /**
     * Binds the proxy once. The null check makes every later call a no-op, so the context seen at
     * the first call wins. The column info from the context is cast to a_2, so a context carrying
     * another class's column info throws ClassCastException here.
     */
    @Override
    public void b() {
        if (this.proxyState != null) {
            return;
        }
        // Reads the same BaseRealm.y.get() source that newProxyInstance fills through g(...) just
        // before it calls the constructor.
        final BaseRealm.RealmObjectContext context = BaseRealm.y.get();
        this.columnInfo = (a_2) context.c();
        // The ProxyState must exist before the four following calls, which all target it; each
        // copies one value from the context at the moment b() runs.
        this.proxyState = new ProxyState<HomeServerCapabilitiesEntity>(this);
        proxyState.r(context.e());
        proxyState.s(context.f());
        proxyState.o(context.b());
        proxyState.q(context.d());
    }

    /**
     * Every getter follows one order: f() is called on the BaseRealm returned by proxyState.f(),
     * then a typed read is made on the Row from proxyState.g() at the key cached in columnInfo.
     * Calling a getter before b() has run throws NullPointerException, since proxyState and
     * columnInfo both start null.
     */
    @Override
    public boolean realmGet$canChange3pid() {
        proxyState.f().f();
        return proxyState.g().getBoolean(columnInfo.canChange3pidColKey);
    }

    /**
     * Same pattern as the other boolean getters; only the column key differs.
     */
    @Override
    public boolean realmGet$canChangeAvatar() {
        proxyState.f().f();
        return proxyState.g().getBoolean(columnInfo.canChangeAvatarColKey);
    }

    @Override
    public boolean realmGet$canChangeDisplayName() {
        proxyState.f().f();
        return proxyState.g().getBoolean(columnInfo.canChangeDisplayNameColKey);
    }

    @Override
    public boolean realmGet$canChangePassword() {
        proxyState.f().f();
        return proxyState.g().getBoolean(columnInfo.canChangePasswordColKey);
    }

    @Override
    public boolean realmGet$canControlLogoutDevices() {
        proxyState.f().f();
        return proxyState.g().getBoolean(columnInfo.canControlLogoutDevicesColKey);
    }

    @Override
    public boolean realmGet$canLoginWithQrCode() {
        proxyState.f().f();
        return proxyState.g().getBoolean(columnInfo.canLoginWithQrCodeColKey);
    }

    /**
     * Reads the boolean at canRedactEventWithRelationsColKey; a wrong key in a_2 would return
     * another column's value with no error here.
     */
    @Override
    public boolean realmGet$canRedactEventWithRelations() {
        proxyState.f().f();
        return proxyState.g().getBoolean(columnInfo.canRedactEventWithRelationsColKey);
    }

    @Override
    public boolean realmGet$canRemotelyTogglePushNotificationsOfDevices() {
        proxyState.f().f();
        return proxyState.g().getBoolean(columnInfo.canRemotelyTogglePushNotificationsOfDevicesColKey);
    }

    @Override
    public boolean realmGet$canUseThreadReadReceiptsAndNotifications() {
        proxyState.f().f();
        return proxyState.g().getBoolean(columnInfo.canUseThreadReadReceiptsAndNotificationsColKey);
    }

    @Override
    public boolean realmGet$canUseThreading() {
        proxyState.f().f();
        return proxyState.g().getBoolean(columnInfo.canUseThreadingColKey);
    }

    /**
     * Unlike the boolean and long getters, this one can return null, because its column accepts
     * null, as the null branch of the matching setter shows.
     */
    @Override
    public String realmGet$defaultIdentityServerUrl() {
        proxyState.f().f();
        return proxyState.g().getString(columnInfo.defaultIdentityServerUrlColKey);
    }

    /**
     * Can return null for the same reason as defaultIdentityServerUrl; toString and insert handle
     * that case explicitly.
     */
    @Override
    public String realmGet$externalAccountManagementUrl() {
        proxyState.f().f();
        return proxyState.g().getString(columnInfo.externalAccountManagementUrlColKey);
    }

    /**
     * Returns the stored long unchanged; no unit conversion happens here.
     */
    @Override
    public long realmGet$lastUpdatedTimestamp() {
        proxyState.f().f();
        return proxyState.g().getLong(columnInfo.lastUpdatedTimestampColKey);
    }

    @Override
    public boolean realmGet$lastVersionIdentityServerSupported() {
        proxyState.f().f();
        return proxyState.g().getBoolean(columnInfo.lastVersionIdentityServerSupportedColKey);
    }

    /**
     * Long getter for maxUploadFileSize; like lastUpdatedTimestamp it never returns null because
     * the return type is primitive.
     */
    @Override
    public long realmGet$maxUploadFileSize() {
        proxyState.f().f();
        return proxyState.g().getLong(columnInfo.maxUploadFileSizeColKey);
    }

    /**
     * Nullable string column; callers must handle a null return.
     */
    @Override
    public String realmGet$roomVersionsJson() {
        proxyState.f().f();
        return proxyState.g().getString(columnInfo.roomVersionsJsonColKey);
    }

    /**
     * Setters share one shape. When proxyState.i() is true, the value is written through the row's
     * Table by column key and object key with a trailing true, and the write is skipped when
     * proxyState.d() is false. Otherwise f() is called on the BaseRealm first, as in the getters,
     * and the value goes straight to the Row.
     */
    @Override
    public void realmSet$canChange3pid(boolean value) {
        if (proxyState.i()) {
            // Returning here leaves the stored value unchanged, and the caller gets no exception
            // or return value telling it the assignment was dropped.
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            // The trailing true appears on every Table write in this class's setters; the Row
            // branch below takes no such flag.
            row.getTable().J(columnInfo.canChange3pidColKey, row.getObjectKey(), value, true);
        } else {
            // Same call the getters make before touching the row.
            proxyState.f().f();
            proxyState.g().setBoolean(columnInfo.canChange3pidColKey, value);
        }
    }

    @Override
    public void realmSet$canChangeAvatar(boolean value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.getTable().J(columnInfo.canChangeAvatarColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.f().f();
            proxyState.g().setBoolean(columnInfo.canChangeAvatarColKey, value);
        }
    }

    /**
     * Boolean setter with the same two branches; only the column key differs.
     */
    @Override
    public void realmSet$canChangeDisplayName(boolean value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.getTable().J(columnInfo.canChangeDisplayNameColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.f().f();
            proxyState.g().setBoolean(columnInfo.canChangeDisplayNameColKey, value);
        }
    }

    @Override
    public void realmSet$canChangePassword(boolean value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.getTable().J(columnInfo.canChangePasswordColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.f().f();
            proxyState.g().setBoolean(columnInfo.canChangePasswordColKey, value);
        }
    }

    @Override
    public void realmSet$canControlLogoutDevices(boolean value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.getTable().J(columnInfo.canControlLogoutDevicesColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.f().f();
            proxyState.g().setBoolean(columnInfo.canControlLogoutDevicesColKey, value);
        }
    }

    /**
     * Same as the other boolean setters; the key in columnInfo picks the column.
     */
    @Override
    public void realmSet$canLoginWithQrCode(boolean value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.getTable().J(columnInfo.canLoginWithQrCodeColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.f().f();
            proxyState.g().setBoolean(columnInfo.canLoginWithQrCodeColKey, value);
        }
    }

    @Override
    public void realmSet$canRedactEventWithRelations(boolean value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.getTable().J(columnInfo.canRedactEventWithRelationsColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.f().f();
            proxyState.g().setBoolean(columnInfo.canRedactEventWithRelationsColKey, value);
        }
    }

    @Override
    public void realmSet$canRemotelyTogglePushNotificationsOfDevices(boolean value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.getTable().J(columnInfo.canRemotelyTogglePushNotificationsOfDevicesColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.f().f();
            proxyState.g().setBoolean(columnInfo.canRemotelyTogglePushNotificationsOfDevicesColKey, value);
        }
    }

    @Override
    public void realmSet$canUseThreadReadReceiptsAndNotifications(boolean value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.getTable().J(columnInfo.canUseThreadReadReceiptsAndNotificationsColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.f().f();
            proxyState.g().setBoolean(columnInfo.canUseThreadReadReceiptsAndNotificationsColKey, value);
        }
    }

    @Override
    public void realmSet$canUseThreading(boolean value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.getTable().J(columnInfo.canUseThreadingColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.f().f();
            proxyState.g().setBoolean(columnInfo.canUseThreadingColKey, value);
        }
    }

    /**
     * Null and non-null values take separate calls in both branches: O on the Table or setNull on
     * the Row for null, P on the Table or setString on the Row otherwise. A string write call
     * therefore never receives null.
     */
    @Override
    public void realmSet$defaultIdentityServerUrl(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            // This null test runs only after the d() check, so a skipped write never reaches
            // either call.
            if (value == null) {
                row.getTable().O(columnInfo.defaultIdentityServerUrlColKey, row.getObjectKey(), true);
            } else {
                row.getTable().P(columnInfo.defaultIdentityServerUrlColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.f().f();
            if (value == null) {
                proxyState.g().setNull(columnInfo.defaultIdentityServerUrlColKey);
            } else {
                proxyState.g().setString(columnInfo.defaultIdentityServerUrlColKey, value);
            }
        }
    }

    /**
     * Same null handling as defaultIdentityServerUrl, for its own column key.
     */
    @Override
    public void realmSet$externalAccountManagementUrl(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.getTable().O(columnInfo.externalAccountManagementUrlColKey, row.getObjectKey(), true);
            } else {
                row.getTable().P(columnInfo.externalAccountManagementUrlColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.f().f();
            if (value == null) {
                proxyState.g().setNull(columnInfo.externalAccountManagementUrlColKey);
            } else {
                proxyState.g().setString(columnInfo.externalAccountManagementUrlColKey, value);
            }
        }
    }

    /**
     * Mirrors the boolean setters with N on the Table path and setLong on the Row path; any long,
     * negatives and Long.MIN_VALUE included, is passed on as given.
     */
    @Override
    public void realmSet$lastUpdatedTimestamp(long value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.getTable().N(columnInfo.lastUpdatedTimestampColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.f().f();
            proxyState.g().setLong(columnInfo.lastUpdatedTimestampColKey, value);
        }
    }

    @Override
    public void realmSet$lastVersionIdentityServerSupported(boolean value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.getTable().J(columnInfo.lastVersionIdentityServerSupportedColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.f().f();
            proxyState.g().setBoolean(columnInfo.lastVersionIdentityServerSupportedColKey, value);
        }
    }

    /**
     * Same shape as lastUpdatedTimestamp, writing the maxUploadFileSize column.
     */
    @Override
    public void realmSet$maxUploadFileSize(long value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.getTable().N(columnInfo.maxUploadFileSizeColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.f().f();
            proxyState.g().setLong(columnInfo.maxUploadFileSizeColKey, value);
        }
    }

    /**
     * Same null branching as the other two string setters.
     */
    @Override
    public void realmSet$roomVersionsJson(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.getTable().O(columnInfo.roomVersionsJsonColKey, row.getObjectKey(), true);
            } else {
                row.getTable().P(columnInfo.roomVersionsJsonColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.f().f();
            if (value == null) {
                proxyState.g().setNull(columnInfo.roomVersionsJsonColKey);
            } else {
                proxyState.g().setString(columnInfo.roomVersionsJsonColKey, value);
            }
        }
    }

    /**
     * Exposes the proxy state to the static helpers, which use a().f() for the realm and a().g()
     * for the row to decide whether an object is already stored in the target realm.
     */
    @Override
    public ProxyState<?> a() {
        return proxyState;
    }

    /**
     * Two proxies are equal only when they point at the same row through matching realm state:
     * same class, same realm path, equal T() values, equal getVersionID() results from each
     * realm's s field, same table name from u(), and same object key. Two proxies for one row
     * whose realms report different version IDs are therefore unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() rather than instanceof means a plain HomeServerCapabilitiesEntity is never
        // equal to a proxy, even with identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        t5_2 aHomeServerCapabilitiesEntity = (t5_2)o;

        BaseRealm realm = this.proxyState.f();
        BaseRealm otherRealm = aHomeServerCapabilitiesEntity.proxyState.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Two null paths count as equal; one null path against a non-null one does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.T() != otherRealm.T()) return false;
        if (!realm.s.getVersionID().equals(otherRealm.s.getVersionID())) { return false; }

        // Table names are compared the same null-tolerant way as paths.
        String tableName = proxyState.g().getTable().u();
        String otherTableName = aHomeServerCapabilitiesEntity.proxyState.g().getTable().u();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Object keys are compared as primitive longs, so equal keys match regardless of how each
        // proxy obtained its row.
        if (proxyState.g().getObjectKey() != aHomeServerCapabilitiesEntity.proxyState.g().getObjectKey()) return false;

        return true;
    }

    /**
     * Combines only path, table name and object key, leaving out T() and the version ID. Every
     * pair that equals accepts shares those three values, so equal proxies always hash alike,
     * while proxies differing only in version collide.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.f().getPath();
        String tableName = proxyState.g().getTable().u();
        long objKey = proxyState.g().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits by XOR of its halves. Example: key 4294967299
        // (0x100000003) gives 0x100000003 ^ 0x1 = 0x100000002, cast to int 2; with null path and
        // table the result runs 17, 527, 16337, then 31 * 16337 + 2 = 506449.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid reports false, without touching the row.
     * Otherwise lists all sixteen properties in schema order as {name:value} pairs joined by
     * commas, e.g. HomeServerCapabilitiesEntity =
     * proxy[{canChangePassword:true},{canChangeDisplayName:false},...,{externalAccountManagementUrl:null}].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("HomeServerCapabilitiesEntity = proxy[");
        stringBuilder.append("{canChangePassword:");
        stringBuilder.append(realmGet$canChangePassword());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{canChangeDisplayName:");
        stringBuilder.append(realmGet$canChangeDisplayName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{canChangeAvatar:");
        stringBuilder.append(realmGet$canChangeAvatar());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{canChange3pid:");
        stringBuilder.append(realmGet$canChange3pid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{roomVersionsJson:");
        // A null string prints as the text null. The getter runs twice for a non-null value, so
        // each string property costs two row reads.
        stringBuilder.append(realmGet$roomVersionsJson() != null ? realmGet$roomVersionsJson() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maxUploadFileSize:");
        stringBuilder.append(realmGet$maxUploadFileSize());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastVersionIdentityServerSupported:");
        stringBuilder.append(realmGet$lastVersionIdentityServerSupported());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{defaultIdentityServerUrl:");
        // Same double read and null text as roomVersionsJson.
        stringBuilder.append(realmGet$defaultIdentityServerUrl() != null ? realmGet$defaultIdentityServerUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastUpdatedTimestamp:");
        stringBuilder.append(realmGet$lastUpdatedTimestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{canUseThreading:");
        stringBuilder.append(realmGet$canUseThreading());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{canControlLogoutDevices:");
        stringBuilder.append(realmGet$canControlLogoutDevices());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{canLoginWithQrCode:");
        stringBuilder.append(realmGet$canLoginWithQrCode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{canUseThreadReadReceiptsAndNotifications:");
        stringBuilder.append(realmGet$canUseThreadReadReceiptsAndNotifications());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{canRemotelyTogglePushNotificationsOfDevices:");
        stringBuilder.append(realmGet$canRemotelyTogglePushNotificationsOfDevices());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{canRedactEventWithRelations:");
        stringBuilder.append(realmGet$canRedactEventWithRelations());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{externalAccountManagementUrl:");
        // The last pair has no trailing comma before the closing bracket.
        stringBuilder.append(realmGet$externalAccountManagementUrl() != null ? realmGet$externalAccountManagementUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Builds an unmanaged HomeServerCapabilitiesEntity holding the values read from a managed
     * source. A null source, or currentDepth above maxDepth, yields null; e.g. currentDepth 2 with
     * maxDepth 1 returns null at once. The cache maps each source to its copy and the shallowest
     * depth it was built at, so one source visited twice yields one instance.
     */
    @SuppressWarnings("cast")
    public static HomeServerCapabilitiesEntity createDetachedCopy(HomeServerCapabilitiesEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // A hit means this source was copied earlier; the stored depth decides whether it is
        // reused as is or refilled.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        HomeServerCapabilitiesEntity unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new HomeServerCapabilitiesEntity();
            // The copy is cached before its fields are filled, so a source met again during the
            // fill finds this instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (HomeServerCapabilitiesEntity) cachedObject.b;
            }
            unmanagedObject = (HomeServerCapabilitiesEntity) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        // Each value is read from the source getter and passed to the matching setter of the new
        // object; strings go through as they are, null included.
        unmanagedObject.realmSet$canChangePassword(realmObject.realmGet$canChangePassword());
        unmanagedObject.realmSet$canChangeDisplayName(realmObject.realmGet$canChangeDisplayName());
        unmanagedObject.realmSet$canChangeAvatar(realmObject.realmGet$canChangeAvatar());
        unmanagedObject.realmSet$canChange3pid(realmObject.realmGet$canChange3pid());
        unmanagedObject.realmSet$roomVersionsJson(realmObject.realmGet$roomVersionsJson());
        unmanagedObject.realmSet$maxUploadFileSize(realmObject.realmGet$maxUploadFileSize());
        unmanagedObject.realmSet$lastVersionIdentityServerSupported(realmObject.realmGet$lastVersionIdentityServerSupported());
        unmanagedObject.realmSet$defaultIdentityServerUrl(realmObject.realmGet$defaultIdentityServerUrl());
        unmanagedObject.realmSet$lastUpdatedTimestamp(realmObject.realmGet$lastUpdatedTimestamp());
        unmanagedObject.realmSet$canUseThreading(realmObject.realmGet$canUseThreading());
        unmanagedObject.realmSet$canControlLogoutDevices(realmObject.realmGet$canControlLogoutDevices());
        unmanagedObject.realmSet$canLoginWithQrCode(realmObject.realmGet$canLoginWithQrCode());
        unmanagedObject.realmSet$canUseThreadReadReceiptsAndNotifications(realmObject.realmGet$canUseThreadReadReceiptsAndNotifications());
        unmanagedObject.realmSet$canRemotelyTogglePushNotificationsOfDevices(realmObject.realmGet$canRemotelyTogglePushNotificationsOfDevices());
        unmanagedObject.realmSet$canRedactEventWithRelations(realmObject.realmGet$canRedactEventWithRelations());
        unmanagedObject.realmSet$externalAccountManagementUrl(realmObject.realmGet$externalAccountManagementUrl());
        return unmanagedObject;
    }

    /**
     * Returns the schema built once at class initialization; no new schema is created per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Declares the sixteen properties in the same order as the a_2 key fields, each with its
     * RealmFieldType. The 16 passed to the Builder equals the number of c(...) calls below.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "HomeServerCapabilitiesEntity", false, 16, 0);
        builder.c("", "canChangePassword", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "canChangeDisplayName", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "canChangeAvatar", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "canChange3pid", RealmFieldType.BOOLEAN, false, false, true);
        // The three STRING properties are the only ones given false in the last argument, and also
        // the only ones whose setters and insert paths branch on null.
        builder.c("", "roomVersionsJson", RealmFieldType.STRING, false, false, false);
        builder.c("", "maxUploadFileSize", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "lastVersionIdentityServerSupported", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "defaultIdentityServerUrl", RealmFieldType.STRING, false, false, false);
        builder.c("", "lastUpdatedTimestamp", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "canUseThreading", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "canControlLogoutDevices", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "canLoginWithQrCode", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "canUseThreadReadReceiptsAndNotifications", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "canRemotelyTogglePushNotificationsOfDevices", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "canRedactEventWithRelations", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "externalAccountManagementUrl", RealmFieldType.STRING, false, false, false);
        // Any property added or renamed here needs the same change in a_2, the accessors, toString
        // and every copy and insert path, which all list properties by hand.
        return builder.e();
    }

    /**
     * Each call builds new column info resolved against the given schema, through the lookups in
     * a_2's constructor.
     */
    public static a_2 createColumnInfo(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * Returns a managed object for the input: the input itself when it is an unfrozen proxy
     * already in a realm with this path, a cached copy when one exists, or a new one from copy().
     * Frozen proxies skip the early return and are copied like unmanaged objects.
     */
    public static HomeServerCapabilitiesEntity copyOrUpdate(Realm realm, a_2 columnInfo, HomeServerCapabilitiesEntity object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.a().f() != null) {
                BaseRealm otherRealm = ((BaseRealm) proxy.a().f());
                // The e fields of the two realms are compared with !=; a mismatch throws
                // IllegalArgumentException before anything is written.
                if (otherRealm.e != realm.e) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path means the same file, so the existing object is returned without
                // copying; a proxy from another file falls through to the cache and copy.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.y.get();
        // A source already in the cache returns its stored copy, so one source never gets two
        // managed copies through this method.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (HomeServerCapabilitiesEntity) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Writes all sixteen values from newObject into an OsObjectBuilder for the entity's table,
     * takes the resulting row from R1 and wraps it in a new proxy. The cache check first and the
     * cache.put last make a second call with the same source return the first managed copy.
     */
    public static HomeServerCapabilitiesEntity copy(Realm realm, a_2 columnInfo, HomeServerCapabilitiesEntity newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (HomeServerCapabilitiesEntity) cachedRealmObject;
        }

        // The Table comes from realm.a2 for this class; the builder below writes only into it.
        Table table = realm.a2(HomeServerCapabilitiesEntity.class);
        // flags is handed to the builder unchanged; this method does not read it.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.T0(columnInfo.canChangePasswordColKey, newObject.realmGet$canChangePassword());
        builder.T0(columnInfo.canChangeDisplayNameColKey, newObject.realmGet$canChangeDisplayName());
        builder.T0(columnInfo.canChangeAvatarColKey, newObject.realmGet$canChangeAvatar());
        builder.T0(columnInfo.canChange3pidColKey, newObject.realmGet$canChange3pid());
        // String values go to O1, booleans to T0 and longs to n1, each paired with its column key;
        // nulls are passed along as they are.
        builder.O1(columnInfo.roomVersionsJsonColKey, newObject.realmGet$roomVersionsJson());
        builder.n1(columnInfo.maxUploadFileSizeColKey, newObject.realmGet$maxUploadFileSize());
        builder.T0(columnInfo.lastVersionIdentityServerSupportedColKey, newObject.realmGet$lastVersionIdentityServerSupported());
        builder.O1(columnInfo.defaultIdentityServerUrlColKey, newObject.realmGet$defaultIdentityServerUrl());
        builder.n1(columnInfo.lastUpdatedTimestampColKey, newObject.realmGet$lastUpdatedTimestamp());
        builder.T0(columnInfo.canUseThreadingColKey, newObject.realmGet$canUseThreading());
        builder.T0(columnInfo.canControlLogoutDevicesColKey, newObject.realmGet$canControlLogoutDevices());
        builder.T0(columnInfo.canLoginWithQrCodeColKey, newObject.realmGet$canLoginWithQrCode());
        builder.T0(columnInfo.canUseThreadReadReceiptsAndNotificationsColKey, newObject.realmGet$canUseThreadReadReceiptsAndNotifications());
        builder.T0(columnInfo.canRemotelyTogglePushNotificationsOfDevicesColKey, newObject.realmGet$canRemotelyTogglePushNotificationsOfDevices());
        builder.T0(columnInfo.canRedactEventWithRelationsColKey, newObject.realmGet$canRedactEventWithRelations());
        builder.O1(columnInfo.externalAccountManagementUrlColKey, newObject.realmGet$externalAccountManagementUrl());
        // newProxyInstance binds a new proxy to the row produced by the builder.
        t5_2 managedCopy = newProxyInstance(realm, builder.R1());
        // Caching after the build means a source met again returns this same managed proxy.
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    /**
     * Writes the object as a new row and returns its object key. An unfrozen proxy from a realm
     * with the same path is not copied: its existing key is returned and nothing is cached.
     * Otherwise a row is created, its key cached under the object, and each column written through
     * the native table pointer.
     */
    public static long insert(Realm realm, HomeServerCapabilitiesEntity object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // The a().f() null test comes first so getPath() is never called on a null realm.
            if (proxy.a().f() != null && proxy.a().f().getPath().equals(realm.getPath())) {
                return proxy.a().g().getObjectKey();
            }
        }
        Table table = realm.a2(HomeServerCapabilitiesEntity.class);
        long tableNativePtr = table.getNativePtr();
        // Column info is looked up through realm.H().h(...) and cast to a_2 rather than passed in
        // as in copy.
        a_2 columnInfo = (a_2) realm.H().h(HomeServerCapabilitiesEntity.class);
        long objKey = OsObject.createRow(table);
        // The key is cached as soon as the row exists and before any column is written.
        cache.put(object, objKey);
        String realmGet$roomVersionsJson = object.realmGet$roomVersionsJson();
        // A null string is skipped here, so the column keeps whatever value the newly created row
        // holds; insertOrUpdate writes null explicitly instead.
        if (realmGet$roomVersionsJson != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.roomVersionsJsonColKey, objKey, realmGet$roomVersionsJson, false);
        }
        String realmGet$defaultIdentityServerUrl = object.realmGet$defaultIdentityServerUrl();
        if (realmGet$defaultIdentityServerUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.defaultIdentityServerUrlColKey, objKey, realmGet$defaultIdentityServerUrl, false);
        }
        // Booleans and longs are written unconditionally, since their getters return primitives
        // and cannot yield null.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canChangePasswordColKey, objKey, object.realmGet$canChangePassword(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canChangeDisplayNameColKey, objKey, object.realmGet$canChangeDisplayName(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canChangeAvatarColKey, objKey, object.realmGet$canChangeAvatar(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canChange3pidColKey, objKey, object.realmGet$canChange3pid(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.maxUploadFileSizeColKey, objKey, object.realmGet$maxUploadFileSize(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.lastVersionIdentityServerSupportedColKey, objKey, object.realmGet$lastVersionIdentityServerSupported(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lastUpdatedTimestampColKey, objKey, object.realmGet$lastUpdatedTimestamp(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canUseThreadingColKey, objKey, object.realmGet$canUseThreading(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canControlLogoutDevicesColKey, objKey, object.realmGet$canControlLogoutDevices(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canLoginWithQrCodeColKey, objKey, object.realmGet$canLoginWithQrCode(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canUseThreadReadReceiptsAndNotificationsColKey, objKey, object.realmGet$canUseThreadReadReceiptsAndNotifications(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canRemotelyTogglePushNotificationsOfDevicesColKey, objKey, object.realmGet$canRemotelyTogglePushNotificationsOfDevices(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canRedactEventWithRelationsColKey, objKey, object.realmGet$canRedactEventWithRelations(), false);
        // Same skip-on-null rule as the other two strings.
        String realmGet$externalAccountManagementUrl = object.realmGet$externalAccountManagementUrl();
        if (realmGet$externalAccountManagementUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.externalAccountManagementUrlColKey, objKey, realmGet$externalAccountManagementUrl, false);
        }
        return objKey;
    }

    /**
     * Same flow as insert, except that a null string is written as an explicit null rather than
     * skipped. Each call reaches OsObject.createRow for an unmanaged object, so calling it twice
     * with the same unmanaged object adds two rows.
     */
    public static long insertOrUpdate(Realm realm, HomeServerCapabilitiesEntity object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.a().f() != null && proxy.a().f().getPath().equals(realm.getPath())) {
                return proxy.a().g().getObjectKey();
            }
        }
        Table table = realm.a2(HomeServerCapabilitiesEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(HomeServerCapabilitiesEntity.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$roomVersionsJson = object.realmGet$roomVersionsJson();
        if (realmGet$roomVersionsJson != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.roomVersionsJsonColKey, objKey, realmGet$roomVersionsJson, false);
        } else {
            // nativeSetNull stores null in the string column, so the row never depends on the
            // column's initial value.
            Table.nativeSetNull(tableNativePtr, columnInfo.roomVersionsJsonColKey, objKey, false);
        }
        String realmGet$defaultIdentityServerUrl = object.realmGet$defaultIdentityServerUrl();
        if (realmGet$defaultIdentityServerUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.defaultIdentityServerUrlColKey, objKey, realmGet$defaultIdentityServerUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.defaultIdentityServerUrlColKey, objKey, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canChangePasswordColKey, objKey, object.realmGet$canChangePassword(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canChangeDisplayNameColKey, objKey, object.realmGet$canChangeDisplayName(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canChangeAvatarColKey, objKey, object.realmGet$canChangeAvatar(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canChange3pidColKey, objKey, object.realmGet$canChange3pid(), false);
        // The long columns are written as given, as in insert.
        Table.nativeSetLong(tableNativePtr, columnInfo.maxUploadFileSizeColKey, objKey, object.realmGet$maxUploadFileSize(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.lastVersionIdentityServerSupportedColKey, objKey, object.realmGet$lastVersionIdentityServerSupported(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lastUpdatedTimestampColKey, objKey, object.realmGet$lastUpdatedTimestamp(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canUseThreadingColKey, objKey, object.realmGet$canUseThreading(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canControlLogoutDevicesColKey, objKey, object.realmGet$canControlLogoutDevices(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canLoginWithQrCodeColKey, objKey, object.realmGet$canLoginWithQrCode(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canUseThreadReadReceiptsAndNotificationsColKey, objKey, object.realmGet$canUseThreadReadReceiptsAndNotifications(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canRemotelyTogglePushNotificationsOfDevicesColKey, objKey, object.realmGet$canRemotelyTogglePushNotificationsOfDevices(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canRedactEventWithRelationsColKey, objKey, object.realmGet$canRedactEventWithRelations(), false);
        String realmGet$externalAccountManagementUrl = object.realmGet$externalAccountManagementUrl();
        if (realmGet$externalAccountManagementUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.externalAccountManagementUrlColKey, objKey, realmGet$externalAccountManagementUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.externalAccountManagementUrlColKey, objKey, false);
        }
        return objKey;
    }

    /**
     * Batch form: the table, native pointer and column info are fetched once for all elements.
     * Objects already in the cache are skipped, so an object appearing twice in the iterator
     * yields one row. An empty iterator writes nothing. Each element is cast to
     * HomeServerCapabilitiesEntity, so another model type throws ClassCastException.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a2(HomeServerCapabilitiesEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(HomeServerCapabilitiesEntity.class);
        HomeServerCapabilitiesEntity object = null;
        while (objects.hasNext()) {
            object = (HomeServerCapabilitiesEntity) objects.next();
            // The cache check runs before the managed-object check, so even an object already
            // stored in this realm is looked at only once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    // An object from a realm with the same path records its existing key and is
                    // not copied; continue skips the column writes.
                    if (proxy.a().f() != null && proxy.a().f().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.a().g().getObjectKey());
                        continue;
                    }
                }
                // From here each element is written exactly as in the single-object
                // insertOrUpdate, null strings included.
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                String realmGet$roomVersionsJson = object.realmGet$roomVersionsJson();
                if (realmGet$roomVersionsJson != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.roomVersionsJsonColKey, objKey, realmGet$roomVersionsJson, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.roomVersionsJsonColKey, objKey, false);
                }
                String realmGet$defaultIdentityServerUrl = object.realmGet$defaultIdentityServerUrl();
                if (realmGet$defaultIdentityServerUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.defaultIdentityServerUrlColKey, objKey, realmGet$defaultIdentityServerUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.defaultIdentityServerUrlColKey, objKey, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.canChangePasswordColKey, objKey, object.realmGet$canChangePassword(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.canChangeDisplayNameColKey, objKey, object.realmGet$canChangeDisplayName(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.canChangeAvatarColKey, objKey, object.realmGet$canChangeAvatar(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.canChange3pidColKey, objKey, object.realmGet$canChange3pid(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.maxUploadFileSizeColKey, objKey, object.realmGet$maxUploadFileSize(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.lastVersionIdentityServerSupportedColKey, objKey, object.realmGet$lastVersionIdentityServerSupported(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lastUpdatedTimestampColKey, objKey, object.realmGet$lastUpdatedTimestamp(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.canUseThreadingColKey, objKey, object.realmGet$canUseThreading(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.canControlLogoutDevicesColKey, objKey, object.realmGet$canControlLogoutDevices(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.canLoginWithQrCodeColKey, objKey, object.realmGet$canLoginWithQrCode(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.canUseThreadReadReceiptsAndNotificationsColKey, objKey, object.realmGet$canUseThreadReadReceiptsAndNotifications(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.canRemotelyTogglePushNotificationsOfDevicesColKey, objKey, object.realmGet$canRemotelyTogglePushNotificationsOfDevices(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.canRedactEventWithRelationsColKey, objKey, object.realmGet$canRedactEventWithRelations(), false);
                String realmGet$externalAccountManagementUrl = object.realmGet$externalAccountManagementUrl();
                if (realmGet$externalAccountManagementUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.externalAccountManagementUrlColKey, objKey, realmGet$externalAccountManagementUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.externalAccountManagementUrlColKey, objKey, false);
                }
            }
        }
    }

    // Binds a new proxy to the given row through the thread-local object context.
    static t5_2 newProxyInstance(BaseRealm otherRealm, Row row) {
        // The context must be filled before construction, because the constructor dereferences
        // proxyState and b() reads its values from this same BaseRealm.y.get() source.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.y.get();
        // The column info passed here comes from the same realm.H().h(...) lookup that insert
        // casts to a_2, and b() casts what the context returns from c() back to a_2.
        objectContext.g(otherRealm, row, otherRealm.H().h(HomeServerCapabilitiesEntity.class), false, Collections.EMPTY_LIST);
        // A proxy built without the preceding g(...) call would leave b() reading whatever the
        // context held before.
        t5_2 obj = new t5_2();
        // Called on the context only after the proxy exists, so the values b() copied into
        // proxyState were read first.
        objectContext.a();
        return obj;
    }
}
