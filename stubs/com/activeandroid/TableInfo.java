// Stand-in for ActiveAndroid (com.activeandroid), not served by any registry: only what this project calls.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A model class's table: its name from {@code @Table}, an "Id" INTEGER key, and a column per {@code @Column}
 * field. Reads and writes field values, converting through the registered TypeSerializers.
 */
public final class TableInfo {
    public static final String ID_NAME = "Id";
    private static final Map<Class<?>, TableInfo> INFOS = new ConcurrentHashMap<>();

    private final Class<? extends Model> type;
    private final String tableName;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> columns = new ArrayList<>();

    public static TableInfo of(Class<? extends Model> type) {
        TableInfo info = INFOS.get(type);
        if (info == null) {
            info = new TableInfo(type);
            INFOS.put(type, info);
        }
        return info;
    }

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        this.tableName = table != null ? table.name() : type.getSimpleName();
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            hierarchy.add(c);
        }
        Collections.reverse(hierarchy);
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
                columns.add(column.name().isEmpty() ? field.getName() : column.name());
            }
        }
    }

    public Class<? extends Model> getType() {
        return type;
    }

    public String getTableName() {
        return tableName;
    }

    String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(ID_NAME).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (int i = 0; i < fields.size(); i++) {
            sql.append(", ").append(columns.get(i)).append(' ').append(sqlType(fields.get(i).getType()));
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Class<?> fieldType) {
        TypeSerializer serializer = ActiveAndroid.getSerializer(fieldType);
        Class<?> t = serializer != null ? serializer.getSerializedType() : fieldType;
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class
                || Model.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    /** The model's column values, converted for SQLite. */
    ContentValues toContentValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                String column = columns.get(i);
                Object value = field.get(model);
                TypeSerializer serializer = ActiveAndroid.getSerializer(field.getType());
                if (serializer != null) {
                    value = serializer.serialize(value);
                }
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Model) {
                    values.put(column, ((Model) value).getId());
                } else if (value instanceof Boolean) {
                    values.put(column, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                    values.put(column, ((Number) value).intValue());
                } else if (value instanceof Long) {
                    values.put(column, (Long) value);
                } else if (value instanceof Float) {
                    values.put(column, (Float) value);
                } else if (value instanceof Double) {
                    values.put(column, (Double) value);
                } else if (value instanceof byte[]) {
                    values.put(column, (byte[]) value);
                } else if (value instanceof Enum) {
                    values.put(column, ((Enum<?>) value).name());
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Sets the model's id and fields from the cursor's current row. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void fill(Model model, Cursor cursor) {
        try {
            model.setId(cursor.getLong(cursor.getColumnIndexOrThrow(ID_NAME)));
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                int index = cursor.getColumnIndex(columns.get(i));
                if (index < 0) {
                    continue;
                }
                Class<?> fieldType = field.getType();
                TypeSerializer serializer = ActiveAndroid.getSerializer(fieldType);
                Class<?> t = serializer != null ? serializer.getSerializedType() : fieldType;
                boolean isNull = cursor.isNull(index);
                Object value;
                if (isNull) {
                    value = null;
                } else if (t == int.class || t == Integer.class) {
                    value = cursor.getInt(index);
                } else if (t == long.class || t == Long.class) {
                    value = cursor.getLong(index);
                } else if (t == short.class || t == Short.class) {
                    value = cursor.getShort(index);
                } else if (t == byte.class || t == Byte.class) {
                    value = (byte) cursor.getInt(index);
                } else if (t == boolean.class || t == Boolean.class) {
                    value = cursor.getInt(index) != 0;
                } else if (t == float.class || t == Float.class) {
                    value = cursor.getFloat(index);
                } else if (t == double.class || t == Double.class) {
                    value = cursor.getDouble(index);
                } else if (t == byte[].class) {
                    value = cursor.getBlob(index);
                } else if (Model.class.isAssignableFrom(t)) {
                    // This stub runs a fresh query for each referenced model and keeps no entity
                    // cache, so every read yields a new instance. ActiveAndroid first looks the id
                    // up in its entity cache, so the same row gives back the same object.
                    value = Model.load((Class<? extends Model>) t, cursor.getLong(index));
                } else if (t.isEnum()) {
                    value = Enum.valueOf((Class<Enum>) t, cursor.getString(index));
                } else {
                    value = cursor.getString(index);
                }
                if (serializer != null) {
                    value = serializer.deserialize(value);
                }
                if (value == null && fieldType.isPrimitive()) {
                    continue;
                }
                field.set(model, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
