/*
 * Binds and releases the progress container and list that HotExamineFragment uses, looking each up
 * by id in the inflated layout and failing with the named field if it is missing.
 */
package com.nortevio.nugget.quote.examine.content.hot;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.widget.ProgressContent;

public class HotExamineFragment_ViewBinding implements Unbinder {
    private HotExamineFragment target;

    public HotExamineFragment_ViewBinding(HotExamineFragment target, View source) {
        this.target = target;

        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HotExamineFragment target = this.target;
        // Unbinding twice throws; target is cleared right after the check so any later call hits
        // it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressContent = null;
        target.recyclerView = null;
    }
}
