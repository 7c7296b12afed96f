/*
 * Binds ExamineActivity's title bar and touch container fields to views looked up by id, and
 * clears those fields on unbind.
 */
package com.nortevio.nugget.quote.examine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.search.SearchTitleBar;
import com.nortevio.nugget.support.widget.TouchLocationLinearLayout;

public class ExamineActivity_ViewBinding implements Unbinder {
    private ExamineActivity activity;

    public ExamineActivity_ViewBinding(ExamineActivity activity, View view) {
        this.activity = activity;
        // findRequiredViewAsType fails when the id is missing or the view has another class, and
        // names the field in its message.
        this.activity.searchTitleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'searchTitleBar'",
                SearchTitleBar.class);
        activity.touchContainer = Utils.findRequiredViewAsType(view, R.id.touch_container, "field 'touchContainer'",
                TouchLocationLinearLayout.class);
    }

    @Override
    public void unbind() {
        ExamineActivity activity = this.activity;
        // A second unbind finds the activity already nulled and throws instead of clearing twice.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            activity.searchTitleBar = null;
            activity.touchContainer = null;
        }
    }
}
