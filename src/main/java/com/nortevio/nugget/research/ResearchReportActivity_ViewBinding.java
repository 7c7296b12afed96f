/*
 * Binds three views of the research report activity's layout into the activity's fields by id, and
 * clears them again on unbind. Each lookup is required and typed, so a missing id or a view of
 * another class fails at binding time with a message naming the field.
 */
package com.nortevio.nugget.research;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.widget.ProgressContent;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ResearchReportActivity_ViewBinding implements Unbinder{

    private ResearchReportActivity target;

    public ResearchReportActivity_ViewBinding(ResearchReportActivity target, View source) {
        this.target = target;

        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        target.twinklingRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'twinklingRefreshLayout'", TwinklingRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ResearchReportActivity target = this.target;
        // unbind may run only once; the target reference is dropped first, so a second call throws
        // instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressContent = null;
        target.twinklingRefreshLayout = null;
        target.recyclerView = null;
    }
}
