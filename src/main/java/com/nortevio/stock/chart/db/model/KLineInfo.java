/*
 * Stores the descriptive record for one charted instrument and serves as the parent row that the
 * HS, HK and US bar tables point to through their info column. CategoryInfo is copied in with
 * fromCategoryInfo or updateFromCategoryInfo and copied out with toCategoryInfo, with the line
 * type kept as its string value. The three query methods fetch the bars for this row and one fq
 * type, oldest first.
 */
package com.nortevio.stock.chart.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.LineType;

import java.util.List;

@Table(name = "tab_kline_info")
public class KLineInfo extends Model {
    @Column(name = "_info_id")
    public String infoId;
    @Column(name = "_nickname")
    public String nickname;
    @Column(name = "_name")
    public String name;
    @Column(name = "_category_id")
    public String categoryId;
    @Column(name = "_line_type")
    public String lineType;
    @Column(name = "_pre_close")
    public float preClose;
    @Column(name = "_ei")
    public int ei;
    @Column(name = "_type")
    public int type;

    /**
     * Null input gives null. The line type is stored as its value string and rebuilt with
     * LineType.fromValue in toCategoryInfo.
     */
    public static KLineInfo fromCategoryInfo(CategoryInfo info) {
        KLineInfo kLineInfo = null;
        if (info != null) {
            kLineInfo = new KLineInfo();
            kLineInfo.infoId = info.id;
            kLineInfo.name = info.name;
            kLineInfo.nickname = info.nickname;
            kLineInfo.preClose = info.preClose;
            kLineInfo.type = info.type;
            kLineInfo.ei = info.ei;
            kLineInfo.lineType = info.lineType.value;
        }
        return kLineInfo;
    }

    public CategoryInfo toCategoryInfo() {
        CategoryInfo info = new CategoryInfo();
        info.id = infoId;
        info.name = name;
        info.nickname = nickname;
        info.preClose = preClose;
        info.type = type;
        info.ei = ei;
        info.lineType = LineType.fromValue(lineType);
        return info;
    }

    /**
     * Matches on this row's database id, so the row must have been saved first. Bars come back
     * ordered by trade date ascending, ready for HSKLineData.toQuoteDataList.
     */
    public List<HSKLineData> queryHsKLineData(int fqType) {

        return new Select()
                .from(HSKLineData.class)
                .where("_info=?", getId())
                .and("_fq_type=?", fqType)
                .orderBy("_trade_date asc")
                .execute();
    }

    public List<HKKLineData> queryHkKLineData(int fqType) {

        return new Select()
                .from(HKKLineData.class)
                .where("_info=?", getId())
                .and("_fq_type=?", fqType)
                .orderBy("_trade_date asc")
                .execute();
    }

    /**
     * Unlike fromCategoryInfo, this does not ignore null. It replaces null with a fresh
     * CategoryInfo, so every field is overwritten with that object's defaults.
     */
    public void updateFromCategoryInfo(CategoryInfo info) {
        if (info == null) {
            info = new CategoryInfo();
        }
        this.infoId = info.id;
        this.nickname = info.nickname;
        this.name = info.name;
        this.preClose = info.preClose;
        this.type = info.type;
        this.ei = info.ei;
        this.lineType = info.lineType.value;
    }

    /**
     * Same filter and ascending date order as the HS and HK queries, run against the US bar table.
     */
    public List<USKLineData> queryUsKLineData(int fqType) {
        return new Select()
                .from(USKLineData.class)
                .where("_info=?", getId())
                .and("_fq_type=?", fqType)
                .orderBy("_trade_date asc")
                .execute();
    }

}
