/*
 * Narrows a long to an int by clamping: values above Integer.MAX_VALUE become MAX_VALUE, and
 * values below MIN_VALUE become MIN_VALUE.
 */
package com.nortevio.support.core.utils.collection.primitive;

public class Ints {
    public static int saturatedCast(long value) {
        if (value > 2_147_483_647L) {
            return 2_147_483_647;
        }
        if (value < -2_147_483_648L) {
            return -2_147_483_648;
        }
        return (int) value;
    }
}
