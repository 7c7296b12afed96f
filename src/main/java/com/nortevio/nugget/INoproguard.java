/*
 * Declares an empty interface: implementing it adds no methods.
 */
package com.nortevio.nugget;

public interface INoproguard {
}
