/*
 * Wraps a list of withdrawal records. Each entry holds an id, the creation time as preformatted
 * text, the amount as a BigDecimal and the status as a String, all plain mutable fields.
 */
package com.mobile.mall.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 提现记录: reply of account/presentList.json.
 */
public class WithDrawBean {

    /**
     * Null until set, and the getter hands out this list itself.
     */
    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    public static class DatalistBean {

        private String applyId;
        /**
         * Already a String, so no date parsing happens here and any sorting by it is textual.
         */
        private String createTimeString;
        /**
         * BigDecimal keeps the amount exact. Compare with compareTo, because equals also checks
         * scale.
         */
        private BigDecimal applicationsAmount;
        /**
         * A String, with no set of allowed values defined here.
         */
        private String applicationsStatus;

        public String getApplyId() {
            return applyId;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public String getCreateTimeString() {
            return createTimeString;
        }

        public void setCreateTimeString(String createTimeString) {
            this.createTimeString = createTimeString;
        }

        public BigDecimal getApplicationsAmount() {
            return applicationsAmount;
        }

        public void setApplicationsAmount(BigDecimal applicationsAmount) {
            this.applicationsAmount = applicationsAmount;
        }

        public String getApplicationsStatus() {
            return applicationsStatus;
        }

        public void setApplicationsStatus(String applicationsStatus) {
            this.applicationsStatus = applicationsStatus;
        }
    }
}
