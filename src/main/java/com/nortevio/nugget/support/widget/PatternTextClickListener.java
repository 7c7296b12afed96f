package com.nortevio.nugget.support.widget;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Forwards clicks to PatternTextView.handleClick, wrapped in trace enter and exit calls so each
 * click is traced once.
 */
@NBSInstrumented
final class PatternTextClickListener implements View.OnClickListener {

  private final PatternTextView patternTextView;

  PatternTextClickListener(PatternTextView patternTextView) {
    this.patternTextView = patternTextView;
  }

  @Override public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    patternTextView.handleClick(v);
    NBSEventTraceEngine.onClickEventExit();
  }
}
