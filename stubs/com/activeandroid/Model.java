// Stand-in for ActiveAndroid (com.activeandroid), not served by any registry: only what this project calls.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the table named by the subclass's {@code @Table}. save() inserts the row the first time (and takes
 * the new id) and updates it by id afterwards.
 */
public abstract class Model {
    private Long mId = null;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        ContentValues values = info.toContentValues(this);
        if (mId == null) {
            mId = db.insertOrThrow(info.getTableName(), null, values);
        } else {
            db.update(info.getTableName(), values, TableInfo.ID_NAME + "=?", new String[]{mId.toString()});
        }
        return mId;
    }

    /** The row of that type with that id, or null. */
    public static <T extends Model> T load(Class<T> type, long id) {
        List<T> rows = loadFromCursor(type, ActiveAndroid.getDatabase().rawQuery(
                "SELECT * FROM " + TableInfo.of(type).getTableName() + " WHERE " + TableInfo.ID_NAME + "=? LIMIT 1",
                new String[]{String.valueOf(id)}));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Builds one model per row and closes the cursor. */
    public static <T extends Model> List<T> loadFromCursor(Class<T> type, Cursor cursor) {
        List<T> rows = new ArrayList<>();
        TableInfo info = TableInfo.of(type);
        try {
            while (cursor.moveToNext()) {
                T model = type.getDeclaredConstructor().newInstance();
                info.fill(model, cursor);
                rows.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        } finally {
            cursor.close();
        }
        return rows;
    }
}
