/*
 * Declares an empty public class with no fields or methods.
 */
package com.nortevio.httpprovider;

public class HttpHolder {
}
