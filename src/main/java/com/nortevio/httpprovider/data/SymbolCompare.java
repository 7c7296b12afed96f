/*
 * Splits rows into down and up lists that share one nested Data shape of strings.
 */
package com.nortevio.httpprovider.data;

import java.util.List;

public class SymbolCompare {
    public List<Data> down;
    public List<Data> up;

    public static class Data {
        public String code;
        public String enddate;
        public String name;
        public String price;
    }
}
