package com.nortevio.httpprovider.data;

/**
 * News category with id, name, alias and platformId; the constants are alias values to compare
 * against the alias field.
 */
public class MessageCategory {
    public static final String ALIAS_ZI_XUAN = "自选";
    public static final String ALIAS_JING_XUAN = "精选";
    public static final String ALIAS_YAO_WEN = "要闻";
    public static final String ALIAS_7_X_24 = "7X24";

    public int id;
    public String name;
    public String alias;
    public String platformId;
}
