/*
 * Connects a date header holder to its layout: the constructor looks up the date text view, and
 * unbind clears it again; unbind may run only once.
 */
package com.nortevio.nugget.news.financialnews.realtimenews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;

public class RealTimeDataAdapter$RealTimeHeadViewHolder_ViewBinding implements Unbinder {
    private RealTimeDataAdapter.RealTimeHeadViewHolder target;

    public RealTimeDataAdapter$RealTimeHeadViewHolder_ViewBinding(RealTimeDataAdapter.RealTimeHeadViewHolder target, View source) {
        this.target = target;

        // Throws when the id is absent or the view is not a TextView, so a layout change shows up
        // at bind time.
        target.headDate = Utils.findRequiredViewAsType(source, R.id.tv_head_date, "field 'headDate'", TextView.class);
    }

    @Override
    public void unbind() {
        RealTimeDataAdapter.RealTimeHeadViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headDate = null;
    }
}
