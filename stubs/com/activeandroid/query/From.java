// Stand-in for ActiveAndroid (com.activeandroid), not served by any registry: only what this project calls.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The FROM part of a Select or Delete: where clauses (joined with AND) whose '?' take the given arguments as
 * bound parameters, an ORDER BY, and the calls that run it.
 */
public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> arguments = new ArrayList<>();
    private String orderBy;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        return this;
    }

    public From where(String clause, Object... args) {
        where(clause);
        for (Object arg : args) {
            arguments.add(arg);
        }
        return this;
    }

    public From and(String clause, Object... args) {
        return where(clause, args);
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    private String tail() {
        StringBuilder sql = new StringBuilder(" FROM ").append(TableInfo.of(type).getTableName());
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        return sql.toString();
    }

    private String[] bound() {
        Object[] values = arguments();
        String[] args = new String[values.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = values[i] == null ? null : values[i].toString();
        }
        return args;
    }

    private String selectSql(boolean single) {
        StringBuilder sql = new StringBuilder("SELECT *").append(tail());
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (single) {
            sql.append(" LIMIT 1");
        }
        return sql.toString();
    }

    /** A Select's rows as models; a Delete deletes its rows and gives null. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        if (delete) {
            ActiveAndroid.getDatabase().execSQL("DELETE" + tail(), arguments());
            return null;
        }
        return (List<T>) Model.loadFromCursor(type, ActiveAndroid.getDatabase().rawQuery(selectSql(false), bound()));
    }

    /** The first row, or null; a Delete deletes its rows and gives null. */
    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        if (delete) {
            execute();
            return null;
        }
        List<? extends Model> rows = Model.loadFromCursor(type, ActiveAndroid.getDatabase().rawQuery(selectSql(true), bound()));
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    /** How many rows match. */
    public int count() {
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery("SELECT COUNT(*)" + tail(), bound());
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private Object[] arguments() {
        Object[] args = new Object[arguments.size()];
        for (int i = 0; i < args.length; i++) {
            Object arg = arguments.get(i);
            if (arg instanceof Model) {
                arg = ((Model) arg).getId();
            } else if (arg instanceof Boolean) {
                arg = ((Boolean) arg) ? 1 : 0;
            }
            args[i] = arg;
        }
        return args;
    }
}
