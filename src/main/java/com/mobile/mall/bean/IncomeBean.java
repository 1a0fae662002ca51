/*
 * Wraps a list of DatalistBean records, each a flat set of ids, names, types, flags, times and
 * BigDecimal amounts with plain getters and setters. The outer bean holds only the list reference,
 * and nothing here totals, filters or checks the records.
 */
package com.mobile.mall.bean;

import java.math.BigDecimal;
import java.util.List;

public class IncomeBean {


    /**
     * Null until setDatalist is called. getDatalist returns this same list, so a caller that adds
     * or removes items changes the bean, and the setter keeps the caller's list rather than a
     * copy.
     */
    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    /**
     * A static nested class, so records can be created without an IncomeBean.
     */
    public static class DatalistBean {

        /**
         * The id is an int, while every other id in this record is a String.
         */
        private int id;
        private String orderNo;
        /**
         * Amounts are BigDecimal so decimal values stay exact. Compare them with compareTo,
         * because equals also compares scale: new BigDecimal("1.0").equals(new BigDecimal("1.00"))
         * is false, while compareTo returns 0.
         */
        private BigDecimal preAmount;
        /**
         * Every amount field is null until set, so a call such as tradeAmount.add(x) needs a null
         * check first.
         */
        private BigDecimal tradeAmount;
        private String prodCode;
        private String terminalId;
        private String buyerId;
        private String buyerName;
        /**
         * The boundFirst group has a type, a name and a rebate here; its boundFirstId is declared
         * last, after the time fields.
         */
        private String boundFirstType;
        private String boundFirstName;
        private BigDecimal boundFirstRebate;
        /**
         * The boundSecond group has an id, a type, a name and a BigDecimal rebate.
         */
        private String boundSecondId;
        private String boundSecondType;
        private String boundSecondName;
        private BigDecimal boundSecondRebate;
        /**
         * terminalRebate goes with terminalId above; no name or type field exists for it.
         */
        private BigDecimal terminalRebate;
        /**
         * The facilitator group has an id, a type, a name and a rebate.
         */
        private String facilitatorId;
        private String facilitatorType;
        private String facilitatorName;
        private BigDecimal facilitatorRebate;
        /**
         * The operationscenter group has an id, a name and a rebate but no type field.
         */
        private String operationscenterId;
        private String operationscenterName;
        private BigDecimal operationscenterRebate;
        /**
         * The secondOperations group has the same shape: an id, a name and a rebate, with no type.
         */
        private String secondOperationsId;
        private String secondOperationsName;
        private BigDecimal secondOperationsRebate;
        /**
         * platformRebate stands alone, with no id or name beside it.
         */
        private BigDecimal platformRebate;
        /**
         * isFreeze is a String and isTotal an int, so the two flags are read in different ways,
         * and nothing here maps either to a boolean.
         */
        private String isFreeze;
        private int isTotal;
        /**
         * The long times are held separately from updateTimeString and createTimeString. Setting
         * one form never updates the other, so both must be set to keep them in step.
         */
        private long updateTime;
        private long createTime;
        /**
         * Here status is a String, unlike the int status of CoolectGoodBean.
         */
        private String status;
        private String updateTimeString;
        private String createTimeString;
        /**
         * Declared after the time fields; field order does not affect its accessors.
         */
        private String boundFirstId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public BigDecimal getPreAmount() {
            return preAmount;
        }

        public void setPreAmount(BigDecimal preAmount) {
            this.preAmount = preAmount;
        }

        public BigDecimal getTradeAmount() {
            return tradeAmount;
        }

        public void setTradeAmount(BigDecimal tradeAmount) {
            this.tradeAmount = tradeAmount;
        }

        public String getProdCode() {
            return prodCode;
        }

        public void setProdCode(String prodCode) {
            this.prodCode = prodCode;
        }

        public String getTerminalId() {
            return terminalId;
        }

        public void setTerminalId(String terminalId) {
            this.terminalId = terminalId;
        }

        public String getBuyerId() {
            return buyerId;
        }

        public void setBuyerId(String buyerId) {
            this.buyerId = buyerId;
        }

        public String getBuyerName() {
            return buyerName;
        }

        public void setBuyerName(String buyerName) {
            this.buyerName = buyerName;
        }

        public String getBoundFirstType() {
            return boundFirstType;
        }

        public void setBoundFirstType(String boundFirstType) {
            this.boundFirstType = boundFirstType;
        }

        public String getBoundFirstName() {
            return boundFirstName;
        }

