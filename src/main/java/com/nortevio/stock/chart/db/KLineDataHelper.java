/*
 * Stores and reads chart bars for each security and line type. One KLineInfo row per category id
 * and line type is the parent that every bar row points to. Each public method first resolves that
 * parent through the info DAO. It then dispatches on the parent's type to one of three per-market
 * bar DAOs, each with its own table. saveKLineData replaces the stored bars of one adjustment
 * type, while addKLineData merges bars into the stored ones by trade date.
 */
package com.nortevio.stock.chart.db;

import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.nortevio.stock.chart.db.dao.HKKLineDao;
import com.nortevio.stock.chart.db.dao.HSKLineDao;
import com.nortevio.stock.chart.db.dao.KLineInfoDao;
import com.nortevio.stock.chart.db.dao.USKLineDao;
import com.nortevio.stock.chart.db.model.HKKLineData;
import com.nortevio.stock.chart.db.model.HSKLineData;
import com.nortevio.stock.chart.db.model.KLineInfo;
import com.nortevio.stock.chart.db.model.USKLineData;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;

import java.util.List;

// KLineInfo.type: 0 = HS market, 1 = HK market, 2 = US market
public class KLineDataHelper {

    /**
     * These four DAOs hold no state of their own, so the single shared helper can keep one of each
     * for its whole life.
     */
    private KLineInfoDao klineInfoDao;
    private HSKLineDao hsKLineDao;
    private HKKLineDao hkKLineDao;
    private USKLineDao usKLineDao;

    /**
     * Created lazily with double-checked locking; volatile lets threads that skip the lock see a
     * fully constructed instance.
     */
    private static volatile KLineDataHelper instance;
    public static KLineDataHelper getInstance(){
        if (instance == null) {
            synchronized (KLineDataHelper.class) {
                if (instance == null) {
                    instance = new KLineDataHelper();
                }
            }
        }
        return instance;
    }

    private KLineDataHelper() {
        klineInfoDao = new KLineInfoDao();
        hsKLineDao = new HSKLineDao();
        hkKLineDao = new HKKLineDao();
        usKLineDao = new USKLineDao();
    }

    /**
     * Removes one adjustment type's bars stored under this category and line type, but keeps the
     * info row; with no info row there is nothing to delete. The rows that fqType matches depend
     * on the chosen DAO's filter, so a value that DAO treats as unfiltered deletes every
     * adjustment type for this info.
     */
    private void deleteKLineData(final String id, final LineType lineType, final FQType fqType) {
        KLineInfo info = klineInfoDao.getByCategory(id, lineType);
        if (info == null) {
            return;
        }

        switch (info.type) {
            case 0:
                hsKLineDao.deleteByInfo(info.getId(), fqType.getValue());
                break;
            case 1:
                hkKLineDao.deleteByInfo(info.getId(), fqType.getValue());
                break;
            case 2:
                usKLineDao.deleteByInfo(info.getId(), fqType.getValue());
                break;
            default:
        }
    }

    /**
     * Returns 0 both when no info row exists and when its type is not 0, 1 or 2, so a zero count
     * does not tell those cases apart from an empty table.
     */
    public int countKLineData(String categoryId, final LineType type, FQType fqType) {
        KLineInfo info = klineInfoDao.getByCategory(categoryId, type);
        if (info == null) return 0;

        switch (info.type) {
            case 0:
                return hsKLineDao.countByInfo(info.getId(), fqType.getValue());
            case 1:
                return hkKLineDao.countByInfo(info.getId(), fqType.getValue());
            case 2:
                return usKLineDao.countByInfo(info.getId(), fqType.getValue());
            default:
        }
        return 0;
    }


