package com.nortevio.httpprovider.data;

public class WithDraw {
    public int id;
    /**
     * status is plain text, so compare it against the exact listed strings.
     */
    public String status; //提现状态 PEND_AUDIT: 待审核, WITHDRAWALING:提现中, WITHDRAWAL_SUCCESS: 提现成功, WITHDRAWAL_FAILD:提现失败
}
