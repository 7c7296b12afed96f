/*
 * Binds the required ProgressContent and RecyclerView into a SearchResultFragment as soon as the
 * binding is constructed, and nulls both on unbind. Only one unbind is allowed: the first clears
 * the stored target, so a repeat call finds null and throws IllegalStateException.
 */
package com.nortevio.nugget.quote.search.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.widget.ProgressContent;

public class SearchResultFragment_ViewBinding implements Unbinder {
  private SearchResultFragment target;

  public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
    this.target = target;

    // The description string names the field in the exception that findRequiredViewAsType raises
    // when the id is missing from the source tree.
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContent = null;
    target.recyclerView = null;
  }
}
