/*
 * Holds two account amounts, total and available, as BigDecimal so money values keep their exact
 * decimal digits; both stay null until set.
 */
package com.mobile.mall.bean;

import java.math.BigDecimal;

/**
 * 账户收入: reply of account/getCurrentAccount.json.
 */
public class CurrentAccountBean {

    private BigDecimal totalAcount;
    private BigDecimal availableAcount;

    public BigDecimal getTotalAcount() {
        return totalAcount;
    }

    public void setTotalAcount(BigDecimal totalAcount) {
        this.totalAcount = totalAcount;
    }

    public BigDecimal getAvailableAcount() {
        return availableAcount;
    }

    public void setAvailableAcount(BigDecimal availableAcount) {
        this.availableAcount = availableAcount;
    }
}
