package com.nortevio.httpprovider.data;

/**
 * Sellable item with a name, two integer prices and an integer duration, all set directly.
 */
public class Goods {
    public String name;
    public int originalPrice;
    public int price;
    public int duration;
}
