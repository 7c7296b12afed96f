/*
 * Picks the screen from the intent extras in a fixed order: course first, then recorded live, then
 * chat clip. An intent carrying more than one of the keys gets the first match. With none of the
 * keys, or no extras at all, the activity shows the empty state and adds no fragment.
 * KEY_AUTO_PLAY is false when absent and is passed to the course and recorded-live screens only.
 */
package com.nortevio.nugget.live.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nortevio.httpprovider.data.CourseInfo;
import com.nortevio.httpprovider.data.PreviousVideo;
import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.R;
import com.nortevio.nugget.widget.ProgressContent;

import butterknife.Unbinder;

/**
 * Hosts one video screen, chosen by the extras it is started with: "course_data" (a course,
 * CourseFragment), "live_data" (a recorded live, VideoFragment) or "video_address" (a clip posted
 * in chat, ChatVideoFragment); KEY_AUTO_PLAY starts playback at once.
 */
public class VideoActivity extends BaseActivity {
    public static final String KEY_AUTO_PLAY = "key_auto_play";

    ProgressContent progressContent;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        unbinder = new VideoActivity_ViewBinding(this, getWindow().getDecorView());
        // Missing extras become an empty bundle, which then matches no key.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        boolean autoPlay = extras.getBoolean(KEY_AUTO_PLAY);
        Fragment fragment = null;
        if (extras.containsKey("course_data")) {
            fragment = CourseFragment.newInstance((CourseInfo) extras.getParcelable("course_data"), autoPlay);
        } else if (extras.containsKey("live_data")) {
            fragment = VideoFragment.newInstance((PreviousVideo) extras.getParcelable("live_data"), autoPlay);
        } else if (extras.containsKey("video_address")) {
            fragment = ChatVideoFragment.newInstance(extras.getString("video_address"), extras.getString("COVER"));
        }
        if (fragment == null) {
            progressContent.showEmpty();
            return;
        }
        progressContent.showContent();
        // On re-creation the fragment manager restores the earlier fragment, so the replace is
        // skipped and the fragment built above goes unused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_video_container, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binding is made before the early return in onCreate, so it is there to unbind even
        // when the empty state was shown.
        unbinder.unbind();
    }
}
