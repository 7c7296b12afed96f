/*
 * Single-method callback that hands back one untyped result value.
 */
package com.nortevio.nugget;

public interface ValueCallback {
    void onResult(Object value);
}
