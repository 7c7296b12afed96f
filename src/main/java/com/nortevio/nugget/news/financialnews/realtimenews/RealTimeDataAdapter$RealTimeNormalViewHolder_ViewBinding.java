/*
 * Wires a normal real-time row holder to its layout. The constructor resolves the content, time,
 * vertical line, top container and share button views into the holder's fields, and unbind nulls
 * all of them so the holder stops referencing the row's views. unbind works once; a repeat call
 * throws.
 */
package com.nortevio.nugget.news.financialnews.realtimenews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.support.widget.PatternTextView;

public class RealTimeDataAdapter$RealTimeNormalViewHolder_ViewBinding implements Unbinder {
    private RealTimeDataAdapter.RealTimeNormalViewHolder target;

    public RealTimeDataAdapter$RealTimeNormalViewHolder_ViewBinding(RealTimeDataAdapter.RealTimeNormalViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has the wrong type; the share button
        // is fetched as a plain View with no type check.
        target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", PatternTextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
        target.verticalView = Utils.findRequiredViewAsType(source, R.id.iv_vertical, "field 'verticalView'", ImageView.class);
        target.topContainer = Utils.findRequiredViewAsType(source, R.id.ll_top_container, "field 'topContainer'", ViewGroup.class);
        target.btnShare = Utils.findRequiredView(source, R.id.iv_share, "field 'btnShare'");
    }

    @Override
    public void unbind() {
        RealTimeDataAdapter.RealTimeNormalViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;
        target.time = null;
        target.verticalView = null;
        target.topContainer = null;
        target.btnShare = null;
    }
}