        public void setBoundFirstName(String boundFirstName) {
            this.boundFirstName = boundFirstName;
        }

        public BigDecimal getBoundFirstRebate() {
            return boundFirstRebate;
        }

        public void setBoundFirstRebate(BigDecimal boundFirstRebate) {
            this.boundFirstRebate = boundFirstRebate;
        }

        public String getBoundSecondId() {
            return boundSecondId;
        }

        public void setBoundSecondId(String boundSecondId) {
            this.boundSecondId = boundSecondId;
        }

        public String getBoundSecondType() {
            return boundSecondType;
        }

        public void setBoundSecondType(String boundSecondType) {
            this.boundSecondType = boundSecondType;
        }

        public String getBoundSecondName() {
            return boundSecondName;
        }

        public void setBoundSecondName(String boundSecondName) {
            this.boundSecondName = boundSecondName;
        }

        public BigDecimal getBoundSecondRebate() {
            return boundSecondRebate;
        }

        public void setBoundSecondRebate(BigDecimal boundSecondRebate) {
            this.boundSecondRebate = boundSecondRebate;
        }

        public BigDecimal getTerminalRebate() {
            return terminalRebate;
        }

        public void setTerminalRebate(BigDecimal terminalRebate) {
            this.terminalRebate = terminalRebate;
        }

        public String getFacilitatorId() {
            return facilitatorId;
        }

        public void setFacilitatorId(String facilitatorId) {
            this.facilitatorId = facilitatorId;
        }

        public String getFacilitatorType() {
            return facilitatorType;
        }

        public void setFacilitatorType(String facilitatorType) {
            this.facilitatorType = facilitatorType;
        }

        public String getFacilitatorName() {
            return facilitatorName;
        }

        public void setFacilitatorName(String facilitatorName) {
            this.facilitatorName = facilitatorName;
        }

        public BigDecimal getFacilitatorRebate() {
            return facilitatorRebate;
        }

        public void setFacilitatorRebate(BigDecimal facilitatorRebate) {
            this.facilitatorRebate = facilitatorRebate;
        }

        public String getOperationscenterId() {
            return operationscenterId;
        }

        public void setOperationscenterId(String operationscenterId) {
            this.operationscenterId = operationscenterId;
        }

        public String getOperationscenterName() {
            return operationscenterName;
        }

        public void setOperationscenterName(String operationscenterName) {
            this.operationscenterName = operationscenterName;
        }

        public BigDecimal getOperationscenterRebate() {
            return operationscenterRebate;
        }

        public void setOperationscenterRebate(BigDecimal operationscenterRebate) {
            this.operationscenterRebate = operationscenterRebate;
        }

        public String getSecondOperationsId() {
            return secondOperationsId;
        }

        public void setSecondOperationsId(String secondOperationsId) {
            this.secondOperationsId = secondOperationsId;
        }

        public String getSecondOperationsName() {
            return secondOperationsName;
        }

        public void setSecondOperationsName(String secondOperationsName) {
            this.secondOperationsName = secondOperationsName;
        }

        public BigDecimal getSecondOperationsRebate() {
            return secondOperationsRebate;
        }

        public void setSecondOperationsRebate(BigDecimal secondOperationsRebate) {
            this.secondOperationsRebate = secondOperationsRebate;
        }

        /**
         * Like every amount getter, this returns the stored BigDecimal or null if it was never
         * set.
         */
        public BigDecimal getPlatformRebate() {
            return platformRebate;
        }

        public void setPlatformRebate(BigDecimal platformRebate) {
            this.platformRebate = platformRebate;
        }

        public String getIsFreeze() {
            return isFreeze;
        }

        public void setIsFreeze(String isFreeze) {
            this.isFreeze = isFreeze;
        }

        /**
         * The raw int is returned with no interpretation; it is 0 until set.
         */
        public int getIsTotal() {
            return isTotal;
        }

        public void setIsTotal(int isTotal) {
            this.isTotal = isTotal;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUpdateTimeString() {
            return updateTimeString;
        }

        public void setUpdateTimeString(String updateTimeString) {
            this.updateTimeString = updateTimeString;
        }

        public String getCreateTimeString() {
            return createTimeString;
        }

        public void setCreateTimeString(String createTimeString) {
            this.createTimeString = createTimeString;
        }

        /**
         * The accessor pair for the boundFirstId field declared last in the record.
         */
        public String getBoundFirstId() {
            return boundFirstId;
        }

        public void setBoundFirstId(String boundFirstId) {
            this.boundFirstId = boundFirstId;
        }
    }
}
