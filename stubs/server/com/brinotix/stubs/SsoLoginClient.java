package com.brinotix.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Stands in for the SSO login client, another app on the device (package
 * com.motricity.verizon.ssoengine) whose provider answers content://com.verizon.loginclient/token as
 * SingleSignOn reads it: one row with a "token" column, the token while one is set, else null (sign-in
 * not done yet: the reader starts its observer). Setting a token notifies the URI's observers; delete
 * (SingleSignOn.invalidateToken) drops it. Tests install it into the Robolectric host with install().
 */
public class SsoLoginClient extends ContentProvider {

    public static final String AUTHORITY = "com.verizon.loginclient";
    public static final String PACKAGE = "com.motricity.verizon.ssoengine";
    public static final Uri TOKEN_URI = Uri.parse("content://" + AUTHORITY + "/token");

    private volatile String mToken;
    private volatile int mInvalidations;

    /** Installs the login client app (version "3.0": SSO v2) with this provider in the host and returns the provider. */
    public static SsoLoginClient install() { return install("3.0"); }

    public static SsoLoginClient install(String versionName) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = PACKAGE;
        ProviderInfo provider = new ProviderInfo();
        provider.authority = AUTHORITY;
        provider.packageName = PACKAGE;
        provider.name = SsoLoginClient.class.getName();
        provider.applicationInfo = app;
        provider.exported = true;
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = PACKAGE;
        pkg.versionName = versionName;
        pkg.applicationInfo = app;
        pkg.providers = new ProviderInfo[] {provider};
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
        return Robolectric.buildContentProvider(SsoLoginClient.class).create(provider).get();
    }

    /** The sign-in finished with this token (null: in progress again); observers of the URI are told. */
    public void setToken(String token) {
        mToken = token;
        Context context = getContext();
        if (context != null) context.getContentResolver().notifyChange(TOKEN_URI, null);
    }

    public String getToken() { return mToken; }

    /** How often the service invalidated the token. */
    public int invalidations() { return mInvalidations; }

    @Override
    public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"/token".equals(uri.getPath())) return null;
        MatrixCursor cursor = new MatrixCursor(new String[] {"token"});
        cursor.addRow(new Object[] {mToken});
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!"/token".equals(uri.getPath())) return 0;
        mInvalidations++;
        int n = mToken == null ? 0 : 1;
        mToken = null;
        return n;
    }

    @Override
    public String getType(Uri uri) { return null; }

    @Override
    public Uri insert(Uri uri, ContentValues values) { throw new UnsupportedOperationException("read-only"); }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
