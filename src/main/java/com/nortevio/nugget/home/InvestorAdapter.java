/*
 * RecyclerView adapter that shows CourseInfo items as cards, each with a cover image, titles, a
 * free/paid/bought badge, a purchase count and a professor name. setCourses swaps the list and
 * redraws everything. onBindViewHolder delegates to bindCourse, which runs the bind helpers in
 * turn. bindCourse also attaches a per-item click listener that reports the course id and payment
 * flags to OnCourseClickListener. The last row's divider is flush; the others are indented.
 */
package com.nortevio.nugget.home;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.httpprovider.data.CourseInfo;
import com.nortevio.nugget.GlideUtil;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.R;
import com.nortevio.nugget.util.NumberFormatter;
import com.google.common.base.Strings;

import java.util.List;

public class InvestorAdapter extends RecyclerView.Adapter<InvestorAdapter.InvestorViewHolder> {
    /**
     * Must be set through setCourses before the list is drawn, since getItemCount and getCourse
     * read it directly.
     */
    private List<CourseInfo> courses;

    OnCourseClickListener listener;

    public void setCourses(List<CourseInfo> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    public void setOnCourseClickListener(OnCourseClickListener listener) {
        this.listener = listener;
    }

    private CourseInfo getCourse(int position) {
        // Out-of-range positions give null, which bindCourse treats as nothing to bind.
        if (position >= 0 && position < courses.size()) {
            return courses.get(position);
        }
        return null;
    }

    private void bindProfessor(InvestorViewHolder holder, CourseInfo course) {
        // Without a professor, the name view is cleared.
        if (course.professor != null) {
            holder.professorName.setText(course.professor.name);
        } else {
            holder.professorName.setText("");
        }
    }

    private void setChargeState(InvestorViewHolder holder, String text, int resId, int newColor) {
        holder.chargeState.setText(text);
        holder.chargeState.setBackgroundResource(resId);
        holder.chargeState.setTextColor(newColor);
    }

    private void updateCutMargin(InvestorViewHolder holder, int position) {
        // The last row's divider gets no left margin and the others are indented by 12 dp, e.g. 36
        // px at density 3.0. The params are cast to RelativeLayout.LayoutParams, so the divider
        // must sit in a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.cut.getLayoutParams();
        if (position == getItemCount() - 1) {
            lp.setMargins(0, 0, 0, 0);
        } else {
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, holder.itemView.getContext().getResources().getDisplayMetrics());
            lp.setMargins(margin, 0, 0, 0);
        }
        holder.cut.setLayoutParams(lp);
    }

    private void bindChargeNum(InvestorViewHolder holder, CourseInfo course) {
        // Free courses show no count.
        if (!course.shouldPay) {
            holder.chargeNum.setText("");
        } else {
            // The count shown is paidBase plus paidNum. Every ".0" is stripped from the formatted
            // text, so "12.0" becomes "12".
            int total = course.paidBase + course.paidNum;
            String numStr = NumberFormatter.formatNumber(total).replace(".0","");
            holder.chargeNum.setText(numStr + "人已购买");
        }
    }

    private void bindChargeState(InvestorViewHolder holder, CourseInfo course) {
        boolean shouldPay = course.shouldPay;
        boolean hasPaid = course.hasPaid;
        // Three badge states: a course that is not payable shows as free in orange, payable and
        // bought shows in grey, and payable but not bought shows in red.
        if (!shouldPay) {
            setChargeState(holder, "免费", R.drawable.bg_invest_free, Color.parseColor("#ff7733"));
        } else {
            if (hasPaid) {
                setChargeState(holder, "已购买", R.drawable.bg_invest_charged, Color.parseColor("#999999"));
            } else {
                setChargeState(holder, "付费", R.drawable.bg_invest_charge, Color.parseColor("#ff3333"));
            }
        }
    }

    private void bindCover(InvestorViewHolder holder, CourseInfo course) {
        // With no cover URL, the image view shows the default image.
        if (!Strings.isNullOrEmpty(course.cover)) {
            // Loads at 100×75 dp, converted to pixels with the application's display metrics.
            GlideUtil.with(holder.cover.getContext())
                    .load(course.cover)
                    .override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, NuggetApplication.getInstance().getResources().getDisplayMetrics()),
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, NuggetApplication.getInstance().getResources().getDisplayMetrics()))
                    .placeholder(R.mipmap.bg_default_investor)
                    .error(R.mipmap.bg_default_investor)
                    .into(holder.cover);
        } else {
            // Clearing first cancels any Glide load still aimed at this recycled view, so an
            // earlier course's image cannot land after the default is set.
            GlideUtil.with(holder.cover.getContext()).clear(holder.cover);
            holder.cover.setImageResource(R.mipmap.bg_default_investor);
        }
    }

    public InvestorViewHolder createInvestorViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rc_investor, parent, false);
        return new InvestorViewHolder(view);
    }

    final void onCourseClick(CourseInfo course, View view) {
        if (listener != null) {
            // shouldPay and hasPaid are passed, in that order, as the listener's hasPrice and
            // isHasPaid arguments.
            listener.onCourseClicked(course.id, course.shouldPay, course.hasPaid);
        }
    }

    public void bindCourse(InvestorViewHolder holder, int position) {
        final CourseInfo course = getCourse(position);
        // A null course leaves the holder showing whatever it was last bound to.
        if (course == null) {
            return;
        }
        bindCover(holder, course);
        holder.title.setText(course.title);
        holder.secondTitle.setText(course.description);
        bindChargeState(holder, course);
        bindChargeNum(holder, course);
        bindProfessor(holder, course);
        // A new listener on each bind ties the click to the course now at this position, since
        // holders are recycled.
        holder.itemView.setOnClickListener(new CourseClickListener(course));
        updateCutMargin(holder, position);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public void onBindViewHolder(InvestorViewHolder holder, int position) {
        bindCourse(holder, position);
    }

    @Override
    public InvestorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createInvestorViewHolder(parent, viewType);
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor.
     */
    static class InvestorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_investor)
        ImageView cover;
        @BindView(R.id.tv_title)
        TextView title;
        @BindView(R.id.tv_second_title)
        TextView secondTitle;
        @BindView(R.id.tv_charge_state)
        TextView chargeState;
        @BindView(R.id.tv_number_charge)
        TextView chargeNum;
        @BindView(R.id.tv_professor_name)
        TextView professorName;
        @BindView(R.id.v_cut)
        View cut;

        public InvestorViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnCourseClickListener {
        void onCourseClicked(int id, boolean hasPrice, boolean isHasPaid);
    }

    /**
     * Holds the course it was created for; onClick forwards that course together with the clicked
     * view.
     */
    class CourseClickListener implements View.OnClickListener {
        CourseInfo course;

        public CourseClickListener(CourseInfo course) {
            this.course = course;
        }

        @Override
        public void onClick(View view) {
            onCourseClick(course, view);
        }
    }
}
