/*
 * Empty marker type for the keys of server base-URL lookups.
 */
package com.nortevio.domain;

public interface ServerKey {
}
