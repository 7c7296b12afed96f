package com.nortevio.httpprovider.data;

/**
 * expired stays false when the response omits it.
 */
public class VerifyCode {
    //用来在绑定手机号时使用
    public String id;
    //true 表示已经是一个过期的 verifyCode, 不能绑定
    public boolean expired;
}
