/*
 * Empty marker type for the keys of domain URL lookups.
 */
package com.nortevio.domain;

public interface DomainKey {
}
