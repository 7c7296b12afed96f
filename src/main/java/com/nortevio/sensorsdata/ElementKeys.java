/*
 * Shared property names the event builder uses for title and element content.
 */
package com.nortevio.sensorsdata;

public class ElementKeys {
    public static String titleKey = "title";
    public static String elementContentKey = "element_content";
}
