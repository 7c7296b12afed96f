/*
 * Binds ExamineStockDelegate's seven TextView fields and its two click handlers to views in the
 * inflated layout, and undoes both in unbind. Clicks go through DebouncingOnClickListener, which
 * ignores a further click that comes in too quickly after the last one. The two clickable views
 * are kept in fields only so that unbind can remove their listeners.
 */
package com.nortevio.nugget.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;

public class ExamineStockDelegate_ViewBinding implements Unbinder {
    private ExamineStockDelegate target;

    /**
     * Kept so unbind can detach the click listener that calls onZgMoreClick.
     */
    private View viewStarExamineResult;
    private View viewZgAction;

    public ExamineStockDelegate_ViewBinding(final ExamineStockDelegate target, View source) {
        this.target = target;

        // One local is reused for both clickable views.
        View view;
        target.todayExamine = Utils.findRequiredViewAsType(source, R.id.tv_today_examine, "field 'todayExamine'", TextView.class);
        target.historyExamine = Utils.findRequiredViewAsType(source, R.id.tv_history_examine, "field 'historyExamine'", TextView.class);
        target.zgNameView = Utils.findRequiredViewAsType(source, R.id.tv_zg_name, "field 'zgNameView'", TextView.class);
        target.marketLabel = Utils.findRequiredViewAsType(source, R.id.label_market, "field 'marketLabel'", TextView.class);
        target.market = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'market'", TextView.class);
        target.hs300 = Utils.findRequiredViewAsType(source, R.id.tv_hs300, "field 'hs300'", TextView.class);
        target.evaluate = Utils.findRequiredViewAsType(source, R.id.tv_evaluate, "field 'evaluate'", TextView.class);
        // findRequiredView throws if the id is missing; the text names the handler method for that
        // error message.
        view = Utils.findRequiredView(source, R.id.star_examine_result, "method 'onZgMoreClick'");
        viewStarExamineResult = view;
        // The listener calls the target captured from the constructor parameter, not the field.
        // Clearing the field does not stop it, so unbind removes the listener instead.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onZgMoreClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_zg_action, "method 'onZgActionClick'");
        viewZgAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onZgActionClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ExamineStockDelegate t = target;
        // A second unbind throws here, because the first one cleared target.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // target is cleared before anything else, so a repeat call fails at the check above.
        target = null;

        t.todayExamine = null;
        t.historyExamine = null;
        t.zgNameView = null;
        t.marketLabel = null;
        t.market = null;
        t.hs300 = null;
        t.evaluate = null;

        // Removing the listeners means the views no longer reference the delegate after unbind.
        viewStarExamineResult.setOnClickListener(null);
        viewStarExamineResult = null;
        viewZgAction.setOnClickListener(null);
        viewZgAction = null;
    }
}
