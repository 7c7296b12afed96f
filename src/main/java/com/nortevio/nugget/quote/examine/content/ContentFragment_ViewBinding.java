/*
 * Binds and releases the two views ContentFragment uses, looking each up by id in the inflated
 * layout and failing with the named field if it is absent.
 */
package com.nortevio.nugget.quote.examine.content;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;

public class ContentFragment_ViewBinding implements Unbinder {
    private ContentFragment target;

    public ContentFragment_ViewBinding(ContentFragment target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ContentFragment target = this.target;
        // A second unbind throws, so each binding can be released only once; clearing target right
        // after this check is what makes it work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
