/*
 * Null check that throws a bare NullPointerException and otherwise returns its argument unchanged.
 */
package com.nortevio.support.core.utils.collection;

public class Preconditions {
    public static <T> T requireNonNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
