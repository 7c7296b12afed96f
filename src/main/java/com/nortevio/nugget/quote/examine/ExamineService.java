/*
 * Fetches search suggestions exactly as SearchSuggestRepository does, adding nothing.
 */
package com.nortevio.nugget.quote.examine;

import com.nortevio.nugget.quote.search.SearchSuggestRepository;

public class ExamineService extends SearchSuggestRepository {
}
