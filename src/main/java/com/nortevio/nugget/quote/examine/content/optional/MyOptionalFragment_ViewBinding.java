/*
 * Binds and releases the list and progress container that MyOptionalFragment uses, looking each up
 * by id in the inflated layout and failing with the named field if it is missing.
 */
package com.nortevio.nugget.quote.examine.content.optional;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.widget.ProgressContent;

public class MyOptionalFragment_ViewBinding implements Unbinder {
    private MyOptionalFragment target;

    public MyOptionalFragment_ViewBinding(MyOptionalFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc, "field 'recyclerView'", RecyclerView.class);
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    }

    @Override
    public void unbind() {
        MyOptionalFragment target = this.target;
        // A second unbind throws, since target is cleared right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fragment's fields so the detached views are no longer referenced.
        target.recyclerView = null;
        target.progressContent = null;
    }
}
