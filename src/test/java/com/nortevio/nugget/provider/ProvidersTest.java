/*
 * Checks through the content resolver that both providers the manifest declares answer under
 * Robolectric. The K-line test inserts one row into the ActiveAndroid table by its content URI. It
 * then queries that row back by _info_id, and also queries an id it never inserted. The image test
 * first resets the FileProvider cache for this test's folders and writes a three-byte PNG to the
 * cache folder. It then checks the file's URI, MIME type, display name and size, and that a file
 * in the files folder gets no URI.
 */
package com.nortevio.nugget.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import com.nortevio.nugget.util.ImageProviderHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The providers the manifest declares answer through the content resolver: the
 * ActiveAndroid provider opens the K-line database (AppInitHelper leaves that to it from Android O on),
 * the image provider serves a saved share image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProvidersTest {

    @Test
    public void kLineDatabaseAnswersThroughProvider() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri table = Uri.parse("content://com.nortevio.nugget/tab_kline_info");
        ContentValues values = new ContentValues();
        values.put("_info_id", "sh600000");
        values.put("_name", "Demo");
        // Insert returns the new row's URI, so null here means the provider did not store the row.
        Uri row = resolver.insert(table, values);
        assertNotNull(row);

        Cursor cursor = resolver.query(table, new String[]{"_name"}, "_info_id = ?", new String[]{"sh600000"}, null);
        assertNotNull(cursor);
        assertTrue(cursor.moveToFirst());
        assertEquals("Demo", cursor.getString(0));
        // A count of exactly one shows the selection matched only the row inserted above.
        assertEquals(1, cursor.getCount());
        cursor.close();

        // An id never inserted yields an empty cursor, with count zero.
        Cursor none = resolver.query(table, null, "_info_id = ?", new String[]{"sz000001"}, null);
        assertEquals(0, none.getCount());
        none.close();
    }

    @Test
    public void imageProviderServesSavedImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must come before getUriForFile, or FileProvider would resolve paths against the folders
        // cached for an earlier test.
        ImageProviderReset.forThisTest(app);

        File image = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Gives a content URI only because the cache folder is among the provider's share paths.
        Uri uri = FileProvider.getUriForFile(app, ImageProviderHelper.getImageProviderAuthority(app), image);
        assertEquals("com.nortevio.nugget.image.provider", uri.getAuthority());
        // FileProvider derives the type from the .png extension.
        assertEquals("image/png", app.getContentResolver().getType(uri));
        Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("shot.png", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        // Three is the number of bytes written above.
        assertEquals(3, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        cursor.close();
        // only the share folders are served
        try {
            FileProvider.getUriForFile(app, ImageProviderHelper.getImageProviderAuthority(app),
                    new File(app.getFilesDir(), "private.png"));
            fail("a file outside the share folders was served");
        } catch (IllegalArgumentException expected) {
            // refused
        }
    }
}
