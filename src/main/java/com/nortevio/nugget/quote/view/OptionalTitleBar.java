/*
 * A title bar with a left container and a top radio group, built from widget_optional_title_bar.
 * Each accessor looks its child up by id on every call instead of caching it, so callers get
 * whatever the current layout holds.
 */
package com.nortevio.nugget.quote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nortevio.nugget.R;
import com.nortevio.nugget.support.widget.TitleBar;

public class OptionalTitleBar extends TitleBar {
    public OptionalTitleBar(final Context context) {
        super(context);

    }

    public OptionalTitleBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideLeftContainer(){
        // INVISIBLE keeps the container's space, so the rest of the bar does not shift when it is
        // hidden.
        findViewById(R.id.title_bar_left_container).setVisibility(INVISIBLE);
    }

    public void showLeftContainer(){
        findViewById(R.id.title_bar_left_container).setVisibility(VISIBLE);
    }

    public TextView getLeftCancelSortView(){
        return (TextView)findViewById(R.id.tv_title_left);
    }

    public ImageView getLeftSettingView(){
        return (ImageView) findViewById(R.id.iv_title_left);
    }

    @Override
    protected int getTitleBarLayout() {
        return R.layout.widget_optional_title_bar;
    }

    public RadioGroup getTopRadioGroup() {
        return (RadioGroup) findViewById(R.id.radio_group);
    }
}
