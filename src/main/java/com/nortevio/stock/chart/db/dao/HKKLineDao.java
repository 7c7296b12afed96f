/*
 * Reads and writes HK market bar rows through ActiveAndroid queries, each scoped to one parent
 * KLineInfo and optionally to one adjustment type. save is an upsert: update looks for a row with
 * the same info id, trade date in milliseconds and the bar's own fqType, and insert runs only when
 * that finds nothing.
 */
package com.nortevio.stock.chart.db.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.nortevio.stock.chart.db.model.HKKLineData;
import com.nortevio.stock.chart.db.model.KLineInfo;
import com.nortevio.stock.chart.model.QuoteData;

public class HKKLineDao {

    /**
     * Always opens a where clause so callers can chain .and(); a positive fqType filters on
     * _fq_type, while 0 or any negative value, such as -1 from clearAllKLineData, matches every
     * adjustment type.
     */
    private From applyFqTypeFilter(From query, int fqType) {
        if (fqType > 0) {
            return query.where("_fq_type=?", fqType);
        }
        return query.where("1=1");
    }

    public HKKLineData getByInfoAndTime(long infoId, long tradeDate, int fqType) {
        return applyFqTypeFilter(new Select().from(HKKLineData.class), fqType)
                .and("_info=?", infoId)
                .and("_trade_date=?", tradeDate)
                .executeSingle();
    }

    /**
     * Null data writes nothing and returns null; info is set before save so the row's _info column
     * points at its parent.
     */
    public HKKLineData insert(QuoteData data, KLineInfo info) {
        HKKLineData result = null;
        if (data != null) {
            result = HKKLineData.fromQuoteData(data);
            result.info = info;
            result.save();
        }
        return result;
    }

    public void deleteAll(int fqType) {
        applyFqTypeFilter(new Delete().from(HKKLineData.class), fqType).execute();
    }

    public void deleteByInfo(long infoId, int fqType) {
        applyFqTypeFilter(new Delete().from(HKKLineData.class), fqType)
                .and("_info=?", infoId)
                .execute();
    }
    /**
     * Sorting by trade date descending and taking a single row yields the newest bar, or null when
     * none match.
     */
    public HKKLineData getLatestByInfo(long infoId, int fqType) {
        return applyFqTypeFilter(new Select().from(HKKLineData.class), fqType)
                .and("_info=?", infoId)
                .orderBy("_trade_date desc")
                .executeSingle();
    }
    /**
     * Only changes an existing row; returning null here is what makes save fall through to insert.
     */
    public HKKLineData update(QuoteData data, KLineInfo info) {
        HKKLineData hkklineData = getByInfoAndTime(info.getId(), data.tradeDate.getMillis(), data.fqType);
        if (hkklineData != null) {
            hkklineData.updateFromQuoteData(data);
            hkklineData.save();
        }
        return hkklineData;
    }

    public int countByInfo(long infoId, int fqType) {
        return applyFqTypeFilter(new Select().from(HKKLineData.class), fqType)
                .and("_info=?", infoId)
                .count();
    }

    public HKKLineData save(QuoteData data, KLineInfo info) {
        HKKLineData hKKLineData = update(data, info);
        if (hKKLineData != null) return hKKLineData;

        return insert(data, info);
    }
}
