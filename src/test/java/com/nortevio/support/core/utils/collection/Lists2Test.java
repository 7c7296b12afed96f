/*
 * Checks that Lists2.newArrayList returns an ArrayList holding its arguments in order that still
 * accepts an add, and an empty list when given no arguments.
 */
package com.nortevio.support.core.utils.collection;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** Lists2.newArrayList: a growable list of the given elements, in order. */
public class Lists2Test {

    @Test
    public void newArrayListHoldsTheElementsInOrderAndGrows() {
        ArrayList<String> list = Lists2.newArrayList("600000", "000001", "300750");
        list.add("601318");
        assertEquals(Arrays.asList("600000", "000001", "300750", "601318"), list);
        assertEquals(0, Lists2.newArrayList().size());
    }
}