    /**
     * Replaces rather than merges: old bars of this fqType are deleted, the info row is upserted
     * from dataList.info, and entries are inserted with no duplicate check. A null list is
     * ignored; an exception still ends the transaction in finally and then reaches the caller.
     */
    public void saveKLineData(final QuoteDataList dataList, final String id, final LineType lineType, FQType fqType) {

        if (dataList == null) return;

        long inMils = System.currentTimeMillis();

        try {
            deleteKLineData(id, lineType, fqType);
            // From the info upsert to the last insert is one transaction, so the many single-row
            // saves commit together, and they are rolled back if setTransactionSuccessful is not
            // reached.
            ActiveAndroid.beginTransaction();
            KLineInfo info = klineInfoDao.save(dataList.info, id, lineType);
            switch (info.type) {
                case 0:
                    for (QuoteData quoteData : dataList.data) {
                        // Entries with quotePrice set are skipped and never written to the bar
                        // tables.
                        if (!quoteData.quotePrice) {
                            hsKLineDao.insert(quoteData, info);
                        }
                    }
                    break;
                case 1:
                    for (QuoteData quoteData : dataList.data) {
                        if (!quoteData.quotePrice) {
                            hkKLineDao.insert(quoteData, info);
                        }
                    }
                    break;
                case 2:
                    for (QuoteData quoteData : dataList.data) {
                        if (!quoteData.quotePrice) {
                            usKLineDao.insert(quoteData, info);
                        }
                    }
                    break;
                default:
                    break;
            }

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

        long outMils = System.currentTimeMillis();
        Log.d("DBKLineDataHelper", "=====saveOrUpdate, size: " + dataList.data.size() +", usetime:" + (outMils - inMils) + ", fqType:" + fqType);
    }


    /**
     * Merges bars: each entry whose quotePrice is false updates the stored bar with the same info,
     * trade date and its own QuoteData.fqType, or is inserted when there is none. The fqType
     * argument only drives the overlap delete and the log, and the info row must already exist and
     * is not refreshed here.
     */
    public void addKLineData(final List<QuoteData> data,
                             final String id , final LineType lineType, FQType fqType, QueryType queryType) {

        long inMils = System.currentTimeMillis();

        try {
            ActiveAndroid.beginTransaction();
            // When no info row exists, reading info.type throws; like any other exception, it is
            // caught and only logged, and the transaction ends unmarked, so nothing from this call
            // is kept.
            KLineInfo info = klineInfoDao.getByCategory(id, lineType);
            switch (info.type) {
                case 0:
                    // Only HS data, for a FUTURE query on k1M or k1w lines, drops the latest
                    // stored bar of this fqType before merging, whether or not the incoming list
                    // holds that trade date.
                    if(queryType == QueryType.FUTURE && (lineType == LineType.k1M || lineType == LineType.k1w)){
                        hsKLineDao.deleteOverlapping(info, fqType, data);
                    }
                    for (QuoteData quoteData : data) {
                        if (!quoteData.quotePrice) {
                            hsKLineDao.save(quoteData, info);
                        }
                    }
                    break;
                case 1:
                    for (QuoteData quoteData : data) {
                        if (!quoteData.quotePrice) {
                            hkKLineDao.save(quoteData, info);
                        }
                    }
                    break;
                case 2:
                    for (QuoteData quoteData : data) {
                        if (!quoteData.quotePrice) {
                            usKLineDao.save(quoteData, info);
                        }
                    }
                    break;
                default:
                    break;
            }

            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("ABC", "e:" + e.getMessage() + "  ====fq_type:" + fqType);
        } finally {
            ActiveAndroid.endTransaction();
        }

        long outMils = System.currentTimeMillis();
        Log.d("DBKLineDataHelper", "=====add, size: " + data.size() + ", lineType; " + lineType +", usetime:" + (outMils - inMils) + ", fqType:" + fqType);
    }



    /**
     * Returns null when the category and line type have no info row. Otherwise it returns the
     * category info plus that fqType's bars, read through KLineInfo's own query methods rather
     * than the DAOs.
     */
    public QuoteDataList getKLineData(final String id, final LineType lineType, FQType fqType) {

        QuoteDataList dataList = null;

        long inMils = System.currentTimeMillis();
        KLineInfo info = klineInfoDao.getByCategory(id, lineType);
        if (info != null) {
            dataList = new QuoteDataList();
            dataList.info = info.toCategoryInfo();
            switch (info.type) {
                case 0:
                    List<HSKLineData> hsklineDatas = info.queryHsKLineData(fqType.getValue());
                    dataList.data = HSKLineData.toQuoteDataList(hsklineDatas);
                    break;
                case 1:
                    List<HKKLineData> hklineData = info.queryHkKLineData(fqType.getValue());
                    dataList.data = HKKLineData.toQuoteDataList(hklineData);
                    break;
                case 2:
                    List<USKLineData> uslineData = info.queryUsKLineData(fqType.getValue());
                    dataList.data = USKLineData.toQuoteDataList(uslineData);
                    break;
            }
        }
        long outMils = System.currentTimeMillis();
        if(dataList != null) {
            Log.d("DBKLineDataHelper", "=====getKlineData, size: " + dataList.data.size() + ", usetime:" + (outMils - inMils) + ", thread: " + Thread.currentThread() + ", fqType:" + fqType);
        }
        return dataList;
    }

    /**
     * Passing -1 makes every bar DAO's filter match all adjustment types, so all bar rows go first
     * and then every info row.
     */
    public void clearAllKLineData() {
        hsKLineDao.deleteAll(-1);
        hkKLineDao.deleteAll(-1);
        usKLineDao.deleteAll(-1);
        klineInfoDao.deleteAll();
    }


    /**
     * Gives the bar with the greatest trade date, or null when there is no info row, its type is
     * not 0 to 2, or no bar matches.
     */
    public QuoteData getLatestQuoteData(final String categoryId, final LineType lineType, final FQType fqType) {

        QuoteData quoteData = null;
        KLineInfo info = klineInfoDao.getByCategory(categoryId, lineType);
        if (info != null) {
            switch (info.type) {
                case 0:
                    HSKLineData hsklineData = hsKLineDao.getLatestByInfo(info.getId(), fqType.getValue());
                    if(hsklineData != null) {
                        quoteData = hsklineData.toQuoteData();
                    }
                    break;
                case 1:
                    HKKLineData hklineData = hkKLineDao.getLatestByInfo(info.getId(), fqType.getValue());
                    if(hklineData != null) {
                        quoteData = hklineData.toQuoteData();
                    }
                    break;
                case 2:
                    USKLineData uslineData = usKLineDao.getLatestByInfo(info.getId(), fqType.getValue());
                    if(uslineData != null) {
                        quoteData = uslineData.toQuoteData();
                    }
                    break;
            }
        }

        return quoteData;
    }
}
