// Stand-in for ActiveAndroid (com.activeandroid), not served by any registry: only what this project calls.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.serializer.TypeSerializer;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's SQLite database, creates a table per registered model (an "Id" key plus a column per
 * {@code @Column} field) and hands out the transaction calls.
 */
public final class ActiveAndroid {
    private static SQLiteOpenHelper helper;
    private static Context helperContext;
    private static final Map<Class<?>, TypeSerializer> serializers = new HashMap<>();

    private ActiveAndroid() {
    }

    /** Opens the database for this configuration's application; a second call for the same application does nothing. */
    public static synchronized void initialize(final Configuration configuration) {
        Context context = configuration.getContext();
        if (helper != null && helperContext == context) {
            return;
        }
        if (helper != null) {
            helper.close();
        }
        serializers.clear();
        for (Class<? extends TypeSerializer> type : configuration.getTypeSerializers()) {
            try {
                TypeSerializer serializer = type.getDeclaredConstructor().newInstance();
                serializers.put(serializer.getDeserializedType(), serializer);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create type serializer " + type.getName(), e);
            }
        }
        helperContext = context;
        helper = new SQLiteOpenHelper(context, configuration.getDatabaseName(), null, configuration.getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                for (Class<? extends Model> type : configuration.getModelClasses()) {
                    db.execSQL(TableInfo.of(type).createTableSql());
                }
            }
        };
        helper.getWritableDatabase();
    }

    public static SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize has not been called");
        }
        return helper.getWritableDatabase();
    }

    static TypeSerializer getSerializer(Class<?> type) {
        return serializers.get(type);
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }
}
