/*
 * Switches a stock search screen between two stacked fragments as the keyword in the title bar
 * changes, and passes the presenter's answers to the result fragment. Both fragments are added
 * once to the touch container under the tags "search" and "result"; after recreation they are
 * found again by those tags instead of being added a second time. An empty keyword shows the
 * search fragment; any other keyword shows the result fragment in a progress state and asks the
 * presenter to search. The presenter then calls back showSearchResults, showEmpty or showError. A
 * touch anywhere in the container hides the soft keyboard.
 */
package com.nortevio.nugget.quote.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.search.fragment.SearchFragment;
import com.nortevio.nugget.quote.search.fragment.SearchResultFragment;
import com.nortevio.nugget.support.widget.TouchLocationEvents;
import com.nortevio.nugget.support.widget.TouchLocationLinearLayout;

import java.util.List;

/**
 * Stock search: before typing, the hot searches and the history (SearchFragment); while a keyword is
 * typed, the stocks that the suggest service matches (SearchResultFragment). A touch below the title
 * bar hides the keyboard.
 */
public class SearchActivity extends BaseActivity<SearchPresenter> implements SearchView, SearchTitleBar.KeywordListener,
        TouchLocationEvents.TouchLocationListener {

    @BindView(R.id.title_bar)
    SearchTitleBar searchTitleBar;
    @BindView(R.id.touch_container)
    TouchLocationLinearLayout touchContainer;

    private Unbinder unbinder;
    private SearchFragment searchFragment;
    private SearchResultFragment resultFragment;

    public static Intent createIntent(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    @Override
    protected SearchPresenter createPresenter() {
        // The presenter gets this activity as its view, so its callbacks land on the show methods
        // below.
        return new SearchPresenter(new SearchSuggestRepository(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_search);
        unbinder = ButterKnife.bind(this);
        // On recreation the fragment manager has already restored both fragments, so adding new
        // ones would stack duplicates over them. The lookup depends on the same tags used in the
        // add calls below.
        if (savedInstanceState != null) {
            searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag("search");
            resultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentByTag("result");
        } else {
            searchFragment = new SearchFragment();
            resultFragment = new SearchResultFragment();
            // commitNow runs the transaction at once, so both fragments are attached and the
            // result fragment is hidden before the keyword and touch listeners are set.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.touch_container, searchFragment, "search")
                    .add(R.id.touch_container, resultFragment, "result")
                    .hide(resultFragment)
                    .commitNow();
        }
        searchTitleBar.setKeywordListener(this);
        touchContainer.setLocationListener(this);
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onKeywordChanged(String keyword) {
        // A null or empty keyword returns to the search fragment and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            getSupportFragmentManager().beginTransaction().show(searchFragment).hide(resultFragment).commitNow();
        } else {
            getSupportFragmentManager().beginTransaction().hide(searchFragment).show(resultFragment).commitNow();
            // The result fragment stays in its progress state until the presenter calls back with
            // results, empty or error.
            resultFragment.showProgress();
            presenter.search(keyword);
        }
    }

    @Override
    public void showSearchResults(List<Quotation> quotations) {
        resultFragment.showResults(quotations);
    }

    @Override
    public void showError() {
        // A failed search shows the same empty state as a search with no matches.
        resultFragment.showEmpty();
    }

    @Override
    public void showEmpty() {
        resultFragment.showEmpty();
    }

    @Override
    public void onTouchLocation(float x, float y) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden against the title bar edit text's window token, and nothing is
        // done when that view is missing. The touch coordinates are not used.
        if (imm != null && searchTitleBar.getEditText() != null) {
            imm.hideSoftInputFromWindow(searchTitleBar.getEditText().getWindowToken(), 0);
        }
    }
}
