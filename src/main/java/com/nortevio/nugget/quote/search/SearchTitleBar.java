/*
 * A title bar whose layout holds a search text field. It exposes that field and forwards the
 * field's text to a KeywordListener after each edit. getTitleBarLayout supplies the layout
 * resource that contains the field.
 */
package com.nortevio.nugget.quote.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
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
  
  public EditText getEditText(){
    // The field is looked up on every call rather than cached. findViewById returns null if the
    // layout has no search_edit_text.
    return (EditText) findViewById(R.id.search_edit_text);
  }

  /**
   * The search box of the search screens: hands the typed keyword, trimmed, to the listener on
   * every change.
   */
  public void setKeywordListener(final KeywordListener listener) {
    // Each call adds another watcher rather than replacing one. If setKeywordListener is called
    // twice, every change reaches both listeners.
    getEditText().addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // "  ab " is reported as "ab", and a field holding only spaces is reported as an empty
        // string. Text set from code also fires this callback.
        listener.onKeywordChanged(s.toString().trim());
      }
    });
  }

  public interface KeywordListener {
    void onKeywordChanged(String keyword);
  }

  @Override
  protected int getTitleBarLayout() {
    return R.layout.widget_search_title_bar;
  }
}
