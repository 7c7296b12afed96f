/*
 * ButterKnife binding for a message row holder. The constructor finds three TextViews by id in the
 * row view and assigns them to the holder's fields; findRequiredViewAsType throws when a view is
 * missing or has the wrong type. unbind clears the holder reference and then nulls the fields.
 */
package com.nortevio.nugget.me.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;

public class MessageCenterAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private MessageCenterAdapter.NormalViewHolder target;

  public MessageCenterAdapter$NormalViewHolder_ViewBinding(MessageCenterAdapter.NormalViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageCenterAdapter.NormalViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of touching the
    // holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.content = null;
    target.date = null;
  }
}
