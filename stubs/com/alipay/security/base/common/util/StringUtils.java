// Stand-in for the Alipay security base utils (com.alipay.security.base.common.util), not served by any registry: only what this project calls.
package com.alipay.security.base.common.util;

/** String helpers. */
public class StringUtils {

    /** True for null or a string of length 0. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
