/*
 * Forwards a click to the adapter's onCourseClick with its one course and the clicked view,
 * wrapping that call in the event trace engine's enter and exit hooks.
 */
package com.nortevio.nugget.home;

import android.view.View;

import com.nortevio.httpprovider.data.CourseInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class CourseClickListener implements View.OnClickListener {
    private final InvestorAdapter adapter;
    private final CourseInfo course;

    CourseClickListener(InvestorAdapter adapter, CourseInfo course) {
        this.adapter = adapter;
        this.course = course;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The adapter call sits between enter and exit, so the traced span covers all of its work.
        adapter.onCourseClick(course, view);
        NBSEventTraceEngine.onClickEventExit();
    }

}
