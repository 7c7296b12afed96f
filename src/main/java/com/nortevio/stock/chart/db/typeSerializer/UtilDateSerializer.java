/*
 * Converts Date values to and from epoch milliseconds for an ActiveAndroid column, passing null
 * through both ways so an empty column stays empty.
 */
package com.nortevio.stock.chart.db.typeSerializer;

import com.activeandroid.serializer.TypeSerializer;

import java.util.Date;

/**
 * Stores a java.util.Date column as its milliseconds since the epoch.
 */
public final class UtilDateSerializer extends TypeSerializer {
    @Override
    public Class<?> getDeserializedType() {
        return Date.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return long.class;
    }

    @Override
    public Long serialize(Object data) {
        if (data == null) {
            return null;
        }
        // Only the instant is stored; a Date carries no time zone.
        return ((Date) data).getTime();
    }

    @Override
    public Date deserialize(Object data) {
        if (data == null) {
            return null;
        }
        return new Date((Long) data);
    }
}
