/*
 * Implemented by the caller to write a package to its transport; any Exception may propagate.
 */
package com.nortevio.iocore;

public interface PackageSender {

    void sendPackage(IoPackage ioPackage) throws Exception;
}
