package com.nortevio.nugget.quote.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.nortevio.nugget.R;
import com.nortevio.nugget.support.widget.TitleBar;

public class SearchTitleBar extends TitleBar {

  public SearchTitleBar(Context context) {
    super(context);
  }

  public SearchTitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  /**
   * Looks the view up on every call and returns null if the layout has no search_edit_text.
   */
  public EditText getEditText(){
    return (EditText) findViewById(R.id.search_edit_text);
  }

  @Override
  protected int getTitleBarLayout() {
    return R.layout.widget_search_title_bar;
  }
}
