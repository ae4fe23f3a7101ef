package com.didi.virtualapk.delegate;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.didi.virtualapk.internal.LoadedPlugin;

/**
 * Stand-in for the host plug-in framework's proxy content provider (host plug-in loader); not part
 * of the plug-in. A plug-in's provider URI is wrapped (wrapperUri) so that this host provider,
 * under AUTHORITY, receives the call; it passes it on to the wrapped URI.
 */
public class IContentProviderProxy extends ContentProvider {
    public static final String AUTHORITY = "com.didi.virtualapk.proxy";
    public static final String KEY_PLUGIN = "plugin";
    public static final String KEY_URI = "uri";

    /** content://AUTHORITY/?plugin=<package>&uri=<the plug-in URI>. */
    public static Uri wrapperUri(LoadedPlugin plugin, Uri pluginUri) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY)
                .appendQueryParameter(KEY_PLUGIN, plugin.getPackageName())
                .appendQueryParameter(KEY_URI, pluginUri.toString())
                .build();
    }

    /** The plug-in URI inside a wrapped one. */
    public static Uri unwrapUri(Uri wrapped) {
        return Uri.parse(wrapped.getQueryParameter(KEY_URI));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getContext().getContentResolver().query(unwrapUri(uri), projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return getContext().getContentResolver().getType(unwrapUri(uri));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return getContext().getContentResolver().insert(unwrapUri(uri), values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getContext().getContentResolver().delete(unwrapUri(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return getContext().getContentResolver().update(unwrapUri(uri), values, selection, selectionArgs);
    }
}
