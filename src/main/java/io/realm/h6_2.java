/*
 * Backs PreviewUrlCacheEntity objects with rows of a nine-column Realm table, where rows are found
 * by their url string. a_2 loads the column keys for the columns that g() describes. b() takes
 * those keys and a ProxyState from the thread-local context in BaseRealm.y, and every getter and
 * setter then works through that state's row. The static methods move data between plain objects
 * and the table: i, j and k write rows with native calls, c and m go through OsObjectBuilder, d
 * chooses between c and m, l binds a new proxy to an existing row, and f copies a managed object
 * back out. The cache maps passed into these methods keep one object from being written or copied
 * twice in the same call tree.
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

import org.gallarel.android.sdk.internal.database.model.PreviewUrlCacheEntity;

@SuppressWarnings("all")
public class h6_2 extends PreviewUrlCacheEntity
    implements RealmObjectProxy, i6_2 {

    // Column keys of the PreviewUrlCacheEntity table.
    static final class a_2 extends ColumnInfo {
        /**
         * Key of the url column. i, j, k and d search this column for a url to find an existing
         * row.
         */
        long e;
        /**
         * f through j hold the keys of urlFromServer, siteName, title, description and mxcUrl, in
         * that order; k and l hold imageWidth and imageHeight, and m holds lastUpdatedTimestamp.
         */
        long f;
        long g;
        long h;
        long i;
        long j;
        long k;
        long l;
        long m;

        a_2(OsSchemaInfo schemaInfo) {
            // The count 9 matches the nine key fields set below and the nine columns g() declares.
            // Each column name is passed twice to b, along with the schema found under the name
            // PreviewUrlCacheEntity.
            super(9);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("PreviewUrlCacheEntity");
            this.e = b("url", "url", objectSchemaInfo);
            this.f = b("urlFromServer", "urlFromServer", objectSchemaInfo);
            this.g = b("siteName", "siteName", objectSchemaInfo);
            this.h = b("title", "title", objectSchemaInfo);
            this.i = b("description", "description", objectSchemaInfo);
            this.j = b("mxcUrl", "mxcUrl", objectSchemaInfo);
            this.k = b("imageWidth", "imageWidth", objectSchemaInfo);
            this.l = b("imageHeight", "imageHeight", objectSchemaInfo);
            this.m = b("lastUpdatedTimestamp", "lastUpdatedTimestamp", objectSchemaInfo);
        }

        @Override
        protected final void c(ColumnInfo src, ColumnInfo dst) {
            // Both arguments are cast to a_2, so this works only between a_2 instances. All nine
            // keys are copied, so dst afterwards reads the same columns as src.
            final a_2 srcInfo = (a_2) src;
            final a_2 dstInfo = (a_2) dst;
            dstInfo.e = srcInfo.e;
            dstInfo.f = srcInfo.f;
            dstInfo.g = srcInfo.g;
            dstInfo.h = srcInfo.h;
            dstInfo.i = srcInfo.i;
            dstInfo.j = srcInfo.j;
            dstInfo.k = srcInfo.k;
            dstInfo.l = srcInfo.l;
            dstInfo.m = srcInfo.m;
        }
    }

    // Expected schema of the PreviewUrlCacheEntity table.
    private static final OsObjectSchemaInfo c = g();

    // Column keys and proxy state of this object.
    private a_2 a;
    /**
     * Null until b() runs. Every accessor dereferences it and a, so b() must have run before any
     * getter or setter is used.
     */
    private ProxyState<PreviewUrlCacheEntity> b;

    h6_2() {
        b.p();
    }

    // Attaches this proxy to the current object context.
    @Override
    public void b() {
        // The body runs only once per proxy: after the first call b is non-null, so later calls
        // neither read the context again nor rebind a and b.
        if (b != null) {
            return;
        }
        // The context in BaseRealm.y must already be filled, as l and d do through g, before this
        // runs. Its c() value is cast to a_2, so it has to be this class's column info or a
        // ClassCastException follows.
        final BaseRealm.RealmObjectContext context = BaseRealm.y.get();
        a = (a_2) context.c();
        // The new ProxyState takes four values from the context. Afterwards the accessors use
        // b.f() as the owning realm and b.g() as the row.
        b = new ProxyState<>(this);
        b.r(context.e());
        b.s(context.f());
        b.o(context.b());
        b.q(context.d());
    }

    /**
     * Each getter calls b.f().f() first and only then reads the column from the row returned by
     * b.g(), using the key held in a.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$url() {
        b.f().f();
        return (java.lang.String) b.g().getString(a.e);
    }

    /**
     * The url cannot be reassigned through this proxy. When b.i() is false the call always ends in
     * RealmException after b.f().f(); when b.i() is true it returns without writing anything.
     */
    @SuppressWarnings("cast")
    @Override
    public void realmSet$url(String value) {
        if (b.i()) {
            return;
        }
        b.f().f();
        throw new RealmException("Primary key field 'url' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$urlFromServer() {
        b.f().f();
        return (java.lang.String) b.g().getString(a.f);
    }

    /**
     * Two write paths. When b.i() holds, the value goes through the row's table, addressed by
     * object key, and nothing at all is written if b.d() is false. Otherwise b.f().f() runs and
     * the row is set directly. A null value takes the null call (O or setNull) in place of the
     * string write.
     */
    @Override
    public void realmSet$urlFromServer(String value) {
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            if (value != null) {
                row.getTable().P(a.f, row.getObjectKey(), value, true);
            } else {
                row.getTable().O(a.f, row.getObjectKey(), true);
            }
            return;
        }

        b.f().f();
        if (value != null) {
            b.g().setString(a.f, value);
            return;
        }
        b.g().setNull(a.f);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$siteName() {
        b.f().f();
        return (java.lang.String) b.g().getString(a.g);
    }

    /**
     * Same two write paths as realmSet$urlFromServer, applied to the siteName column (key g).
     */
    @Override
    public void realmSet$siteName(String value) {
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            if (value != null) {
                row.getTable().P(a.g, row.getObjectKey(), value, true);
            } else {
                row.getTable().O(a.g, row.getObjectKey(), true);
            }
            return;
        }

        b.f().f();
        if (value != null) {
            b.g().setString(a.g, value);
            return;
        }
        b.g().setNull(a.g);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$title() {
        b.f().f();
        return (java.lang.String) b.g().getString(a.h);
    }

    /**
     * Same paths as the other text setters, on the title column (key h).
     */
    @Override
    public void realmSet$title(String value) {
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            if (value != null) {
                row.getTable().P(a.h, row.getObjectKey(), value, true);
            } else {
                row.getTable().O(a.h, row.getObjectKey(), true);
            }
            return;
        }

        b.f().f();
        if (value != null) {
            b.g().setString(a.h, value);
            return;
        }
        b.g().setNull(a.h);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$description() {
        b.f().f();
        return (java.lang.String) b.g().getString(a.i);
    }

    /**
     * Same paths as the other text setters, on the description column (key i).
     */
    @Override
    public void realmSet$description(String value) {
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            if (value != null) {
                row.getTable().P(a.i, row.getObjectKey(), value, true);
            } else {
                row.getTable().O(a.i, row.getObjectKey(), true);
            }
            return;
        }

        b.f().f();
        if (value != null) {
            b.g().setString(a.i, value);
            return;
        }
        b.g().setNull(a.i);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$mxcUrl() {
        b.f().f();
        return (java.lang.String) b.g().getString(a.j);
    }

    /**
     * Same paths as the other text setters, on the mxcUrl column (key j).
     */
    @Override
    public void realmSet$mxcUrl(String value) {
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            if (value != null) {
                row.getTable().P(a.j, row.getObjectKey(), value, true);
            } else {
                row.getTable().O(a.j, row.getObjectKey(), true);
            }
            return;
        }

        b.f().f();
        if (value != null) {
            b.g().setString(a.j, value);
            return;
        }
        b.g().setNull(a.j);
    }

    /**
     * Returns null when the column is null. Otherwise the stored long is narrowed by an int cast,
     * which keeps only the low 32 bits: a stored 2147483648 would read back as -2147483648.
     */
    @SuppressWarnings("cast")
    @Override
    public Integer realmGet$imageWidth() {
        b.f().f();
        if (b.g().isNull(a.k)) {
            return null;
        }
        return (int) b.g().getLong(a.k);
    }

    /**
     * Follows the urlFromServer setter's paths, but a non-null value is widened with longValue()
     * and written as a long through N or setLong.
     */
    @Override
    public void realmSet$imageWidth(Integer value) {
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            if (value != null) {
                row.getTable().N(a.k, row.getObjectKey(), value.longValue(), true);
            } else {
                row.getTable().O(a.k, row.getObjectKey(), true);
            }
            return;
        }

        b.f().f();
        if (value != null) {
            b.g().setLong(a.k, value.longValue());
        } else {
            b.g().setNull(a.k);
        }
    }

    /**
     * Same null check and int narrowing as realmGet$imageWidth, on the imageHeight column (key l).
     */
    @SuppressWarnings("cast")
    @Override
    public Integer realmGet$imageHeight() {
        b.f().f();
        if (b.g().isNull(a.l)) {
            return null;
        }
        return (int) b.g().getLong(a.l);
    }

    /**
     * Same paths as realmSet$imageWidth, on the imageHeight column (key l).
     */
    @Override
    public void realmSet$imageHeight(Integer value) {
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            if (value != null) {
                row.getTable().N(a.l, row.getObjectKey(), value.longValue(), true);
            } else {
                row.getTable().O(a.l, row.getObjectKey(), true);
            }
            return;
        }

        b.f().f();
        if (value != null) {
            b.g().setLong(a.l, value.longValue());
        } else {
            b.g().setNull(a.l);
        }
    }

    /**
     * lastUpdatedTimestamp is a primitive long, so there is no null check and the stored value is
     * returned as is.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$lastUpdatedTimestamp() {
        b.f().f();
        return (long) b.g().getLong(a.m);
    }

    /**
     * With no null case, each path writes the value directly: through N on the table by object
     * key, or through setLong on the row after b.f().f().
     */
    @Override
    public void realmSet$lastUpdatedTimestamp(long value) {
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            row.getTable().N(a.m, row.getObjectKey(), value, true);
            return;
        }

        b.f().f();
        b.g().setLong(a.m, value);
    }

    // Builds the expected schema of the PreviewUrlCacheEntity table.
    private static OsObjectSchemaInfo g() {
        // Columns are declared in the same order in which a_2 reads their keys, and the 9 here
        // matches that count. url and lastUpdatedTimestamp carry a true last flag that the other
        // seven columns lack, and url alone also has a true first flag.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "PreviewUrlCacheEntity", false, 9, 0);
        builder.c("", "url", RealmFieldType.STRING, true, false, true);
        builder.c("", "urlFromServer", RealmFieldType.STRING, false, false, false);
        builder.c("", "siteName", RealmFieldType.STRING, false, false, false);
        builder.c("", "title", RealmFieldType.STRING, false, false, false);
        builder.c("", "description", RealmFieldType.STRING, false, false, false);
        builder.c("", "mxcUrl", RealmFieldType.STRING, false, false, false);
        builder.c("", "imageWidth", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "imageHeight", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "lastUpdatedTimestamp", RealmFieldType.INTEGER, false, false, true);
        return builder.e();
    }

    /**
     * Returns the schema that g() built once when the class was initialised, so every caller
     * receives the same instance.
     */
    public static OsObjectSchemaInfo h() {
        return c;
    }

    // Reads the column keys from the schema.
    public static a_2 e(OsSchemaInfo schemaInfo) {
        // A new a_2 is built on every call; nothing here caches it.
        return new a_2(schemaInfo);
    }

    // Inserts the object and returns its object key; only non-null optional fields are written.
    public static long i(Realm realm, PreviewUrlCacheEntity object, Map<RealmModel, Long> cache) {
        // A non-frozen proxy whose realm has the same path as the target is already stored there.
        // Its existing object key is returned, and none of its fields are rewritten.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).a().f() != null && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).a().g().getObjectKey();
        }
        Table table = realm.a2(PreviewUrlCacheEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(PreviewUrlCacheEntity.class);
        long primaryKeyColumnIndex = columnInfo.e;
        String value = object.realmGet$url();
        // -1 stands for no matching row. A null url skips the search, so it always leads to row
        // creation with a null key.
        long rowIndex = -1L;
        if (value != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, value);
        }
        // Unlike j and k, a url that already has a row is passed to Table.R rather than reused
        // silently. Only a url with no row gets a new row from createRowWithPrimaryKey.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, value);
        } else {
            Table.R(value);
        }
        // The object is recorded in cache, mapped to its row key, before any of its fields are
        // written.
        cache.put(object, rowIndex);

        // Null optional values are skipped, so such a column keeps whatever the row held before; j
        // writes those nulls explicitly.
        String realmGet$urlFromServer = object.realmGet$urlFromServer();
        if (realmGet$urlFromServer != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$urlFromServer, false);
        }

        String realmGet$siteName = object.realmGet$siteName();
        if (realmGet$siteName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$siteName, false);
        }

        String realmGet$title = object.realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$title, false);
        }

        String realmGet$description = object.realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.i, rowIndex, realmGet$description, false);
        }

        String realmGet$mxcUrl = object.realmGet$mxcUrl();
        if (realmGet$mxcUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.j, rowIndex, realmGet$mxcUrl, false);
        }

        Number realmGet$imageWidth = object.realmGet$imageWidth();
        if (realmGet$imageWidth != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.k, rowIndex, realmGet$imageWidth.longValue(), false);
        }

        Number realmGet$imageHeight = object.realmGet$imageHeight();
        if (realmGet$imageHeight != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.l, rowIndex, realmGet$imageHeight.longValue(), false);
        }

        // Written unconditionally because the field is a primitive, so an object left at 0 writes
        // 0 to the row.
        Table.nativeSetLong(tableNativePtr, columnInfo.m, rowIndex, object.realmGet$lastUpdatedTimestamp(), false);
        return rowIndex;
    }

    // Inserts the object or overwrites the row with the same url, and returns its object key.
    public static long j(Realm realm, PreviewUrlCacheEntity object, Map<RealmModel, Long> cache) {
        // Same early return as in i, for a non-frozen proxy that already lives in a realm with
        // this path.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).a().f() != null && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).a().g().getObjectKey();
        }
        Table table = realm.a2(PreviewUrlCacheEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(PreviewUrlCacheEntity.class);
        long primaryKeyColumnIndex = columnInfo.e;
        String value = object.realmGet$url();
        long rowIndex = -1L;
        if (value != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, value);
        }
        // An existing row with the same url is reused and all of its columns are then overwritten.
        // A new row is created only when no row is found.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, value);
        }
        cache.put(object, rowIndex);

        String realmGet$urlFromServer = object.realmGet$urlFromServer();
        if (realmGet$urlFromServer != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$urlFromServer, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
        }

        String realmGet$siteName = object.realmGet$siteName();
        if (realmGet$siteName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$siteName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.g, rowIndex, false);
        }

        String realmGet$title = object.realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.h, rowIndex, false);
        }

        String realmGet$description = object.realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.i, rowIndex, realmGet$description, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.i, rowIndex, false);
        }

        String realmGet$mxcUrl = object.realmGet$mxcUrl();
        if (realmGet$mxcUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.j, rowIndex, realmGet$mxcUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.j, rowIndex, false);
        }

        Number realmGet$imageWidth = object.realmGet$imageWidth();
        if (realmGet$imageWidth != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.k, rowIndex, realmGet$imageWidth.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.k, rowIndex, false);
        }

        Number realmGet$imageHeight = object.realmGet$imageHeight();
        if (realmGet$imageHeight != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.l, rowIndex, realmGet$imageHeight.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.l, rowIndex, false);
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.m, rowIndex, object.realmGet$lastUpdatedTimestamp(), false);
        return rowIndex;
    }

    // Inserts or overwrites all given objects that are not in the cache yet.
    public static void k(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // The table, its native pointer and the column info are looked up once and reused for
        // every object in the loop.
        Table table = realm.a2(PreviewUrlCacheEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.H().h(PreviewUrlCacheEntity.class);
        long primaryKeyColumnIndex = columnInfo.e;
        PreviewUrlCacheEntity object = null;
        while (objects.hasNext()) {
            // Every element must be a PreviewUrlCacheEntity, or this cast throws
            // ClassCastException.
            object = (PreviewUrlCacheEntity) objects.next();
            // Objects already in cache are skipped. An object that appears twice in the iterator,
            // or that an earlier call sharing the map has written, is therefore written only once.
            if(!cache.containsKey(object)) {
                // A non-frozen proxy from a realm with the same path only has its existing key
                // recorded; nothing is written for it.
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                        && ((RealmObjectProxy) object).a().f() != null && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).a().g().getObjectKey());
                } else {
                    // Every other object follows j's steps: find or create the row by url, record
                    // it in cache, then write every column, nulls included.
                    String value = object.realmGet$url();
                    long rowIndex = -1L;
                    if (value != null) {
                        rowIndex = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, value);
                    }
                    if (rowIndex == -1L) {
                        rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, value);
                    }
                    cache.put(object, rowIndex);
                    String realmGet$urlFromServer = object.realmGet$urlFromServer();
                    if (realmGet$urlFromServer != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$urlFromServer, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
                    }

                    String realmGet$siteName = object.realmGet$siteName();
                    if (realmGet$siteName != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$siteName, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.g, rowIndex, false);
                    }

                    String realmGet$title = object.realmGet$title();
                    if (realmGet$title != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$title, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.h, rowIndex, false);
                    }

                    String realmGet$description = object.realmGet$description();
                    if (realmGet$description != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.i, rowIndex, realmGet$description, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.i, rowIndex, false);
                    }

                    String realmGet$mxcUrl = object.realmGet$mxcUrl();
                    if (realmGet$mxcUrl != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.j, rowIndex, realmGet$mxcUrl, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.j, rowIndex, false);
                    }

                    Number realmGet$imageWidth = object.realmGet$imageWidth();
                    if (realmGet$imageWidth != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.k, rowIndex, realmGet$imageWidth.longValue(), false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.k, rowIndex, false);
                    }

                    Number realmGet$imageHeight = object.realmGet$imageHeight();
                    if (realmGet$imageHeight != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.l, rowIndex, realmGet$imageHeight.longValue(), false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.l, rowIndex, false);
                    }

                    Table.nativeSetLong(tableNativePtr, columnInfo.m, rowIndex, object.realmGet$lastUpdatedTimestamp(), false);
                }
            }
        }
    }

    // Creates an unmanaged copy of the object, reusing copies cached by depth.
    public static PreviewUrlCacheEntity f(PreviewUrlCacheEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Depth bounds the copy: a call at depth 4 with maxDepth 3 returns null, as does a null
        // object at any depth.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already cached
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        final PreviewUrlCacheEntity unmanagedObject;
        if (cachedObject == null) {
            // Object not be cached, create a copy and add to cache
            unmanagedObject = new PreviewUrlCacheEntity();
            // A fresh copy is cached with the current depth as its minDepth before its fields are
            // filled.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object
            if (currentDepth >= cachedObject.minDepth) {
                // The object was already copied at this depth or a shallower one, so the cached
                // copy is returned without copying again.
                return (PreviewUrlCacheEntity) cachedObject.object;
            }
            // The object was copied earlier from a deeper level, for example minDepth 3 while this
            // call is at depth 1. The same copy is reused, minDepth drops to 1, and the fields
            // below are copied again.
            unmanagedObject = (PreviewUrlCacheEntity) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // realmObject is cast to RealmObjectProxy without a check, so it must be a proxy here.
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).a().f();

        // Deep copy of url
        unmanagedObject.realmSet$url(realmObject.realmGet$url());

        // Deep copy of urlFromServer
        unmanagedObject.realmSet$urlFromServer(realmObject.realmGet$urlFromServer());

        // Deep copy of siteName
        unmanagedObject.realmSet$siteName(realmObject.realmGet$siteName());

        // Deep copy of title
        unmanagedObject.realmSet$title(realmObject.realmGet$title());

        // Deep copy of description
        unmanagedObject.realmSet$description(realmObject.realmGet$description());

        // Deep copy of mxcUrl
        unmanagedObject.realmSet$mxcUrl(realmObject.realmGet$mxcUrl());

        // Deep copy of imageWidth
        unmanagedObject.realmSet$imageWidth(realmObject.realmGet$imageWidth());

        // Deep copy of imageHeight
        unmanagedObject.realmSet$imageHeight(realmObject.realmGet$imageHeight());

        // Deep copy of lastUpdatedTimestamp
        unmanagedObject.realmSet$lastUpdatedTimestamp(realmObject.realmGet$lastUpdatedTimestamp());

        // The same instance comes back for every later request at an equal or greater depth, until
        // a shallower call refreshes it.
        return unmanagedObject;
    }

    // Creates a proxy bound to the given row.
    static h6_2 l(BaseRealm realm, Row row) {
        // The context in BaseRealm.y is filled with the realm, the row and this class's column
        // info before the proxy is constructed, because b() takes the proxy's column keys and
        // state from that context. a() is called on the context once the proxy exists.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.y.get();
        objectContext.g(realm, row, realm.H().h(PreviewUrlCacheEntity.class), false, Collections.EMPTY_LIST);
        h6_2 obj = new h6_2();
        objectContext.a();
        return obj;
    }

    // Creates a managed copy of an object that is not in the cache yet.
    public static PreviewUrlCacheEntity c(Realm realm, a_2 columnInfo, PreviewUrlCacheEntity newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A cache hit returns the proxy already made for this object, so an object is copied at
        // most once per cache map.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PreviewUrlCacheEntity) cachedRealmObject;
        }
        Table table = realm.a2(PreviewUrlCacheEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // All nine values go to the builder, nulls included, keyed by columnInfo's column keys. O1
        // takes the strings, h1 the Integer sizes and n1 the long timestamp.
        builder.O1(columnInfo.e, newObject.realmGet$url());
        builder.O1(columnInfo.f, newObject.realmGet$urlFromServer());
        builder.O1(columnInfo.g, newObject.realmGet$siteName());
        builder.O1(columnInfo.h, newObject.realmGet$title());
        builder.O1(columnInfo.i, newObject.realmGet$description());
        builder.O1(columnInfo.j, newObject.realmGet$mxcUrl());
        builder.h1(columnInfo.k, newObject.realmGet$imageWidth());
        builder.h1(columnInfo.l, newObject.realmGet$imageHeight());
        builder.n1(columnInfo.m, newObject.realmGet$lastUpdatedTimestamp());

        // R1 yields the new row and l wraps it in a proxy. Caching that proxy against newObject
        // lets later lookups in the same call tree return it.
        h6_2 managedCopy = l(realm, builder.R1());
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    // Copies the object into the Realm; with update set, an existing row with the same url is overwritten.
    public static PreviewUrlCacheEntity d(Realm realm, a_2 columnInfo, PreviewUrlCacheEntity object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only non-frozen proxies go through this check. Frozen proxies and plain objects fall
        // through to the cache check and the url lookup.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.a().f() != null) {
                final BaseRealm otherRealm = proxy.a().f();
                // A proxy whose realm has a different e field is refused with
                // IllegalArgumentException. When e matches and the path is also the same, the
                // object is already stored here and is returned unchanged.
                if (otherRealm.e != realm.e) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.y.get();
        // An object already copied through this cache map returns its earlier proxy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PreviewUrlCacheEntity) cachedRealmObject;
        }

        h6_2 realmObject = null;
        boolean canUpdate;
        // With update set, the url decides the outcome: table.j looks for the url's row, with -1
        // meaning none. On a hit, a proxy is bound to table.x(objKey) through the context and
        // cached, and m then overwrites its columns. On a miss, or with update unset, c creates a
        // new row.
        if (update) {
            Table table = realm.a2(PreviewUrlCacheEntity.class);
            long objKey = table.j(columnInfo.e, object.realmGet$url());
            if (objKey == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.g(realm, table.x(objKey), columnInfo, false, Collections.EMPTY_LIST);
                    realmObject = new h6_2();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
                // canUpdate is always true at this point, since this branch runs only when update
                // is set.
                canUpdate = update;
            }
        } else {
            canUpdate = update;
        }

        if (canUpdate) {
            return m(realm, columnInfo, realmObject, object, cache, flags);
        }
        return c(realm, columnInfo, object, update, cache, flags);
    }

    // Writes the values of newObject into the existing row of realmObject.
    static PreviewUrlCacheEntity m(Realm realm, a_2 columnInfo, PreviewUrlCacheEntity realmObject, PreviewUrlCacheEntity newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Every column is rewritten from newObject, url included, with nulls passed through.
        // Unlike c, the builder ends with T1 rather than R1, and the proxy passed in is returned,
        // so no new proxy is created.
        Table table = realm.a2(PreviewUrlCacheEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.O1(columnInfo.e, newObject.realmGet$url());
        builder.O1(columnInfo.f, newObject.realmGet$urlFromServer());
        builder.O1(columnInfo.g, newObject.realmGet$siteName());
        builder.O1(columnInfo.h, newObject.realmGet$title());
        builder.O1(columnInfo.i, newObject.realmGet$description());
        builder.O1(columnInfo.j, newObject.realmGet$mxcUrl());
        builder.h1(columnInfo.k, newObject.realmGet$imageWidth());
        builder.h1(columnInfo.l, newObject.realmGet$imageHeight());
        builder.n1(columnInfo.m, newObject.realmGet$lastUpdatedTimestamp());

        builder.T1();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object prints only "Invalid object", and no getter is called.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The output looks like PreviewUrlCacheEntity =
        // proxy[{url:x},{urlFromServer:null},...,{lastUpdatedTimestamp:0}], with fields in column
        // order.
        StringBuilder stringBuilder = new StringBuilder("PreviewUrlCacheEntity = proxy[");
        {
            stringBuilder.append("{url:");
            stringBuilder.append(realmGet$url());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{urlFromServer:");
            // Nullable values print as the text null. Each such getter is called twice, once for
            // the test and once for the value.
            stringBuilder.append(realmGet$urlFromServer() != null ? realmGet$urlFromServer() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{siteName:");
            stringBuilder.append(realmGet$siteName() != null ? realmGet$siteName() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{title:");
            stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{description:");
            stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{mxcUrl:");
            stringBuilder.append(realmGet$mxcUrl() != null ? realmGet$mxcUrl() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{imageWidth:");
            stringBuilder.append(realmGet$imageWidth() != null ? realmGet$imageWidth() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{imageHeight:");
            stringBuilder.append(realmGet$imageHeight() != null ? realmGet$imageHeight() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{lastUpdatedTimestamp:");
            stringBuilder.append(realmGet$lastUpdatedTimestamp());
            stringBuilder.append("}");
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> a() {
        // Returns the ProxyState set by b(), or null if b() has not yet run on this proxy.
        return b;
    }

    @Override
    public int hashCode() {
        // The hash is built from the realm path, the table name from u() and the object key, all
        // of which equals also compares, so equal proxies get equal hashes.
        String realmName = b.f().getPath();
        String tableName = b.g().getTable().u();
        long rowIndex = b.g().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit key is folded into an int by XOR-ing its two halves: key 5 gives 5, and key
        // 4294967296 (2^32) gives 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() must match exactly, so a plain PreviewUrlCacheEntity never equals a proxy,
        // even when they hold the same values.
        if (o == null || getClass() != o.getClass()) return false;

        h6_2 aPreviewUrlCacheEntity = (h6_2)o;

        final BaseRealm realm = b.f();
        final BaseRealm otherRealm = aPreviewUrlCacheEntity.b.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Besides sharing a path, both realms must agree on T() and on the version ID from s.
        // Proxies whose realms report different version IDs are unequal even for the same row.
        if (realm.T() != otherRealm.T()) return false;
        if (!realm.s.getVersionID().equals(otherRealm.s.getVersionID())) {
            return false;
        }

        String tableName = b.g().getTable().u();
        String otherTableName = aPreviewUrlCacheEntity.b.g().getTable().u();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Last, both proxies must point at the same object key in tables of the same name.
        if (b.g().getObjectKey() != aPreviewUrlCacheEntity.b.g().getObjectKey()) return false;

        return true;
    }
}
