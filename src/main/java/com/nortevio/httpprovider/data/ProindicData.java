/*
 * Gson model with three lists of MainIndex bound by field name; an absent key leaves its list
 * null.
 */
package com.nortevio.httpprovider.data;

import java.util.List;

public class ProindicData {

    public List<MainIndex> type_1;
    public List<MainIndex> type_2;
    public List<MainIndex> type_3;

}
