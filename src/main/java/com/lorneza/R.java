package com.lorneza;

public final class R {


    public static final class color {
        public static final int price_black=0x7f0500c4;
        public static final int price_green=0x7f0500c5;
        public static final int price_red=0x7f0500c6;
    }


    public static final class string {
        public static final int app_name=0x7f0d0023;
    }
}
