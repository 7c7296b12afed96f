/*
 * A Butter Knife binding for OptionalStockFragment: the constructor finds the title bar and pager
 * by id and stores them in the fragment's fields, and unbind clears them along with the target, so
 * a second unbind throws.
 */
package com.nortevio.nugget.quote;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.view.OptionalTitleBar;

public class OptionalStockFragment_ViewBinding implements Unbinder {
  private OptionalStockFragment target;

  public OptionalStockFragment_ViewBinding(OptionalStockFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or has another type; the quoted field name appears in that
    // error.
    target.optionalTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'optionalTitleBar'", OptionalTitleBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    OptionalStockFragment target = this.target;
    // Clearing target before the fields makes repeated unbind calls fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionalTitleBar = null;
    target.viewPager = null;
  }
}
