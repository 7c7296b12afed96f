/*
 * Bundles a company's profile, business scope, IPO info and a map of core business breakdowns
 * keyed by string.
 */
package com.nortevio.httpprovider.data;

import java.util.HashMap;

public class F10CompanyIntro {
    public CompanyInfo companyInfo;//公司资料
    public CompBizscope compBizscope; //经营范围
    public IPOInfo ipoInfo; //IPO信息
    public HashMap<String, CorebizIncrto> corebizIncrtoMap; //核心业务
}
