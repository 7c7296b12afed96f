/*
 * Binds the two text fields of OrderedServicesActivity and routes a debounced click on the upgrade
 * view to its upgrad method, then undoes both in unbind. Each lookup is required, so the
 * constructor throws if the layout lacks one of these ids. Removing the listener in unbind
 * releases the anonymous class that holds the activity.
 */
package com.nortevio.nugget.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;

public class OrderedServicesActivity_ViewBinding implements Unbinder {
  private OrderedServicesActivity target;

  private View viewUpgrade;

  public OrderedServicesActivity_ViewBinding(final OrderedServicesActivity target, View source) {
    this.target = target;

    View view;
    target.lastestUpdate = Utils.findRequiredViewAsType(source, R.id.tv_lastest_update, "field 'lastestUpdate'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_upgrade, "method 'upgrad'");
    viewUpgrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upgrad(v);
      }
    });
  }

  @Override
  public void unbind() {
    OrderedServicesActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lastestUpdate = null;
    target.date = null;

    viewUpgrade.setOnClickListener(null);
    viewUpgrade = null;
  }
}
