package com.nortevio.nugget.quote.detail.finance.detail.cash;

import com.nortevio.httpprovider.data.Procf;
import com.nortevio.nugget.quote.detail.finance.detail.StatementColumnAdapter;
import com.nortevio.nugget.quote.detail.finance.detail.StatementFormat;

/**
 * One column a report period of the cash flow statement; the change of a line is taken on the
 * report of the year before when the list holds it.
 */
public class CashDetailAdapter extends StatementColumnAdapter<Procf.Data> {
    private static final String[] LABELS = {"经营活动现金流入", "经营活动现金流出", "经营活动净现金流", "投资活动净现金流", "筹资活动净现金流", "现金净增加额", "期末现金余额"};

    @Override
    protected String[] labels() {
        return LABELS;
    }

    @Override
    protected String[] values(Procf.Data d) {
        return new String[]{d.bizcashinfl, d.bizcashoutf, d.mananetr, d.invnetcashflow, d.finnetcflow, d.cashnetr, d.finalcashbala};
    }

    @Override
    protected String change(int position, int line) {
        String former = null;
        if (position + 1 < items.size()
                && StatementFormat.year(items.get(position + 1).enddate) == StatementFormat.year(items.get(position).enddate) - 1) {
            former = values(items.get(position + 1))[line];
        }
        return StatementFormat.change(values(items.get(position))[line], former);
    }
}
