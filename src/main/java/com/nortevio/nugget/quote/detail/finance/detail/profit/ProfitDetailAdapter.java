/*
 * Adapts a list of Proinc.ProincData rows into one item view per reporting period, each showing
 * twenty-one income-statement figures and, optionally, a year-over-year percentage beside each.
 * setData and setShowYoy are the only entry points: both store the flag, run refreshYoy when it is
 * on, and ask RecyclerView to rebind. refreshYoy pairs each row with the row after it, and
 * computeYoy and calcYoy fill that row's Yoy float fields. onBindViewHolder later reads those
 * stored floats through bindYoyViews and the raw strings through bindValueViews. The percentages
 * are therefore computed once per data or flag change, not on every bind.
 */
package com.nortevio.nugget.quote.detail.finance.detail.profit;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.httpprovider.data.Proinc;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.nugget.R;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ProfitDetailAdapter extends RecyclerView.Adapter {
    /**
     * Backing list, created by the first setData and afterwards cleared and refilled in place; it
     * stays null until then, which getItemCount reports as zero rows.
     */
    private List<Proinc.ProincData> items;
    /**
     * Whether percentages are computed and their row shown; onBindViewHolder reads it on every
     * bind.
     */
    private boolean showYoy;

    /**
     * Replaces rows and flag together, so a caller changing both gets one recompute and one full
     * notifyDataSetChanged. A null list throws NullPointerException from addAll after the old rows
     * have already been cleared.
     */
    public void setData(List<Proinc.ProincData> data, boolean isShowYoy) {
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }
        // Only references are copied, so the ProincData objects stay shared with the caller and
        // refreshYoy writes its results into those same objects.
        items.addAll(data);
        showYoy = isShowYoy;
        if (showYoy) {
            refreshYoy();
        }
        notifyDataSetChanged();
    }

    /**
     * Turning the flag on recomputes from the current rows; turning it off keeps the stored
     * percentages and only hides their row, and a later turn on recomputes them again.
     */
    public void setShowYoy(boolean showYoy) {
        this.showYoy = showYoy;
        if (showYoy) {
            refreshYoy();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfitViewHolder viewHolder = (ProfitViewHolder) holder;
        Proinc.ProincData data = getItem(position);
        // getItem returns null for a position outside the list, and the holder is then left
        // exactly as it was.
        if (data == null) {
            return;
        }
        // Percentage views are rewritten only while the flag is on; when it is off their container
        // is GONE, so stale text left in a recycled holder is never visible.
        int visibility = showYoy ? View.VISIBLE : View.GONE;
        if (showYoy) {
            bindYoyViews(viewHolder, data);
        }
        bindValueViews(viewHolder, data);
        viewHolder.yoyLayout.setVisibility(visibility);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ProfitViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_profit_detail, parent, false));
    }

    private Proinc.ProincData getItem(int position) {
        // A position outside the list yields null rather than an exception; onBindViewHolder
        // treats that null as nothing to bind.
        return (position < 0 || position >= items.size()) ? null : items.get(position);
    }

    /**
     * Each row is compared with the row directly after it, so the percentages only make sense when
     * rows run newest first with the same period one year apart sitting next to each other. The
     * final row has no successor and gets NaN in every Yoy field.
     */
    private void refreshYoy() {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Proinc.ProincData cur = items.get(i);
            Proinc.ProincData pre = null;
            if (items.size() > i + 1) {
                Proinc.ProincData temp = items.get(i + 1);
                // enddate must be in yyyyMMdd form; any other text makes Joda's parseDateTime
                // throw IllegalArgumentException for that row and the whole pass stops.
                DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyyMMdd");
                DateTime reportDate = formatter.parseDateTime(cur.enddate);
                DateTime reportCompareDate = formatter.parseDateTime(temp.enddate);
                // Only the years are compared: 20170630 followed by 20160630 pairs the two, while
                // 20170630 followed by 20170331 leaves pre null. Month and day are ignored, so
                // 20170630 followed by 20161231 would pair as well.
                if (reportDate.minusYears(1).getYear() == reportCompareDate.getYear()) {
                    pre = temp;
                }
            }
            // A null pre still goes through computeYoy, so every Yoy field is overwritten with NaN
            // instead of keeping a value from an earlier pass.
            computeYoy(cur, pre);
        }
    }

    /**
     * Writes one percentage per figure into cur, pairing each current string with the same figure
     * from pre; a null pre feeds null to calcYoy, which turns it into NaN.
     */
    private void computeYoy(Proinc.ProincData cur, Proinc.ProincData pre) {
        cur.bizincoYoy = calcYoy(cur.bizinco, (pre == null ? null : pre.bizinco));
        cur.bizcostYoy = calcYoy(cur.bizcost, (pre == null ? null : pre.bizcost));
        cur.biztaxYoy = calcYoy(cur.biztax, (pre == null ? null : pre.biztax));
        cur.salesexpeYoy = calcYoy(cur.salesexpe, (pre == null ? null : pre.salesexpe));
        cur.manaexpeYoy = calcYoy(cur.manaexpe, (pre == null ? null : pre.manaexpe));
        cur.finexpeYoy = calcYoy(cur.finexpe, (pre == null ? null : pre.finexpe));
        cur.asseimpalossYoy = calcYoy(cur.asseimpaloss, (pre == null ? null : pre.asseimpaloss));
        cur.valuechalossYoy = calcYoy(cur.valuechgloss, (pre == null ? null : pre.valuechgloss));
        cur.inveincoYoy = calcYoy(cur.inveinco, (pre == null ? null : pre.inveinco));
        cur.assoinveprofYoy = calcYoy(cur.assoinveprof, (pre == null ? null : pre.assoinveprof));
        cur.perprofitYoy = calcYoy(cur.perprofit, (pre == null ? null : pre.perprofit));
        cur.nonoreveYoy = calcYoy(cur.nonoreve, (pre == null ? null : pre.nonoreve));
        cur.nonoexpeYoy = calcYoy(cur.nonoexpe, (pre == null ? null : pre.nonoexpe));
        cur.noncassetsdislYoy = calcYoy(cur.noncassetsdisl, (pre == null ? null : pre.noncassetsdisl));
        cur.totprofitYoy = calcYoy(cur.totprofit, (pre == null ? null : pre.totprofit));
        cur.incotaxexpeYoy = calcYoy(cur.incotaxexpe, (pre == null ? null : pre.incotaxexpe));
        cur.netprofitYoy = calcYoy(cur.netprofit, (pre == null ? null : pre.netprofit));
        cur.parenetpYoy = calcYoy(cur.parenetp, (pre == null ? null : pre.parenetp));
        cur.minysharrighYoy = calcYoy(cur.minysharrigh, (pre == null ? null : pre.minysharrigh));
        cur.basicepsYoy = calcYoy(cur.basiceps, (pre == null ? null : pre.basiceps));
        cur.dilutedepsYoy = calcYoy(cur.dilutedeps, (pre == null ? null : pre.dilutedeps));
    }

    /**
     * Returns the change from pre to cur in percent, rounded to two places by NumberUtil.round.
     * NaN is returned when either side is null or empty or pre is zero, and bindYoyPercent renders
     * NaN as "--". Non-numeric text makes Float.parseFloat throw NumberFormatException.
     */
    private float calcYoy(String cur, String pre) {
        float yoy = Float.NaN;
        if (TextUtils.isEmpty(cur) || TextUtils.isEmpty(pre)) {
            return yoy;
        }
        float curVal = Float.parseFloat(cur);
        float preVal = Float.parseFloat(pre);
        if (preVal != 0) {
            // Dividing by the absolute previous value ties the sign to the direction of change
            // even for negative figures: cur 120 and pre 100 give 20*100/100 = 20.0, and cur -25
            // and pre -50 give 25*100/50 = 50.0, so a shrinking loss shows as positive.
            yoy = (float) NumberUtil.round((curVal - preVal) * 100 / Math.abs(preVal), 2);
        }
        return yoy;
    }

    private void bindYoyViews(ProfitViewHolder holder, Proinc.ProincData data) {
        bindYoyPercent(holder.bizincoYoyText, data.bizincoYoy);
        bindYoyPercent(holder.bizcostYoyText, data.bizcostYoy);
        bindYoyPercent(holder.biztaxYoyText, data.biztaxYoy);
        bindYoyPercent(holder.salesexpeYoyText, data.salesexpeYoy);
        bindYoyPercent(holder.manaexpeYoyText, data.manaexpeYoy);
        bindYoyPercent(holder.finexpeYoyText, data.finexpeYoy);
        bindYoyPercent(holder.asseimpalossYoyText, data.asseimpalossYoy);
        bindYoyPercent(holder.valuechglossYoyText, data.valuechalossYoy);
        bindYoyPercent(holder.inveincoYoyText, data.inveincoYoy);
        bindYoyPercent(holder.assoinveprofYoyText, data.assoinveprofYoy);
        bindYoyPercent(holder.perprofitYoyText, data.perprofitYoy);
        bindYoyPercent(holder.nonoreveYoyText, data.nonoreveYoy);
        bindYoyPercent(holder.nonoexpeYoyText, data.nonoexpeYoy);
        bindYoyPercent(holder.noncassetsdislYoyText, data.noncassetsdislYoy);
        bindYoyPercent(holder.totprofitYoyText, data.totprofitYoy);
        bindYoyPercent(holder.incotaxexpeYoyText, data.incotaxexpeYoy);
        bindYoyPercent(holder.netprofitYoyText, data.netprofitYoy);
        bindYoyPercent(holder.parenetpYoyText, data.parenetpYoy);
        bindYoyPercent(holder.minysharrighYoyText, data.minysharrighYoy);
        bindYoyPercent(holder.basicepsYoyText, data.basicepsYoy);
        bindYoyPercent(holder.dilutedepsYoyText, data.dilutedepsYoy);
    }

    /**
     * Each figure string goes to its own TextView; the order here matches bindYoyViews, so a value
     * and its percentage refer to the same field.
     */
    private void bindValueViews(ProfitViewHolder holder, Proinc.ProincData data) {
        bindValue(holder.bizincoText, data.bizinco);
        bindValue(holder.bizcostText, data.bizcost);
        bindValue(holder.biztaxText, data.biztax);
        bindValue(holder.salesexpeText, data.salesexpe);
        bindValue(holder.manaexpeText, data.manaexpe);
        bindValue(holder.finexpeText, data.finexpe);
        bindValue(holder.asseimpalossText, data.asseimpaloss);
        bindValue(holder.valuechglossText, data.valuechgloss);
        bindValue(holder.inveincoText, data.inveinco);
        bindValue(holder.assoinveprofText, data.assoinveprof);
        bindValue(holder.perprofitText, data.perprofit);
        bindValue(holder.nonoreveText, data.nonoreve);
        bindValue(holder.nonoexpeText, data.nonoexpe);
        bindValue(holder.noncassetsdislText, data.noncassetsdisl);
        bindValue(holder.totprofitText, data.totprofit);
        bindValue(holder.incotaxexpeText, data.incotaxexpe);
        bindValue(holder.netprofitText, data.netprofit);
        bindValue(holder.parenetpText, data.parenetp);
        bindValue(holder.minysharrighText, data.minysharrigh);
        bindValue(holder.basicepsText, data.basiceps);
        bindValue(holder.dilutedepsText, data.dilutedeps);
    }

    /**
     * A missing value shows "--"; text that is not a number makes Double.parseDouble throw
     * NumberFormatException.
     */
    private void bindValue(TextView view, String value) {
        if (TextUtils.isEmpty(value)) {
            view.setText("--");
            return;
        }
        double valueNum = Double.parseDouble(value);
        // The sign is removed before formatting and put back as a prefix, so both formatters only
        // ever receive non-negative numbers; "-25000", for example, is formatted as 25000 and then
        // prefixed with "-".
        String preFix = valueNum < 0 ? "-" : "";
        // Magnitudes below 10000 get plain two-decimal formatting; 10000 and above go through the
        // amount formatter, which may shorten large numbers.
        if (Math.abs(valueNum) < 10000) {
            view.setText(preFix + NumberUtil.format(Math.abs(valueNum), 2));
        } else {
            view.setText(preFix + QuotationFormatter
                    .formatAmountDigits(Math.abs(valueNum), 2));
        }
    }

    /**
     * Picks one of three theme header colours: maColor for zero or growth, maColor3 for a decline,
     * and maColor2 for NaN.
     */
    private void bindYoyPercent(TextView view, float percent) {
        int color = !Float.isNaN(percent)
                ? (percent >= 0) ? ChartTheme.defaultTheme.headerStyle.maColor : ChartTheme.defaultTheme.headerStyle.maColor3
                : ChartTheme.defaultTheme.headerStyle.maColor2;
        // The text is the float's own string form plus a percent sign, so 20.0f shows as "20.0%";
        // no further rounding happens here beyond calcYoy's.
        view.setText(Float.isNaN(percent) ? "--" : percent + "" + "%");
        view.setTextColor(color);
    }

    /**
     * Looks up every figure TextView and its matching percentage TextView once per inflated item,
     * so binding only touches cached fields.
     */
    static class ProfitViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout yoyLayout;
        private final TextView bizincoText;
        private final TextView bizincoYoyText;
        private final TextView bizcostText;
        private final TextView bizcostYoyText;
        private final TextView biztaxText;
        private final TextView biztaxYoyText;
        private final TextView salesexpeText;
        private final TextView salesexpeYoyText;
        private final TextView manaexpeText;
        private final TextView manaexpeYoyText;
        private final TextView finexpeText;
        private final TextView finexpeYoyText;
        private final TextView asseimpalossText;
        private final TextView asseimpalossYoyText;
        private final TextView valuechglossText;
        private final TextView valuechglossYoyText;
        private final TextView inveincoText;
        private final TextView inveincoYoyText;
        private final TextView assoinveprofText;
        private final TextView assoinveprofYoyText;
        private final TextView perprofitText;
        private final TextView perprofitYoyText;
        private final TextView nonoreveText;
        private final TextView nonoreveYoyText;
        private final TextView nonoexpeText;
        private final TextView nonoexpeYoyText;
        private final TextView noncassetsdislText;
        private final TextView noncassetsdislYoyText;
        private final TextView totprofitText;
        private final TextView totprofitYoyText;
        private final TextView incotaxexpeText;
        private final TextView incotaxexpeYoyText;
        private final TextView netprofitText;
        private final TextView netprofitYoyText;
        private final TextView parenetpText;
        private final TextView parenetpYoyText;
        private final TextView minysharrighText;
        private final TextView minysharrighYoyText;
        private final TextView basicepsText;
        private final TextView basicepsYoyText;
        private final TextView dilutedepsText;
        private final TextView dilutedepsYoyText;

        public ProfitViewHolder(View itemView) {
            super(itemView);
            // Container of all the percentage views; onBindViewHolder shows or hides this one view
            // instead of each percentage view separately.
            yoyLayout = (LinearLayout) itemView.findViewById(R.id.ll_yoy);
            bizincoText = (TextView) itemView.findViewById(R.id.tv_bizinco);
            bizincoYoyText = (TextView) itemView.findViewById(R.id.tv_bizinco_yoy);
            bizcostText = (TextView) itemView.findViewById(R.id.tv_bizcost);
            bizcostYoyText = (TextView) itemView.findViewById(R.id.tv_bizcost_yoy);
            biztaxText = (TextView) itemView.findViewById(R.id.tv_biztax);
            biztaxYoyText = (TextView) itemView.findViewById(R.id.tv_biztax_yoy);
            salesexpeText = (TextView) itemView.findViewById(R.id.tv_salesexpe);
            salesexpeYoyText = (TextView) itemView.findViewById(R.id.tv_salesexpe_yoy);
            manaexpeText = (TextView) itemView.findViewById(R.id.tv_manaexpe);
            manaexpeYoyText = (TextView) itemView.findViewById(R.id.tv_manaexpe_yoy);
            finexpeText = (TextView) itemView.findViewById(R.id.tv_finexpe);
            finexpeYoyText = (TextView) itemView.findViewById(R.id.tv_finexpe_yoy);
            asseimpalossText = (TextView) itemView.findViewById(R.id.tv_asseimpaloss);
            asseimpalossYoyText = (TextView) itemView.findViewById(R.id.tv_asseimpaloss_yoy);
            valuechglossText = (TextView) itemView.findViewById(R.id.tv_valuechgloss);
            valuechglossYoyText = (TextView) itemView.findViewById(R.id.tv_valuechgloss_yoy);
            inveincoText = (TextView) itemView.findViewById(R.id.tv_inveinco);
            inveincoYoyText = (TextView) itemView.findViewById(R.id.tv_inveinco_yoy);
            assoinveprofText = (TextView) itemView.findViewById(R.id.tv_assoinveprof);
            assoinveprofYoyText = (TextView) itemView.findViewById(R.id.tv_assoinveprof_yoy);
            perprofitText = (TextView) itemView.findViewById(R.id.tv_perprofit);
            perprofitYoyText = (TextView) itemView.findViewById(R.id.tv_perprofit_yoy);
            nonoreveText = (TextView) itemView.findViewById(R.id.tv_nonoreve);
            nonoreveYoyText = (TextView) itemView.findViewById(R.id.tv_nonoreve_yoy);
            nonoexpeText = (TextView) itemView.findViewById(R.id.tv_nonoexpe);
            nonoexpeYoyText = (TextView) itemView.findViewById(R.id.tv_nonoexpe_yoy);
            noncassetsdislText = (TextView) itemView.findViewById(R.id.tv_noncassetsdisl);
            noncassetsdislYoyText = (TextView) itemView.findViewById(R.id.tv_noncassetsdisl_yoy);
            totprofitText = (TextView) itemView.findViewById(R.id.tv_totprofit);
            totprofitYoyText = (TextView) itemView.findViewById(R.id.tv_totprofit_yoy);
            incotaxexpeText = (TextView) itemView.findViewById(R.id.tv_incotaxexpe);
            incotaxexpeYoyText = (TextView) itemView.findViewById(R.id.tv_incotaxexpe_yoy);
            netprofitText = (TextView) itemView.findViewById(R.id.tv_netprofit);
            netprofitYoyText = (TextView) itemView.findViewById(R.id.tv_netprofit_yoy);
            parenetpText = (TextView) itemView.findViewById(R.id.tv_parenetp);
            parenetpYoyText = (TextView) itemView.findViewById(R.id.tv_parenetp_yoy);
            minysharrighText = (TextView) itemView.findViewById(R.id.tv_minysharrigh);
            minysharrighYoyText = (TextView) itemView.findViewById(R.id.tv_minysharrigh_yoy);
            basicepsText = (TextView) itemView.findViewById(R.id.tv_basiceps);
            basicepsYoyText = (TextView) itemView.findViewById(R.id.tv_basiceps_yoy);
            dilutedepsText = (TextView) itemView.findViewById(R.id.tv_dilutedeps);
            dilutedepsYoyText = (TextView) itemView.findViewById(R.id.tv_dilutedeps_yoy);
        }
    }
}
