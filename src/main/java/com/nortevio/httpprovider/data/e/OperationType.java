/*
 * Four constants, each tied to an int id, with a reverse lookup from id to constant.
 */
package com.nortevio.httpprovider.data.e;

//1-官网，2-掌多，3-专控，4-app
public enum OperationType {
    GUAN_WANG(1),
    ZHUAN_KONG(3),
    ZHUAN_DUO(2),
    CHI_YOU(4);

    private int id;

    OperationType(int id) {
        this.id = id;
    }

    /**
     * Scans values() in declared order; fromValue(3) returns ZHUAN_KONG even though it is declared
     * second, and ids outside 1 to 4 return null.
     */
    public static OperationType fromValue(int id) {
        for (OperationType temp : OperationType.values()) {
            if (temp.id == id) {
                return temp;
            }
        }
        return null;
    }
}
