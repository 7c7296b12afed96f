/*
 * Backs the real-time news list with one row per message, grouped under sticky date headers. Rows
 * from the same calendar day share a header id built from the publish date, and that id also
 * decides whether a row shows the connecting line and a top gap. The presenter adds newer messages
 * through prependData and older ones through addData, so index 0 holds the newest item and the end
 * holds the oldest. getFirstPublishTime and getLastPublishTime read those two ends to anchor the
 * next fetch. Share taps go through ShareClickListener back to onShareClick.
 */
package com.nortevio.nugget.news.financialnews.realtimenews;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.httpprovider.data.RealTimeMessage;
import com.nortevio.httpprovider.data.e.NewsHighLight;
import com.nortevio.nugget.R;
import com.nortevio.nugget.support.adapterHeler.BaseRefreshAdapter;
import com.nortevio.nugget.support.widget.PatternTextView;
import com.nortevio.nugget.util.DateUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nortevio.sensorsdata.SensorsAnalytics;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

import org.joda.time.DateTime;

public class RealTimeDataAdapter extends BaseRefreshAdapter implements StickyRecyclerHeadersAdapter {

    private Fragment fragment;

    public interface OnStockClickListener {
        void onStockClick(String stockCode);
    }

    /**
     * Set by the fragment; rows check it for null on each tap, so stock taps are ignored until it
     * is set.
     */
    OnStockClickListener stockClickListener;

    public RealTimeDataAdapter(Fragment fragment) {
        super(R.layout.item_real_time_normal);
        this.fragment = fragment;
    }

    /**
     * Header id for the sticky decoration: rows with equal ids share one header, and -1 marks a
     * position with no header at all.
     */
    @Override
    public long getHeaderId(int i) {
        switch (getItemViewType(i)) {
            // 头部、加载更多、底部和空布局没有日期头
            case 273:
            case 546:
            case 819:
            case 1365:
                return -1;
        }
        return getDateKey(i);
    }

    /**
     * Concatenates the year, month and day digits into one number, so any two messages from the
     * same calendar day map to the same key and later days give larger keys.
     */
    private long getDateKey(int position) {
        return Long.parseLong(getPublishDate(position).toString("yyyyMMdd"));
    }

    private DateTime getPublishDate(int position) {
        RealTimeMessage messages = (RealTimeMessage) getItem(position);
        // When no message is found at the position, the current time is used, so that position is
        // keyed as today.
        return messages == null ? new DateTime() : new DateTime(messages.publishTime);
    }

    public RealTimeHeadViewHolder createHeadViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_real_time_header, parent, false);
        return new RealTimeHeadViewHolder(view);
    }

    public Long getFirstPublishTime() {
        List<RealTimeMessage> messages = getData();
        // Returning null rather than a value on an empty list tells the presenter there is nothing
        // to anchor a fetch on.
        return messages == null || messages.isEmpty() ? null : messages.get(0).publishTime;
    }

    public Long getLastPublishTime() {
        List<RealTimeMessage> messages = getData();
        return messages == null || messages.isEmpty() ? null : messages.get(messages.size() - 1).publishTime;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder vh, int i) {
        bindHeadViewHolder((RealTimeHeadViewHolder) vh, i);
    }

    public void bindHeadViewHolder(RealTimeHeadViewHolder holder, int position) {
        // A position equal to the item count lies past the list, so the header text is left
        // unchanged there.
        if (position != getItemCount()) {
            holder.headDate.setText(DateUtil.relativeDay(getPublishDate(position)));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindNormalItem((RealTimeNormalViewHolder) helper, (RealTimeMessage) item);
    }

    protected void bindNormalItem(final RealTimeNormalViewHolder holder, final RealTimeMessage message) {
        int textColor;
        // Highlighted messages get the highlight text color; all others get the default color.
        if (message.getColorExtra().color == NewsHighLight.HIGH_LIGHT) {
            textColor = Color.parseColor("#ff3333");
        } else {
            textColor = Color.parseColor("#1a1a1a");
        }
        holder.content.setTextColor(textColor);
        holder.content.setNoCheckAttention(true);
        holder.content.setNoCheckEmoji(true);
        holder.content.setNoCheckHttp(true);
        holder.content.setContentText(message.content);
        holder.content.setStockClickListener(stockName -> {
            if (stockClickListener != null) {
                stockClickListener.onStockClick(stockName);
            }
        });
        final int position = holder.getAdapterPosition();
        holder.time.setText(DateUtil.relativeMinuteTime(new DateTime(message.publishTime)));

        // Compares this row's day with the next position's; a different id, including the -1 of a
        // footer-type position, hides the line below the row.
        if (getHeaderId(position) != getHeaderId(position + 1)) {
            //不是同一天,不显示划线
            holder.verticalView.setVisibility(View.INVISIBLE);
        } else {
            holder.verticalView.setVisibility(View.VISIBLE);
        }

        //设置顶部间隙
        LinearLayout.LayoutParams topContainerLayoutParams = (LinearLayout.LayoutParams) holder.topContainer.getLayoutParams();
        float dp;
        // A 15dp top gap opens each day's first row, so at a density of 2.0 it becomes 30 pixels;
        // rows that continue the same day get no gap.
        if (position == 0 || getHeaderId(position) != getHeaderId(position - 1)) {
            dp = 15;
        } else {
            dp = 0;
        }
        topContainerLayoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dp, holder.itemView.getContext().getResources().getDisplayMetrics()), 0, 0);
        holder.topContainer.setLayoutParams(topContainerLayoutParams);

        // A new listener on each bind ties the button to the message now shown, since holders are
        // reused for other rows.
        holder.btnShare.setOnClickListener(new ShareClickListener(this, holder, message));
    }

    public void setStockClickListener(OnStockClickListener stockClickListener) {
        this.stockClickListener = stockClickListener;
    }

    /**
     * Newer messages go in at index 0, keeping the newest first; the load-more state is then
     * marked complete.
     */
    public void prependData(List<RealTimeMessage> realTimeMessages) {
        addData(0, realTimeMessages);
        loadMoreComplete();
        setFirstPage(false);
    }

    static class RealTimeHeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_head_date)
        TextView headDate;

        public RealTimeHeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class RealTimeNormalViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_content)
        PatternTextView content;
        @BindView(R.id.tv_time)
        TextView time;
        @BindView(R.id.iv_vertical)
        ImageView verticalView;
        @BindView(R.id.ll_top_container)
        ViewGroup topContainer;
		@BindView(R.id.iv_share)
		View btnShare;

		public RealTimeNormalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return createHeadViewHolder(viewGroup);
    }

    public boolean hasData() {
        return getData() != null && !getData().isEmpty();
    }

    /**
     * Reads the text back from the row's view rather than from the message, then records the
     * share-tap analytics event.
     */
    final void onShareClick(RealTimeNormalViewHolder holder, RealTimeMessage message, View view) {
        NewsShareHelper.shareNews(fragment, new NewsShareHelper.NewsShareInfo(holder.content.getContentText(), message.publishTime));
        new SensorsAnalytics.SensorsEventBuilder("NativeAppClick")
                .setTitle("首页")
                .setElementContent("点击7X24分享")
                .track();
    }
}
