/*
 * Shows a replaceable list of stocks, each row with its name and code. setQuotations copies the
 * given entries into the adapter's own list and redraws; each bound row reports a tap to the
 * listener, if one is set.
 */
package com.nortevio.nugget.quote.examine.searchresult;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stocks to pick for a diagnosis (hot diagnoses, the watch-list, search results): name and code;
 * a tap hands the stock to the listener.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultHolder> {
    /**
     * Only setQuotations changes this list; it is cleared and refilled there.
     */
    private final List<Quotation> quotations = new ArrayList<>();
    private OnQuotationClickListener listener;

    public interface OnQuotationClickListener {
        void onQuotationClick(Quotation quotation);
    }

    public void setOnQuotationClickListener(OnQuotationClickListener listener) {
        this.listener = listener;
    }

    /**
     * Passing null just empties the list, which is what ExamineActivity's showError and showEmpty
     * rely on.
     */
    public void setQuotations(List<Quotation> list) {
        quotations.clear();
        if (list != null) {
            quotations.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return quotations.size();
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quote_search, parent, false));
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        // Final so the click handler keeps the stock bound to this row; rebinding replaces the
        // handler.
        final Quotation quotation = quotations.get(position);
        holder.nameView.setText(quotation.name);
        holder.codeView.setText(quotation.code);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and taps are ignored while none is set.
                if (listener != null) {
                    listener.onQuotationClick(quotation);
                }
            }
        });
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView codeView;

        ResultHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_stock_name);
            codeView = (TextView) itemView.findViewById(R.id.tv_stock_code);
        }
    }
}
