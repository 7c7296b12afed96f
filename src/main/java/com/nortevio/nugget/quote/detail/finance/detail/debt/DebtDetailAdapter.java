package com.nortevio.nugget.quote.detail.finance.detail.debt;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.httpprovider.data.Probal;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.detail.finance.detail.StatementFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * One column a report period of the balance sheet: each line's amount and, while the compare is
 * enabled (period tabs) and shown, its change on the report of the year before as the presenter
 * computed it ("--" where it could not).
 */
public class DebtDetailAdapter extends RecyclerView.Adapter<DebtDetailAdapter.ColumnHolder> {
    private static final String[] LABELS = {"货币资金", "应收账款", "存货", "流动资产合计", "非流动资产合计", "资产总计", "流动负债合计", "非流动负债合计", "负债合计", "所有者权益合计"};
    private final List<Probal.Data> items = new ArrayList<>();
    private boolean compareEnabled;
    private boolean compareShown;

    public void setData(List<Probal.Data> datas) {
        items.clear();
        if (datas != null) {
            items.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setCompareEnabled(boolean compareEnabled) {
        this.compareEnabled = compareEnabled;
        notifyDataSetChanged();
    }

    public boolean isCompareShown() {
        return compareShown;
    }

    public void setCompareShown(boolean compareShown) {
        this.compareShown = compareShown;
        notifyDataSetChanged();
    }

    private static String[] values(Probal.Data d) {
        return new String[]{d.curfds, d.accorece, d.inve, d.totcurrasset, d.totalnoncassets, d.totasset, d.totalcurrliab, d.totalnoncliab, d.totliab, d.righaggr};
    }

    private static Double[] changes(Probal.Data d) {
        return new Double[]{d.curfdsPercent, d.accorecePercent, d.invePercent, d.totcurrassetPercent, d.totalnoncassetsPercent, d.totassetPercent, d.totalcurrliabPercent, d.totalnoncliabPercent, d.totliabPercent, d.righaggrPercent};
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ColumnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColumnHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_statement, parent, false));
    }

    @Override
    public void onBindViewHolder(ColumnHolder holder, int position) {
        boolean compare = compareEnabled && compareShown;
        String[] current = values(items.get(position));
        Double[] change = changes(items.get(position));
        holder.rows.removeAllViews();
        for (int i = 0; i < LABELS.length; i++) {
            TextView row = new TextView(holder.rows.getContext());
            String text = LABELS[i] + " " + StatementFormat.amount(current[i]);
            if (compare) {
                text += " " + StatementFormat.percent(change[i]);
            }
            row.setText(text);
            holder.rows.addView(row);
        }
    }

    static class ColumnHolder extends RecyclerView.ViewHolder {
        final LinearLayout rows;

        ColumnHolder(View itemView) {
            super(itemView);
            rows = (LinearLayout) itemView.findViewById(R.id.detail_statement_rows);
        }
    }
}
