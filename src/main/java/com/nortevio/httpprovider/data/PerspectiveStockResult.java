package com.nortevio.httpprovider.data;

import java.util.List;

/**
 * Reply envelope with code, msg and a list of PerspectiveStock; data stays null when the key is
 * absent.
 */
public class PerspectiveStockResult {

    public int code;

    public String msg;

    public List<PerspectiveStock> data;
}
