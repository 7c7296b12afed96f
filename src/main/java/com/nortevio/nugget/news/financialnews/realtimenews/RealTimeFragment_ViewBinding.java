/*
 * Binds the fragment's progress container and recycler view from its layout, throwing if either is
 * absent or of the wrong type; unbind nulls both and may run only once.
 */
package com.nortevio.nugget.news.financialnews.realtimenews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.stock.chart.widget.FixedRecycleView;
import com.nortevio.nugget.widget.ProgressContent;

public class RealTimeFragment_ViewBinding implements Unbinder {
    private RealTimeFragment target;

    public RealTimeFragment_ViewBinding(RealTimeFragment target, View source) {
        this.target = target;

        target.progressContent = Utils.findRequiredViewAsType(source, R.id.pc, "field 'progressContent'", ProgressContent.class);
        target.dataContainer = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'dataContainer'", FixedRecycleView.class);
    }

    @Override
    public void unbind() {
        RealTimeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call throw instead of clearing the fields
        // twice.
        this.target = null;

        target.progressContent = null;
        target.dataContainer = null;
    }
}
