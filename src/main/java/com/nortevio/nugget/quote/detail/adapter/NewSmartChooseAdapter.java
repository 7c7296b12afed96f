/*
 * Keeps a growing list of news items for a RecyclerView. addNews appends each page at the end and
 * announces only the inserted range. Binding fills a title and an info line for each item, and a
 * tap passes that item to the listener set with setOnNewsClickListener.
 */
package com.nortevio.nugget.quote.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.httpprovider.data.OptionalNews;
import com.nortevio.nugget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock's news (or announcements) in the order they were added, page after page; a tap hands
 * the item to the listener.
 */
public class NewSmartChooseAdapter extends RecyclerView.Adapter<NewSmartChooseAdapter.NewsViewHolder> {
    /**
     * Only appended to; nothing here clears or removes items, so positions already inserted stay
     * valid.
     */
    private final List<OptionalNews> newsList = new ArrayList<>();
    private OnNewsClickListener listener;

    public void setOnNewsClickListener(OnNewsClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends a page, which must be non-null. Example: with 20 items shown and a page of 10,
     * positions 20 to 29 are announced as inserted. Duplicates are not filtered.
     */
    public void addNews(List<OptionalNews> news) {
        int start = newsList.size();
        newsList.addAll(news);
        notifyItemRangeInserted(start, news.size());
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_news, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        final OptionalNews news = newsList.get(position);
        holder.titleView.setText(news.title);
        // A null media source is dropped entirely; otherwise it is followed by two spaces, then
        // the date, a space and the time.
        holder.infoView.setText((news.mediaSource == null ? "" : news.mediaSource + "  ") + news.createDate + " " + news.createTime);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so one set after binding still
                // receives it; with none set, taps do nothing.
                if (listener != null) {
                    listener.onNewsItemClick(news);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    static class NewsViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView infoView;

        NewsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.detail_news_title);
            infoView = (TextView) itemView.findViewById(R.id.detail_news_info);
        }
    }

    public interface OnNewsClickListener {
        void onNewsItemClick(OptionalNews news);
    }
}
