/*
 * Generated view binding that looks up the fragment's six annotated views by id and assigns them
 * to its fields, then sets them back to null when unbound.
 */
package com.nortevio.nugget.quote.detail.finance.detail.debt;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.support.widget.TitleBar;
import com.nortevio.nugget.widget.ProgressContent;

public class DebtDetailFragment_ViewBinding implements Unbinder {
    private DebtDetailFragment target;

    /**
     * Each lookup is required: a missing id or a view of the wrong type fails here, and the string
     * names the field in that error.
     */
    public DebtDetailFragment_ViewBinding(DebtDetailFragment target, View source) {
        this.target = target;

        target.debtTitleList = Utils.findRequiredViewAsType(source, R.id.date_list, "field 'debtTitleList'", RecyclerView.class);
        target.contentList = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'contentList'", RecyclerView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.pc, "field 'progressContent'", ProgressContent.class);
        target.stock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'stock'", TextView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        DebtDetailFragment target = this.target;
        // Unbinding works once; a second call throws because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.debtTitleList = null;
        target.contentList = null;
        target.tabLayout = null;
        target.progressContent = null;
        target.stock = null;
        target.titleBar = null;
    }
}
