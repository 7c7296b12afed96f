// Stand-in for ActiveAndroid (com.activeandroid), not served by any registry: only what this project calls.
package com.activeandroid.serializer;

/**
 * Converts a field type that SQLite cannot hold (the deserialized type) to one it can (the serialized type:
 * a number, String or byte[]) and back. Registered through Configuration.Builder.addTypeSerializers.
 */
public abstract class TypeSerializer {
    public abstract Class<?> getDeserializedType();

    public abstract Class<?> getSerializedType();

    public abstract Object serialize(Object data);

    public abstract Object deserialize(Object data);
}
