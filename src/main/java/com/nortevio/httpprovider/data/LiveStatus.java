/*
 * Live-state reply holding a boolean flag and the status enum; the two are filled independently
 * and nothing here checks that they agree.
 */
package com.nortevio.httpprovider.data;

import com.nortevio.httpprovider.data.e.LiveType;
import com.google.gson.annotations.SerializedName;

public class LiveStatus {
    public boolean isLive;

    @SerializedName("status")
    public LiveType type;
}
