/*
 * Receives the map from each successful online config fetch.
 */
package com.nortevio.library.onlineconfig;

import java.util.HashMap;

public interface ConfigCallback {
    void onConfigReceived(HashMap<String,String> configMap);
}
