/*
 * Subclasses return the server-key-to-base-URL map for an environment name.
 */
package com.nortevio.domain;

import android.content.Context;

import java.util.Map;

public abstract class ServerUrlProvider {

    public abstract Map<ServerKey, String> getUrlMap(Context context, String environment);
}
