package com.nortevio.nugget;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

/**
 * The phone's image store, which the host plays (the system's media provider, authority "media"): a row for each
 * image saved on the shared storage, which a change notice on the image's address announces, as the system does
 * when it saves a screenshot or a photo. Only a caller that may read images gets rows.
 */
public class PhoneImageStore extends ContentProvider {

    private SQLiteDatabase images;

    @Override
    public boolean onCreate() {
        images = SQLiteDatabase.create(null);
        images.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (getContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            return new MatrixCursor(projection);
        }
        if (uri.getLastPathSegment().matches("\\d+")) { // one image: its row, if the selection holds
            String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
            args[0] = uri.getLastPathSegment();
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
            return images.query("images", projection, "_id = ?" + (selection == null ? "" : " AND (" + selection + ")"),
                    args, null, null, sortOrder);
        }
        return images.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.insert("images", null, values));
        getContext().getContentResolver().notifyChange(image, null);
        return image;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
