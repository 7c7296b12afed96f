/*
 * Holds a timed order-book snapshot: buy and sell lists of entries with name, price, volume and
 * side.
 */
package com.lorneza.data;

import java.util.List;

public class Mmp {
    public long time;
    public List<Data> buyDatas;
    public List<Data> sellDatas;

    public static class Data {
        public String name;
        public double price;
        public long volume;
        public boolean isBuy;
    }
}
