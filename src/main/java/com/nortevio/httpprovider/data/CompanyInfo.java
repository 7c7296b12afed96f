/*
 * Company profile record: names, code, addresses, contacts, officers, industry, dates and counts.
 */
package com.nortevio.httpprovider.data;

import java.util.List;

public class CompanyInfo {
    public String engname;
    public String shortname;
    public String code;
    public String regaddr;
    public String comptel;
    /**
     * Raw List with no element type, so callers must cast or convert its elements before use.
     */
    public List corebizIncrto;
    public String regcapital;
    public String bsecretary;
    public String compintro;
    public String usedname;
    public String majorbiz;
    public String chairman;
    public String compfax;
    public String manager;
    public String officeaddr;
    public String compemail;
    public String industry;
    public String listdate;
    public String workforce;
    public String compurl;
    public String compname;
    public String founddate;
    public String top1holder;
    public String officezipcode;
}
