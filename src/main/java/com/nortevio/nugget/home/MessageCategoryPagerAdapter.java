/*
 * Fragment pager adapter for news categories: setCategories wraps each MessageCategory in a
 * PagerItem, and createFragment picks the fragment class from the category alias. The selected
 * page is remembered by category id rather than by index. getSelectedPosition can therefore find
 * it again after the list is replaced, and falls back to the first page when it cannot.
 */
package com.nortevio.nugget.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.nortevio.httpprovider.data.MessageCategory;
import com.nortevio.nugget.news.ImportantMessageFragment;
import com.nortevio.nugget.news.OptionalNewsFragment;
import com.nortevio.nugget.news.SelectionMessageFragment;
import com.nortevio.nugget.news.financialnews.realtimenews.RealTimeFragment;
import com.nortevio.nugget.support.adapter.BaseFragmentPagerAdapter;
import com.nortevio.nugget.support.adapter.PagerItem;

import java.util.List;

public class MessageCategoryPagerAdapter extends BaseFragmentPagerAdapter<MessageCategory> {
    /**
     * -1 means nothing selected yet; it is set through setSelectedPosition.
     */
    int selectedCategoryId = -1;

    public MessageCategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    private MessageCategory getCategory(int position) {
        return getItemData(position);
    }

    public int getSelectedPosition() {
        // Linear search by id. For example, if category 7 was at index 2 and a new list puts it at
        // 0, this returns 0. An unset or missing id gives 0.
        if (selectedCategoryId != -1) {
            for (int i = 0; i < items.size(); i++) {
                if (selectedCategoryId == ((MessageCategory) items.get(i).data).id) {
                    return i;
                }
            }
        }
        return 0;
    }

    public void setSelectedPosition(int position) {
        // A position past the end is ignored, and an empty list records nothing, leaving the
        // previous id in place.
        if (items != null && !items.isEmpty()) {
            if (position >= items.size()) {
                return;
            }
            selectedCategoryId = ((MessageCategory) items.get(position).data).id;
        }
    }

    public void setCategories(List<MessageCategory> categories, boolean hasAll) {
        // The selected id is not reset here, so the selection survives a refresh while that
        // category is still present.
        items.clear();
        for (MessageCategory category: categories) {
            items.add(new PagerItem(getFragmentManager(), category, hasAll));
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment createFragment(int position) {
        MessageCategory category = getCategory(position);
        Fragment fragment = null;
        // Only four aliases map to fragments; any other alias returns null.
        switch (category.alias) {
            case "精选":
                fragment = SelectionMessageFragment.newInstance(category.id);
                break;
            case "自选":
                fragment = new OptionalNewsFragment();
                break;
            case "7X24":
                fragment = RealTimeFragment.newInstance(category.id);
                break;
            case "要闻":
                fragment = ImportantMessageFragment.newInstance(category.id);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        MessageCategory category = getCategory(position);
        return category.name;
    }

}
