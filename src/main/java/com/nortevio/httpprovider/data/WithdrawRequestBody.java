/*
 * Holds an account name and account, stored by the constructor as given, without checks.
 */
package com.nortevio.httpprovider.data;

public class WithdrawRequestBody {
    public String accountName;
    public String account;

    public WithdrawRequestBody(String accountName, String account) {
        this.accountName = accountName;
        this.account = account;
    }
}
