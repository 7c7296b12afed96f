/*
 * Feeds a RecyclerView with message rows plus one trailing footer row. The footer is shown only
 * when there is at least one message. Each bound row gets a MessageItemClickListener, which calls
 * back into onItemClick. That method passes the message's url and title to the registered listener
 * only when the url is non-empty.
 */
package com.nortevio.nugget.me.message;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.httpprovider.data.Message;
import com.nortevio.nugget.R;
import com.google.common.base.Strings;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class MessageCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Implemented by MessageCenterFragment; a null listener means clicks do nothing.
     */
    interface OnItemClickListener {
        void onMessageClick(String url, String title);
    }

    private OnItemClickListener listener;

    /**
     * The two view types: 0 marks a message row and -1 marks the footer row.
     */
    private int normalViewType = 0;
    private int footViewType = -1;
    private ArrayList<Message> messages;

    public MessageCenterAdapter() {
        messages = new ArrayList<>();
    }

    private Message getMessageAt(int position) {
        // Returns null for positions outside the list, which includes the footer position.
        return position >= 0 && position < messages.size() ?
                messages.get(position) : null;
    }

    final void onItemClick(Message message, View itemView) {
        if (listener != null && !Strings.isNullOrEmpty(message.url)) {
            listener.onMessageClick(message.url, message.title);
        }
    }

    static class NormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView title;
        @BindView(R.id.tv_content)
        TextView content;
        @BindView(R.id.tv_date)
        TextView date;

        public NormalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View view) {
            super(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the elements into the adapter's own list rather than keeping the caller's list, and
     * then redraws every row.
     */
    public void setMessages(ArrayList<Message> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    // one extra row for the footer when there are messages
    @Override
    public int getItemCount() {
        // For example, 3 messages give 4 rows with the footer at position 3, while 0 messages give
        // 0 rows, so the footer never shows alone.
        return messages.size() > 0 ? messages.size() + 1 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (messages.size() > 0) {
            // With 3 messages, position 3 is the footer and positions 0 to 2 are messages.
            return position == messages.size() ? footViewType : normalViewType;
        }
        return normalViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == normalViewType) {
            // The footer type is skipped, so the footer holder is never bound.
            Message message = getMessageAt(position);
            // Each bind attaches a fresh listener that captures the current message, so recycled
            // rows open the right url. A null title or text shows "--". A null pushDate shows the
            // current time; otherwise pushDate is parsed with Joda's ISO dateTime() formatter and
            // reformatted, and a string it cannot parse throws.
            if (message == null) return;
            ((NormalViewHolder) holder).itemView.setOnClickListener(new MessageItemClickListener(this, message));

            ((NormalViewHolder) holder).title.setText(message.title == null ? "--" : message.title);
            ((NormalViewHolder) holder).content.setText(message.text == null ? "--" : message.text);
            ((NormalViewHolder) holder).date.setText(message.pushDate == null ?
                    new DateTime().toString("MM月dd日 HH:mm")
                    : ISODateTimeFormat.dateTime().parseDateTime(message.pushDate).toString("MM月dd日 HH:mm"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the footer type gets the footer layout; any other type gets the message row layout.
        return viewType == footViewType ?
                new FootViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_message_foot_container, parent, false))
                : new NormalViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message_center, parent, false));
    }
}
