/*
 * View contract for the examine screen, with the same callbacks as SearchView.
 */
package com.nortevio.nugget.quote.examine;

import com.nortevio.nugget.quote.search.SearchView;

public interface ExamineView extends SearchView {
}
