/*
 * Builds an ArrayList pre-sized for the given elements plus some headroom, with the capacity
 * clamped to the int range so that a very large input cannot overflow.
 */
package com.nortevio.support.core.utils.collection;

import com.nortevio.support.core.utils.collection.primitive.Ints;

import java.util.ArrayList;
import java.util.Collections;

public class Lists2 {


    /**
     * Adds 5 plus ten percent to the size, so 20 elements give a capacity of 5 + 20 + 2 = 27.
     */
    static int computeCapacity(int arraySize) {
        Checks.checkNonNegative(arraySize, "arraySize");
        return Ints.saturatedCast(5L + arraySize + (arraySize / 10));
    }

    public static <E> ArrayList<E> newArrayList(E... elements) {
        Preconditions.requireNonNull(elements);
        // Avoid integer overflow when a large array is passed in
        int capacity = computeCapacity(elements.length);
        ArrayList<E> list = new ArrayList<>(capacity);
        Collections.addAll(list, elements);
        return list;
    }
}
