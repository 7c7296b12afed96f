/*
 * Callback when a view's index selection changes from one string value to another.
 */
package com.nortevio.stock.chart.listener;

import android.util.Log;
import android.view.View;

public interface IndexChangedListener {
    void onIndexChanged(View view, String oldStringVal, String newStringVal);

    /**
     * Fallback that only logs both values at debug level.
     */
    public IndexChangedListener DEFAULT = new IndexChangedListener() {
        @Override
        public void onIndexChanged(View view, String oldStringVal, String newStringVal) {
            Log.d("OnIndexChangedListener", "===previousIndex: " + oldStringVal + ", currentIndex: " + newStringVal);
        }
    };
}
