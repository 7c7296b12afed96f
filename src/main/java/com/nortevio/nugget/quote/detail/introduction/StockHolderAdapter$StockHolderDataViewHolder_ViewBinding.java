/*
 * Binds one stock holder row's name, percent and number text views by id for a
 * StockHolderDataViewHolder, and clears them again in unbind, which throws if called twice.
 */
package com.nortevio.nugget.quote.detail.introduction;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;

public class StockHolderAdapter$StockHolderDataViewHolder_ViewBinding implements Unbinder {
    private StockHolderAdapter.StockHolderDataViewHolder target;

    /**
     * ButterKnife.bind in the holder's constructor creates this for each row view, so a recycled
     * row is bound once, when its view is inflated, not on every rebind.
     */
    public StockHolderAdapter$StockHolderDataViewHolder_ViewBinding(StockHolderAdapter.StockHolderDataViewHolder target, View source) {
        this.target = target;
        target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
        target.percentView = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'percentView'", TextView.class);
        target.numberview = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'numberview'", TextView.class);
    }

    @Override
    public void unbind() {
        StockHolderAdapter.StockHolderDataViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.nameView = null;
        target.percentView = null;
        target.numberview = null;
    }
}
