/*
 * Wraps one page of service providers as a list of entries. Each entry holds a name, an address,
 * extra address text and a contact phone as plain Strings, with no checks or derived values.
 */
package com.mobile.mall.bean;

import java.util.List;

/**
 * 服务商列表: reply of service/queryServiceProviderInfoByPage.json.
 */
public class VendorBean {

    /**
     * Null until set, so check before iterating. The getter returns this same list, not a copy.
     */
    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    public static class DatalistBean {

        private String memberName;
        private String address;
        private String addressExt;
        /**
         * Kept as text, not a number, so its formatting and leading zeros stay as given.
         */
        private String contactsPhone;

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddressExt() {
            return addressExt;
        }

        public void setAddressExt(String addressExt) {
            this.addressExt = addressExt;
        }

        public String getContactsPhone() {
            return contactsPhone;
        }

        public void setContactsPhone(String contactsPhone) {
            this.contactsPhone = contactsPhone;
        }
    }
}
