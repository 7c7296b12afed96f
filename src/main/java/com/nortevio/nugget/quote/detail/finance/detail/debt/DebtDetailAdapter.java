package com.nortevio.nugget.quote.detail.finance.detail.debt;

import com.nortevio.httpprovider.data.Probal;
import com.nortevio.nugget.quote.detail.finance.detail.StatementColumnAdapter;
import com.nortevio.nugget.quote.detail.finance.detail.StatementFormat;

/**
 * One column a report period of the balance sheet; the change of a line on the report of the year
 * before is the one the presenter computed ("--" where it could not).
 */
public class DebtDetailAdapter extends StatementColumnAdapter<Probal.Data> {
    private static final String[] LABELS = {"货币资金", "应收账款", "存货", "流动资产合计", "非流动资产合计", "资产总计", "流动负债合计", "非流动负债合计", "负债合计", "所有者权益合计"};

    @Override
    protected String[] labels() {
        return LABELS;
    }

    @Override
    protected String[] values(Probal.Data d) {
        return new String[]{d.curfds, d.accorece, d.inve, d.totcurrasset, d.totalnoncassets, d.totasset, d.totalcurrliab, d.totalnoncliab, d.totliab, d.righaggr};
    }

    @Override
    protected String change(int position, int line) {
        Probal.Data d = items.get(position);
        Double[] changes = {d.curfdsPercent, d.accorecePercent, d.invePercent, d.totcurrassetPercent, d.totalnoncassetsPercent, d.totassetPercent, d.totalcurrliabPercent, d.totalnoncliabPercent, d.totliabPercent, d.righaggrPercent};
        return StatementFormat.percent(changes[line]);
    }
}
