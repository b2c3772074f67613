package com.pelleren.vtcid.lib.common;

/**
 * One row of what the payment screens list: an exchange rate (moneyGameValue, moneyGameCurrency,
 * vcoinValue) or a Vcoin pack (productId, vcoinValue, amount, priceVnd). The pack the user picks
 * is kept as VTCid's info model.
 */
public class AccountInfo {
    private int moneyGameValue = 0;
    private String moneyGameCurrency = "";
    private double vcoinValue = 0;
    private double amount = 0;
    private int priceVnd = 0;
    private String productId = "";

    public final int getMoneyGameValue() {
        return moneyGameValue;
    }

    public final void setMoneyGameValue(int moneyGameValue) {
        this.moneyGameValue = moneyGameValue;
    }

    public final String getMoneyGameCurrency() {
        return moneyGameCurrency;
    }

    public final void setMoneyGameCurrency(String moneyGameCurrency) {
        this.moneyGameCurrency = moneyGameCurrency;
    }

    public final double getVcoinValue() {
        return vcoinValue;
    }

    public final void setVcoinValue(double vcoinValue) {
        this.vcoinValue = vcoinValue;
    }

    public final double getAmount() {
        return amount;
    }

    public final void setAmount(double amount) {
        this.amount = amount;
    }

    public final int getPriceVnd() {
        return priceVnd;
    }

    public final void setPriceVnd(int priceVnd) {
        this.priceVnd = priceVnd;
    }

    public final String getProductId() {
        return productId;
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }
}
