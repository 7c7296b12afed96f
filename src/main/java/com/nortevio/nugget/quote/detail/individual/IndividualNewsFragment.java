/*
 * Loads the news list for one quotation, one page at a time. registerWithParent resets the paging
 * cursor and sets the type to "news". unregisterFromParent fetches the page older than lastDate on
 * the io scheduler and handles the result on the main thread. It appends the items and moves
 * lastDate to the last item's date and time. The first page reports loading, empty and error
 * through the full progress view, while later pages use only the footer spinner.
 */
package com.nortevio.nugget.quote.detail.individual;

import android.os.Bundle;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.OptionalNews;
import com.nortevio.httpprovider.data.SinaResult;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.NuggetSubscriber;
import com.google.common.base.Strings;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IndividualNewsFragment extends NewsSmartChooseFragment {

    /**
     * The quotation goes under "quotation_data", the key the base class reads in onViewCreated.
     */
    public static NewsSmartChooseFragment newInstance(Quotation quotation) {
        NewsSmartChooseFragment fragment = new IndividualNewsFragment();
        Bundle args = new Bundle();
        args.putParcelable("quotation_data", quotation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void registerWithParent() {
        // A null cursor makes the next unregisterFromParent call fetch the first page.
        lastDate = null;
        newsType = "news";
    }

    /** The page of items before lastDate (null: the newest page). */
    protected Observable<SinaResult<List<OptionalNews>>> fetchNews(String marketCode, String lastDate) {
        return ApiClient.getTouziApi().getOptionalNews(marketCode, lastDate);
    }

    @Override
    void unregisterFromParent() {
        // An empty cursor means the first page, shown with the full-screen progress; later pages
        // set loading, which stops the scroll listener from starting another request.
        if (Strings.isNullOrEmpty(lastDate)) {
            showLoading();
        } else {
            loading = true;
            showFootLoading();
        }
        // Cancels any request still running, so only one page request can append to the adapter at
        // a time.
        unsubscribeQuietly(newsSubscription);
        newsSubscription = fetchNews(quotation.getMarketCode(), lastDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber() {
                    public void handleSinaResult(SinaResult<List<OptionalNews>> result) {
                        loading = false;
                        hideFootLoading();
                        if (result.isSuccess() && result.result != null) {
                            // An empty reply shows the empty state only on the first page; on a
                            // later page it leaves the list and the cursor unchanged.
                            if (result.result.data.size() == 0 && Strings.isNullOrEmpty(lastDate)) {
                                showEmpty();
                            } else if (result.result.data.size() > 0) {
                                List<OptionalNews> newsList = result.result.data;
                                appendNews(newsList);
                                // The cursor is the last item's createDate, a space, then its
                                // createTime, for example createDate "A" and createTime "B" give
                                // "A B"; this string is sent back as lastDate for the next page.
                                lastDate = newsList.get(newsList.size() - 1).createDate + " " + newsList.get(newsList.size() - 1).createTime;
                            }
                        } else if (Strings.isNullOrEmpty(lastDate)) {
                            showError();
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // After the parent's error handling, a first-page failure shows the error
                        // view and a later-page failure only hides the footer.
                        super.onApiError(e);
                        loading = false;
                        if (Strings.isNullOrEmpty(lastDate)) {
                            showError();
                        } else {
                            hideFootLoading();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // The subscriber receives raw objects, so each one is cast to SinaResult
                        // before it is handled.
                        handleSinaResult((SinaResult) o);
                    }
                });
    }

}
