/*
 * Provides the four pages of an expert screen: live room, articles, videos and info, each built
 * from the Expert given to setExpert. getCount returns the length of titles, so titles and the
 * switch in getItem must change together. setExpert must be called before any page is requested,
 * because getItem reads expert without a null check.
 */
package com.nortevio.nugget.expert;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nortevio.httpprovider.data.Expert;
import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.expert.article.ArticleFragment;
import com.nortevio.nugget.live.video.LiveFragment;

public class ExpertPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Its length is the page count. Adding a page needs a new entry here and a matching case in
     * getItem.
     */
    private final String[] titles = new String[]{
            "", "", "", ""
    };
    private Expert expert;

    public ExpertPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setExpert(Expert expert) {
        this.expert = expert;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        LazyFragment fragment;
        // Positions 0 to 2 map to live, articles and videos. The default branch builds the info
        // page for 3 and for any higher position.
        switch (position) {
            case 0:
                fragment = LiveFragment.newInstance(expert.liveRoomInfo);
                break;
            case 1:
                fragment = ArticleFragment.newInstance(expert);
                break;
            case 2:
                fragment = new ExpertVideosFragment();
                Bundle bundle = new Bundle();
                // Stored under the same key that ExpertVideosFragment.onCreateView reads the pid
                // from, so the two must stay identical.
                bundle.putInt("", expert.pid);
                fragment.setArguments(bundle);
                break;
            default:
                fragment = new ExpertInfoFragment();
                bundle = new Bundle();
                // Read back in ExpertInfoFragment under EXPERT_INFO_KEY, which requires Expert to
                // be Parcelable.
                bundle.putParcelable(ExpertInfoFragment.EXPERT_INFO_KEY, expert);
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
