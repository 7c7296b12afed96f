/*
 * Supplies the tab fragments of the stock detail page. Once setQuotation gives a quotation,
 * getCount reports one tab per title. getItem builds the fragment for a position with that
 * quotation, and getPageTitle reads the title string at the same index, so TITLES and the getItem
 * switch must stay in the same order.
 */
package com.nortevio.nugget.quote.detail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.detail.finance.FinancialFragment;
import com.nortevio.nugget.quote.detail.funddetail.FundDetailFragment;
import com.nortevio.nugget.quote.detail.individual.IndividualAnnouncementFragment;
import com.nortevio.nugget.quote.detail.individual.IndividualNewsFragment;
import com.nortevio.nugget.quote.detail.individual.OpinionAnalysisFragment;
import com.nortevio.nugget.quote.detail.introduction.IntroductionFragment;

/**
 * The tabs under the price panel of a stock: news, announcements, opinion analysis, company profile (F10) and
 * financial summary and fund flow, each made for the stock set with setQuotation.
 */
public class QuotationPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The order must match the cases of getItem; getCount and getPageTitle both index this array.
     */
    private static final int[] TITLES = {
            R.string.detail_tab_news, R.string.detail_tab_announcement, R.string.detail_tab_opinion, R.string.detail_tab_introduction, R.string.detail_tab_finance, R.string.detail_tab_fund};
    private Quotation quotation;

    public QuotationPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setQuotation(Quotation quotation) {
        this.quotation = quotation;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Any position from 5 up falls to the fund-flow tab, which is the sixth title.
        switch (position) {
            case 0:
                return IndividualNewsFragment.newInstance(quotation);
            case 1:
                return IndividualAnnouncementFragment.newInstance(quotation);
            case 2:
                return OpinionAnalysisFragment.newInstance(quotation);
            case 3:
                return IntroductionFragment.newInstance(quotation);
            case 4:
                return FinancialFragment.newInstance(quotation);
            default:
                return FundDetailFragment.newInstance(quotation);
        }
    }

    @Override
    public int getCount() {
        // No tabs exist until a quotation is set, so the pager asks for no fragment before then.
        return quotation == null ? 0 : TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return NuggetApplication.getInstance().getString(TITLES[position]);
    }
}
