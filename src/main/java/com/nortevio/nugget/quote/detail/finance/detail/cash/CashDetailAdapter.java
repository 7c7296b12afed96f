package com.nortevio.nugget.quote.detail.finance.detail.cash;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.httpprovider.data.Procf;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.detail.finance.detail.StatementFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * One column a report period of the cash flow statement: each line's amount and, while the
 * compare is on, its change on the report of the year before (when the list holds it).
 */
public class CashDetailAdapter extends RecyclerView.Adapter<CashDetailAdapter.ColumnHolder> {
    private static final String[] LABELS = {"经营活动现金流入", "经营活动现金流出", "经营活动净现金流", "投资活动净现金流", "筹资活动净现金流", "现金净增加额", "期末现金余额"};
    private final List<Procf.Data> items = new ArrayList<>();
    private boolean compareEnabled;
    private boolean compareShown;

    public void setData(List<Procf.Data> reports) {
        items.clear();
        if (reports != null) {
            items.addAll(reports);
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

    public void toggleCompare() {
        compareShown = !compareShown;
        notifyDataSetChanged();
    }

    private static String[] values(Procf.Data d) {
        return new String[]{d.bizcashinfl, d.bizcashoutf, d.mananetr, d.invnetcashflow, d.finnetcflow, d.cashnetr, d.finalcashbala};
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
        String[] current = values(items.get(position));
        String[] former = null;
        if (compareEnabled && compareShown && position + 1 < items.size()
                && StatementFormat.year(items.get(position + 1).enddate) == StatementFormat.year(items.get(position).enddate) - 1) {
            former = values(items.get(position + 1));
        }
        holder.bind(LABELS, current, former, compareEnabled && compareShown);
    }

    static class ColumnHolder extends RecyclerView.ViewHolder {
        final LinearLayout rows;

        ColumnHolder(View itemView) {
            super(itemView);
            rows = (LinearLayout) itemView.findViewById(R.id.detail_statement_rows);
        }

        void bind(String[] labels, String[] current, String[] former, boolean compare) {
            rows.removeAllViews();
            for (int i = 0; i < labels.length; i++) {
                TextView row = new TextView(rows.getContext());
                String text = labels[i] + " " + StatementFormat.amount(current[i]);
                if (compare) {
                    text += " " + StatementFormat.change(current[i], former == null ? null : former[i]);
                }
                row.setText(text);
                rows.addView(row);
            }
        }
    }
}
