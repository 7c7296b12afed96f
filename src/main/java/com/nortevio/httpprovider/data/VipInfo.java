package com.nortevio.httpprovider.data;

public class VipInfo {
    public boolean isVip;
    public String purchaseDate;  //yyyy-mm-dd
    public String invalideDate;  //yyyy-mm-dd
    /**
     * group is a string, so compare it against "1", not the number 1.
     */
    public String group; //0 none for vip  1 group for vip
}
