/*
 * Returns a non-negative int unchanged; a negative one throws IllegalArgumentException naming the
 * argument.
 */
package com.nortevio.support.core.utils.collection;

public class Checks {
    public static int checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
