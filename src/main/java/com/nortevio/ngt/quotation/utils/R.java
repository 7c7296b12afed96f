package com.nortevio.ngt.quotation.utils;

public final class R {
    public static final class color {
       public static final int price_black = 2131034308;
       public static final int price_green = 2131034309;
       public static final int price_red = 2131034310;
    }

    public static final class string {
       public static final int app_name = 2131558435;
    }
}
