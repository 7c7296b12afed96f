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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Announcements tab of the stock detail page: like the news tab, paged by the date and time of the
 * last item shown; a tap opens the announcement under its own title.
 */
public class IndividualAnnouncementFragment extends NewsSmartChooseFragment {

    public static NewsSmartChooseFragment newInstance(Quotation quotation) {
        NewsSmartChooseFragment fragment = new IndividualAnnouncementFragment();
        Bundle args = new Bundle();
        args.putParcelable("quotation_data", quotation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void registerWithParent() {
        lastDate = null;
        newsType = "announcements";
    }

    @Override
    void unregisterFromParent() {
        if (Strings.isNullOrEmpty(lastDate)) {
            showLoading();
        } else {
            loading = true;
            showFootLoading();
        }
        unsubscribeQuietly(newsSubscription);
        newsSubscription = ApiClient.getTouziApi()
                .fetchSymbolAnnouncements(quotation.getMarketCode(), lastDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<SinaResult<List<OptionalNews>>>() {
                    @Override
                    public void onNext(SinaResult<List<OptionalNews>> result) {
                        loading = false;
                        hideFootLoading();
                        if (result.isSuccess() && result.result != null) {
                            if (result.result.data.size() == 0 && Strings.isNullOrEmpty(lastDate)) {
                                showEmpty();
                            } else if (result.result.data.size() > 0) {
                                List<OptionalNews> list = result.result.data;
                                appendNews(list);
                                OptionalNews last = list.get(list.size() - 1);
                                lastDate = last.createDate + " " + last.createTime;
                            }
                        } else if (Strings.isNullOrEmpty(lastDate)) {
                            showError();
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        loading = false;
                        if (Strings.isNullOrEmpty(lastDate)) {
                            showError();
                        } else {
                            hideFootLoading();
                        }
                    }
                });
    }
}
