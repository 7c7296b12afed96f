/*
 * Declares an empty interface with no methods.
 */
package com.nortevio.httpprovider;

public interface ServiceMarker {
}
