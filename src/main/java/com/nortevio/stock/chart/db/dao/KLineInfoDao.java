/*
 * Keeps one KLineInfo row per category id and line type, found by those two columns. save is an
 * upsert: update copies the CategoryInfo onto an existing row, and insert creates one only when
 * none was found. insert returns null without writing when categoryInfo is null.
 */
package com.nortevio.stock.chart.db.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nortevio.stock.chart.db.model.KLineInfo;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.LineType;

public class KLineInfoDao {

    public KLineInfo insert(CategoryInfo categoryInfo, String categoryId, LineType lineType) {
        KLineInfo info = null;
        if (categoryInfo != null) {
            info = KLineInfo.fromCategoryInfo(categoryInfo);
            info.categoryId = categoryId;
            info.lineType = lineType.value;
            info.save();
        }
        return info;
    }

    /**
     * Returns null when the pair has no row; with several matches, only the first one returned by
     * the query is used.
     */
    public KLineInfo getByCategory(String categoryId, LineType lineType) {
        return new Select()
                .from(KLineInfo.class)
                .where(" _category_id=?", categoryId)
                .and(" _line_type=?", lineType.value)
                .executeSingle();
    }

    /**
     * Removes every info row without touching the bar tables, which is why clearAllKLineData
     * deletes the bars first.
     */
    public void deleteAll() {
        new Delete().from(KLineInfo.class).execute();
    }

    public KLineInfo update(CategoryInfo categoryInfo, String categoryId, LineType lineType) {
        KLineInfo klineInfo = getByCategory(categoryId, lineType);
        if (klineInfo != null) {
            klineInfo.updateFromCategoryInfo(categoryInfo);
            klineInfo.save();
        }
        return klineInfo;
    }

    public KLineInfo save(CategoryInfo categoryInfo, String categoryId, LineType lineType) {
        KLineInfo kLikeInfo = update(categoryInfo, categoryId, lineType);
        if (kLikeInfo != null) return kLikeInfo;

        return insert(categoryInfo, categoryId, lineType);
    }
}
