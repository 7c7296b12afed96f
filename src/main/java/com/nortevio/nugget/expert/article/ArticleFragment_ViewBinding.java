/*
 * Fills ArticleFragment's refreshLayout and recyclerView fields from the inflated view when
 * constructed, and nulls them on unbind. ArticleFragment.onCreateView creates it through
 * ButterKnife.bind.
 */
package com.nortevio.nugget.expert.article;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ArticleFragment_ViewBinding implements Unbinder {
    private ArticleFragment fragment;

    public ArticleFragment_ViewBinding(ArticleFragment fragment, View source) {
        this.fragment = fragment;
        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
        // another type.
        fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ArticleFragment t = fragment;
        if (t == null) {
            // A second unbind lands here, because the fragment reference is cleared on the first
            // call.
            throw new IllegalStateException("Bindings already cleared.");
        }

        fragment = null;

        t.refreshLayout = null;
        t.recyclerView = null;
    }
}
