/*
 * Groups two lists of invoice titles from one reply. Plain entries hold just an id and a company
 * name; the other kind also carries tax number, registered address and phone, bank details and
 * certificate info. The lists are stored and returned as the very objects passed in, so changes
 * made through a getter's result show in the bean. A list that was never set reads null, not
 * empty.
 */
package com.mobile.mall.bean;

import java.util.List;

/**
 * 发票抬头: reply of member/invoiceList.json (普通发票 and 增值税专用发票).
 */
public class UserInvoice {

    /**
     * Null until set, so an empty list and an unset one are different states here; check for null
     * before iterating.
     */
    private List<PlainInvoiceListBean> plainInvoiceList;
    private List<AppreciationInvoiceListBean> appreciationInvoiceList;

    public List<PlainInvoiceListBean> getPlainInvoiceList() {
        return plainInvoiceList;
    }

    public void setPlainInvoiceList(List<PlainInvoiceListBean> plainInvoiceList) {
        this.plainInvoiceList = plainInvoiceList;
    }

    public List<AppreciationInvoiceListBean> getAppreciationInvoiceList() {
        return appreciationInvoiceList;
    }

    public void setAppreciationInvoiceList(List<AppreciationInvoiceListBean> appreciationInvoiceList) {
        this.appreciationInvoiceList = appreciationInvoiceList;
    }

    /**
     * Static nested, so it can be created on its own without an enclosing UserInvoice.
     */
    public static class PlainInvoiceListBean {

        /**
         * Each nested type has its own id field, and nothing here keeps ids distinct across the
         * two lists.
         */
        private long id;
        private String companyName;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }

    /**
     * Has the same id and companyName as the plain title, plus six more String fields. It does not
     * extend PlainInvoiceListBean, so code handling both must treat them as separate types.
     */
    public static class AppreciationInvoiceListBean {

        private long id;
        private String companyName;
        /**
         * The tax number and the bank account are Strings, so leading zeros and non-digit
         * characters stay exactly as given.
         */
        private String invoiceTaxesNo;
        private String registeredAddress;
        private String registeredPhone;
        private String bankName;
        private String bankAccount;
        private String certificateInfo;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getInvoiceTaxesNo() {
            return invoiceTaxesNo;
        }

        public void setInvoiceTaxesNo(String invoiceTaxesNo) {
            this.invoiceTaxesNo = invoiceTaxesNo;
        }

        public String getRegisteredAddress() {
            return registeredAddress;
        }

        public void setRegisteredAddress(String registeredAddress) {
            this.registeredAddress = registeredAddress;
        }

        public String getRegisteredPhone() {
            return registeredPhone;
        }

        public void setRegisteredPhone(String registeredPhone) {
            this.registeredPhone = registeredPhone;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public String getCertificateInfo() {
            return certificateInfo;
        }

        public void setCertificateInfo(String certificateInfo) {
            this.certificateInfo = certificateInfo;
        }
    }
}
