package com.nortevio.httpprovider.data;

/**
 * 股本股东内容
 */
public class CompShareStruct {

    /**
     * All amounts are kept as text, so empty or non-numeric values must be handled before any
     * arithmetic.
     */
    public String pubdate;

    /**
     * 非流通股
     */
    public String ncircamt;

    /**
     * 总股本
     */
    public String totalshare;

    /**
     * 发起人股
     */
    public String originatorskamt;

    /**
     * 国家持股
     */
    public String circaamt;

    /**
     * 国有法人股份
     */
    public String othercircamt;

    /**
     * 境内投资者持股
     */
    public String circbamt;

    /**
     * 境外法人股份
     */
    public String circhamt;

    /**
     * 社会公众股(流通股）
     * 已流通流通A股
     */
    public String circskamt;
    /**
     * 新股原股东配售份额
     */
    public String offerskamt;

    /**
     * 转配股
     */
    public String transferplavol;

    /**
     * 公司职工股
     */
    public String staffskamt;

    /**
     * 限售流通股
     * 未流通股
     */
    public String limskamt;

    /**
     * 其它非流通股
     */
    public String otherncircamt;

    /**
     * recircaamt   国家股（全流通）  recirchamt   境外法人股（全流通）  recircbamt   投资者持股（全流通）
     */
    public String recircaamt;

    public String recircbamt;

    /**
     * This field belongs with recircaamt and recircbamt, as the note above recircaamt says.
     */
    public String recirchamt;

    public String begindate;
}
