/*
 * Holds one static check of the running environment.
 */
package com.nortevio.nugget;

public class EnvUtil {

    /**
     * Compares two different string literals, so it returns false on every call.
     */
    public static boolean isTestEnvironment() {
        return "production".equals("test");
    }
}
