package com.nortevio.nugget.quote.detail.individual;

import android.os.Bundle;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.OptionalNews;
import com.nortevio.httpprovider.data.SinaResult;
import com.nortevio.ngt.quotation.data.Quotation;

import java.util.List;

import rx.Observable;

/**
 * Announcements tab of the stock detail page: the news tab's paging by the date and time of the
 * last item shown, over the stock's announcements; a tap opens the announcement under its own title.
 */
public class IndividualAnnouncementFragment extends IndividualNewsFragment {

    public static NewsSmartChooseFragment newInstance(Quotation quotation) {
        NewsSmartChooseFragment fragment = new IndividualAnnouncementFragment();
        Bundle args = new Bundle();
        args.putParcelable("quotation_data", quotation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void registerWithParent() {
        super.registerWithParent();
        newsType = "announcements";
    }

    @Override
    protected Observable<SinaResult<List<OptionalNews>>> fetchNews(String marketCode, String lastDate) {
        return ApiClient.getTouziApi().fetchSymbolAnnouncements(marketCode, lastDate);
    }
}
