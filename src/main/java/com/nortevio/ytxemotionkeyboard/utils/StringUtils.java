/*
 * Null-or-empty and whitespace-only checks for strings.
 */
package com.nortevio.ytxemotionkeyboard.utils;

/**
 *
 *
 * 工具类
 *
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return(str == null) || (str.length() == 0);
    }


    /**
     * Expects a non-null string; it removes every \s character and tests whether anything is left.
     */
    public static boolean isBlank(String str) {
        return (str.replaceAll("\\s", "").length() == 0);
    }

}
