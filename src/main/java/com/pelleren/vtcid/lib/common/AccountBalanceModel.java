package com.pelleren.vtcid.lib.common;

/**
 * The account balance that AccountBalanceTask reads (request code 21): the account's id and its
 * Vcoin.
 */
public class AccountBalanceModel {
    private int accountId = 0;
    private long balance = 0;

    public final int getAccountId() {
        return accountId;
    }

    public final void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public final long getBalance() {
        return balance;
    }

    public final void setBalance(long balance) {
        this.balance = balance;
    }
}
