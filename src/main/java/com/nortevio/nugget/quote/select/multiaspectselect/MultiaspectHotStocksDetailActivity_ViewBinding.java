/*
 * ButterKnife binder for the detail activity. It fills five view fields and sends clicks on the
 * advanced-condition label and on the help view to onHelpClicked through debouncing listeners. It
 * keeps both clickable views so that unbind can detach their listeners as well as null the fields.
 * Unbinding works once only; a second call throws.
 */
package com.nortevio.nugget.quote.select.multiaspectselect;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.support.widget.RedCheckBox;
import com.nortevio.nugget.widget.OrientationsRecyclerView;
import com.nortevio.nugget.widget.ProgressContent;

public class MultiaspectHotStocksDetailActivity_ViewBinding implements Unbinder {
    private MultiaspectHotStocksDetailActivity target;

    /**
     * Kept only so unbind can remove the click listeners set on these views.
     */
    private View advancedConditionView;
    private View helpView;

    public MultiaspectHotStocksDetailActivity_ViewBinding(final MultiaspectHotStocksDetailActivity target, View source) {
        this.target = target;

        View view;
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.pc, "field 'progressContent'", ProgressContent.class);
        target.orientationsRecyclerView = Utils.findRequiredViewAsType(source, R.id.orv, "field 'orientationsRecyclerView'", OrientationsRecyclerView.class);
        target.redCheckBoxHeavyVolume = Utils.findRequiredViewAsType(source, R.id.rcb_heavy_volume, "field 'redCheckBoxHeavyVolume'", RedCheckBox.class);
        target.redCheckBoxCapitalInflow = Utils.findRequiredViewAsType(source, R.id.rcb_capital_inflow, "field 'redCheckBoxCapitalInflow'", RedCheckBox.class);
        target.redCheckBoxBullMarket = Utils.findRequiredViewAsType(source, R.id.rcb_bull_market, "field 'redCheckBoxBullMarket'", RedCheckBox.class);
        // Both views call the same onHelpClicked, and each passes the view that was clicked, so
        // the handler can tell them apart.
        view = Utils.findRequiredView(source, R.id.label_advanced_condition, "method 'onHelpClicked'");
        advancedConditionView = view;
        // ButterKnife's debouncing listener drops a second click that arrives right after the
        // first, so a fast double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHelpClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.help, "method 'onHelpClicked'");
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHelpClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MultiaspectHotStocksDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressContent = null;
        target.orientationsRecyclerView = null;
        target.redCheckBoxHeavyVolume = null;
        target.redCheckBoxCapitalInflow = null;
        target.redCheckBoxBullMarket = null;

        // Removing the listeners stops the views from keeping the anonymous listeners, and through
        // them the activity, alive after unbinding.
        advancedConditionView.setOnClickListener(null);
        advancedConditionView = null;
        helpView.setOnClickListener(null);
        helpView = null;
    }
}
