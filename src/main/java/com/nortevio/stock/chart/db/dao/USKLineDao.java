/*
 * Reads and writes US market bar rows in the same shape as the HK DAO. Queries are scoped to one
 * parent KLineInfo, and a positive fqType narrows them to that adjustment type. save updates the
 * row with the same info, trade date and bar fqType or inserts a new one.
 */
package com.nortevio.stock.chart.db.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.nortevio.stock.chart.db.model.KLineInfo;
import com.nortevio.stock.chart.db.model.USKLineData;
import com.nortevio.stock.chart.model.QuoteData;

public class USKLineDao {

    /**
     * For 0 and negatives the clause is the always-true 1=1, so such fqType values match every
     * adjustment type, as clearAllKLineData relies on with -1.
     */
    private From applyFqTypeFilter(From query, int fqType) {
        if (fqType > 0) {
            return query.where("_fq_type=?", fqType);
        }
        return query.where("1=1");
    }

    public USKLineData getByInfoAndTime(long infoId, long tradeDate, int fqType) {
        return applyFqTypeFilter(new Select().from(USKLineData.class), fqType)
                .and("_info=?", infoId)
                .and("_trade_date=?", tradeDate)
                .executeSingle();
    }

    public USKLineData insert(QuoteData data, KLineInfo info) {
        USKLineData result = null;
        if (data != null) {
            result = USKLineData.fromQuoteData(data);
            result.info = info;
            result.save();
        }
        return result;
    }

    public void deleteAll(int fqType) {
        applyFqTypeFilter(new Delete().from(USKLineData.class), fqType).execute();
    }

    public void deleteByInfo(long infoId, int fqType) {
        applyFqTypeFilter(new Delete().from(USKLineData.class), fqType)
                .and("_info=?", infoId)
                .execute();
    }
    /**
     * Newest bar by trade date for this info, or null when no row matches.
     */
    public USKLineData getLatestByInfo(long infoId, int fqType) {
        return applyFqTypeFilter(new Select().from(USKLineData.class), fqType)
                .and("_info=?", infoId)
                .orderBy("_trade_date desc")
                .executeSingle();
    }
    /**
     * Returns null without writing when no row matches, which is save's signal to insert instead.
     */
    public USKLineData update(QuoteData data, KLineInfo info) {
        USKLineData uskLineData = getByInfoAndTime(info.getId(), data.tradeDate.getMillis(), data.fqType);
        if (uskLineData != null) {
            uskLineData.updateFromQuoteData(data);
            uskLineData.save();
        }
        return uskLineData;
    }

    public int countByInfo(long infoId, int fqType) {
        return applyFqTypeFilter(new Select().from(USKLineData.class), fqType)
                .and("_info=?", infoId)
                .count();
    }

    public USKLineData save(QuoteData data, KLineInfo info) {
        USKLineData uskLineData = update(data, info);
        if (uskLineData != null) return uskLineData;

        return insert(data, info);
    }
}
