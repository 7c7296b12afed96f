/*
 * Reads and writes HS market bar rows, scoped to one parent KLineInfo and upserted by info id,
 * trade date and the bar's own fqType. Its filter treats 0 as a real adjustment type, unlike the
 * HK and US DAOs. It alone offers deleteOverlapping, which addKLineData calls before merging.
 */
package com.nortevio.stock.chart.db.dao;

import android.util.Log;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.nortevio.stock.chart.db.model.HSKLineData;
import com.nortevio.stock.chart.db.model.KLineInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.List;

public class HSKLineDao {

    /**
     * Any fqType of 0 or more filters on _fq_type, so 0 selects only rows stored with 0; just
     * negative values such as -1 leave the 1=1 clause that matches every row.
     */
    private From applyFqTypeFilter(From query, int fqType) {
        if (fqType > -1) {
            return query.where("_fq_type=?", fqType);
        }
        return query.where("1=1");
    }

    public HSKLineData getByInfoAndTime(long infoId, long tradeDate, int fqType) {
        Log.d("HSKLineDataDao", "getByFkAndTime,fqType:" + fqType);
        return applyFqTypeFilter(new Select().from(HSKLineData.class), fqType)
                .and("_info=?", infoId)
                .and("_trade_date=?", tradeDate)
                .executeSingle();
    }

    public HSKLineData insert(QuoteData data, KLineInfo info) {
        HSKLineData result = null;
        if (data != null) {
            result = HSKLineData.fromQuoteData(data);
            result.info = info;
            result.save();
        }
        return result;
    }

    public void deleteAll(int fqType) {
        applyFqTypeFilter(new Delete().from(HSKLineData.class), fqType).execute();
    }

    public void deleteByInfo(long infoId, int fqType) {
        applyFqTypeFilter(new Delete().from(HSKLineData.class), fqType)
                .and("_info=?", infoId)
                .execute();
    }

    // Removes the most recent stored bar so that incoming data can replace it
    public void deleteOverlapping(KLineInfo info, FQType fqType, List<QuoteData> quoteDataList) {
        // A null or empty incoming list deletes nothing, so the stored bar is not removed without
        // data arriving alongside.
        if(quoteDataList == null || quoteDataList.isEmpty()){
            return;
        }
        // The newest bar is found first and then deleted by its exact trade date, so only rows of
        // that date, info and fqType go; with no stored bar nothing is deleted.
        HSKLineData hsKLineData = getLatestByInfo(info.getId(), fqType.getValue());
        if(hsKLineData != null){
            applyFqTypeFilter(new Delete().from(HSKLineData.class), fqType.getValue())
                    .and("_info=?", info.getId())
                    .and("_trade_date=?", hsKLineData.tradeDate)
                    .execute();
        }
    }

    public HSKLineData getLatestByInfo(long infoId, int fqType) {
        return applyFqTypeFilter(new Select().from(HSKLineData.class), fqType)
                .and("_info=?", infoId)
                .orderBy("_trade_date desc")
                .executeSingle();
    }

    /**
     * The lookup uses data.fqType, not any value the caller passed, so each bar only ever replaces
     * a row of its own adjustment type.
     */
    public HSKLineData update(QuoteData data, KLineInfo info) {
        HSKLineData hsklineData = getByInfoAndTime(info.getId(), data.tradeDate.getMillis(), data.fqType);
        if (hsklineData != null) {
            hsklineData.updateFromQuoteData(data);
            hsklineData.save();
        }
        return hsklineData;
    }

    public int countByInfo(long infoId, int fqType) {
        return applyFqTypeFilter(new Select().from(HSKLineData.class), fqType)
                .and("_info=?", infoId)
                .count();
    }

    /**
     * Update first, insert only when no row with this info, trade date and fqType exists, so
     * repeated calls with the same bar leave one row.
     */
    public HSKLineData save(QuoteData data, KLineInfo info) {
        HSKLineData hskLineData = update(data, info);
        if (hskLineData != null) return hskLineData;

        return insert(data, info);
    }
}
