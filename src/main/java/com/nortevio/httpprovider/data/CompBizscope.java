/*
 * Holds a company's main business and business scope as text.
 */
package com.nortevio.httpprovider.data;

public class CompBizscope {

    /**
     * 主营业务
     */
    public String majorbiz;

    /**
     * 经营范围
     */
    public String bizscope;

}
