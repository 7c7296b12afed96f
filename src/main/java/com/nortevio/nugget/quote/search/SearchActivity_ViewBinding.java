/*
 * Binds the title bar and touch container of a SearchActivity from a source view tree as soon as
 * the binding is constructed, and nulls both fields again on unbind.
 */
package com.nortevio.nugget.quote.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.support.widget.TouchLocationLinearLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.searchTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'searchTitleBar'", SearchTitleBar.class);
    target.touchContainer = Utils.findRequiredViewAsType(source, R.id.touch_container, "field 'touchContainer'", TouchLocationLinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Only one unbind is allowed, because the first call clears the stored target and a repeat
    // call then finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTitleBar = null;
    target.touchContainer = null;
  }
}
