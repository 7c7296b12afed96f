package com.nortevio.nugget.support.widget;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Forwards clicks to RedCheckBox.handleClick, wrapped in trace enter and exit calls so each click
 * is traced once.
 */
@NBSInstrumented
final class RedCheckBoxClickListener implements View.OnClickListener {

  private final RedCheckBox redCheckBox;

  RedCheckBoxClickListener(RedCheckBox redCheckBox) {
    this.redCheckBox = redCheckBox;
  }

  @Override public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    redCheckBox.handleClick(v);
    NBSEventTraceEngine.onClickEventExit();
  }
}
