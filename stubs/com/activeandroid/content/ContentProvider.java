// Stand-in for ActiveAndroid (com.activeandroid), not served by any registry: only what this project calls.
package com.activeandroid.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;

/**
 * Initializes ActiveAndroid with getConfiguration() when the provider is created, and serves its tables as
 * content://authority/table[/id].
 */
public class ContentProvider extends android.content.ContentProvider {

    @Override
    public boolean onCreate() {
        ActiveAndroid.initialize(getConfiguration());
        return true;
    }

    protected Configuration getConfiguration() {
        return new Configuration.Builder(getContext()).create();
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = "Id=" + Long.parseLong(uri.getPathSegments().get(1));
        return selection == null || selection.isEmpty() ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Unlike ActiveAndroid's provider, this stub sets no notification URI on the returned
        // cursor. It also sends no change notification after insert, update or delete, so cursors
        // and loaders observing these URIs are not refreshed.
        return ActiveAndroid.getDatabase().query(uri.getPathSegments().get(0), projection, where(uri, selection),
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        String table = uri.getPathSegments().get(0);
        return (uri.getPathSegments().size() < 2 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + table;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = ActiveAndroid.getDatabase().insert(uri.getPathSegments().get(0), null, values);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return ActiveAndroid.getDatabase().delete(uri.getPathSegments().get(0), where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return ActiveAndroid.getDatabase().update(uri.getPathSegments().get(0), values, where(uri, selection),
                selectionArgs);
    }
}
