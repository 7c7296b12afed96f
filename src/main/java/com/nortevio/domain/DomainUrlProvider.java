/*
 * Subclasses return the key-to-URL map to use for an environment name.
 */
package com.nortevio.domain;

import android.content.Context;

import java.util.Map;

public abstract class DomainUrlProvider {

    public abstract Map<DomainKey, String> getUrlMap(Context context, String environment);
}
