package com.nortevio.nugget.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.nugget.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

@NBSInstrumented
public class VideoTitleBar extends TitleBar implements View.OnClickListener {

    private CircleImageView avatarView;
    private TextView teacherNameView;
    private TextView followedStateView;
    private LinearLayout liveContainer;

    private boolean followed;
    FollowStateChangeListener followStateChangeListener;
    private ProfessorInfoClickListener professorInfoClickListener;

    /**
     * canChangeFollowState is asked before every toggle. False leaves the state and label
     * unchanged. onFollowStateChanged gets the new value after the label is updated.
     */
    public interface FollowStateChangeListener {
        boolean canChangeFollowState();
        void onFollowStateChanged(boolean followed);
    }

    public VideoTitleBar(Context context) {
        this(context, null);
    }

    public VideoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Each view is used right after lookup, so the title bar layout must contain all these
        // ids.
        avatarView = (CircleImageView) findViewById(R.id.civ_head_portrait);
        teacherNameView = (TextView) findViewById(R.id.tv_teacher_name);
        liveContainer = (LinearLayout) findViewById(R.id.ll_text_live_container);
        liveContainer.setOnClickListener(this);
        followedStateView = (TextView) findViewById(R.id.tv_followed_state);
        followedStateView.setOnClickListener(this);
    }

    /**
     * Call after every change to followed so the label never disagrees with the field.
     */
    private void updateFollowState() {
        if (followed) {
            followedStateView.setText(getContext().getResources().getString(R.string.text_live_title_bar_followed));
        } else {
            followedStateView.setText(getContext().getResources().getString(R.string.text_live_title_bar_not_followed));
        }
    }

    @Override
    protected int getTitleBarLayout() {
        return R.layout.video_title_bar;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.tv_followed_state) {
            // An early return must still call onClickEventExit so enter and exit stay paired.
            if (null == followStateChangeListener) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            if (followStateChangeListener.canChangeFollowState()) {
                // The state flips locally before the listener hears of it. The listener cannot
                // undo the label change from here.
                followed = !followed;
                updateFollowState();
                followStateChangeListener.onFollowStateChanged(followed);
            }
        } else if (v.getId() == R.id.ll_text_live_container) {
            if (professorInfoClickListener != null) {
                professorInfoClickListener.onProfessorInfoClick();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Updates the state and label without notifying the listener. Use it to sync from outside.
     */
    public void setFollowState(boolean followed) {
        this.followed = followed;
        updateFollowState();
    }

    public void setFollowStateChangeClick(FollowStateChangeListener listener) {
        this.followStateChangeListener = listener;
    }

    public void setProfessorInfoClickListener(ProfessorInfoClickListener listener) {
        this.professorInfoClickListener = listener;
    }

    public interface ProfessorInfoClickListener {
        void onProfessorInfoClick();
    }
}
