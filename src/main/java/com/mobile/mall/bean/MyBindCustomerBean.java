/*
 * Holds a list of records, each record being a flat set of fields with getters and setters and no
 * other logic. The outer object keeps only the list reference, and each nested record keeps its
 * values exactly as they are set. Nothing here checks, converts or links fields to each other, so
 * any rule between values must be kept by the code that fills or reads these objects. Unset fields
 * keep Java defaults: zero for int and long, null for String, Long, Object and the list.
 */
package com.mobile.mall.bean;

import java.util.List;

public class MyBindCustomerBean {

    /**
     * Stays null until setDatalist is called, so readers must check for null before iterating.
     */
    private List<DatalistBean> datalist;

    /**
     * Returns the stored list reference itself rather than a copy, so adding or removing elements
     * through the result changes this object's contents.
     */
    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    /**
     * Stores the caller's list by reference, and null or an empty list is accepted without a
     * check, so later changes the caller makes to that list show up here.
     */
    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    /**
     * Static nested class, so a record can be created on its own, without an instance of the outer
     * class.
     */
    public static class DatalistBean {

        private String memberId;
        /**
         * The int fields memberType, memberStatus, sex, discountShift, level and reviewedStatus
         * cannot be null, so an unset value and a set zero both read back as 0.
         */
        private int memberType;
        private int memberStatus;
        private String phone;
        private String born;
        private String reviewedSummary;
        private String realName;
        private int sex;
        private String role;
        private String faceMarkUrl;
        private String email;
        private int discountShift;
        private int level;
        /**
         * totalPoints and levelPoints are primitive long and default to 0, while usablePoints
         * below is a boxed Long that stays null until set, so only usablePoints can tell "never
         * set" apart from zero.
         */
        private long totalPoints;
        private long levelPoints;
        private Long usablePoints;
        private String province;
        private String city;
        private String district;
        private String town;
        private String address;
        private String addressExt;
        private String memo;
        private String remitMemo;
        private String reviewedTimeString;
        private String nickname;
        /**
         * The Object-typed fields from here through memberCancelCause hold whatever value is
         * assigned, with no type check, so readers must test the runtime type before casting.
         */
        private Object rebateRatio;
        private Object upgradePoints;
        private Object backedAmount;
        private Object backedAmountRatio;
        private Object creditAmount;
        private Object lockCredit;
        private Object bizAreaId;
        private Object bizAreaName;
        private Object noBrandList;
        private Object depotId;
        private Object memberCancelCause;
        /**
         * registerTime, updateTime and lastLoginTime are primitive long and read 0 when unset,
         * whereas reviewedTime is an Object and reads null.
         */
        private long registerTime;
        private Object reviewedTime;
        /**
         * The long time fields and their String counterparts further down are separate fields, and
         * setting one never updates the other.
         */
        private long updateTime;
        private String developPerson;
        private String lastLoginIp;
        private long lastLoginTime;
        private String updateTimeString;
        private String registerTimeString;
        private String lastLoginTimeString;
        private int reviewedStatus;

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public int getMemberType() {
            return memberType;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        public int getMemberStatus() {
            return memberStatus;
        }

        public void setMemberStatus(int memberStatus) {
            this.memberStatus = memberStatus;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getBorn() {
            return born;
        }

        public void setBorn(String born) {
            this.born = born;
        }

        public String getReviewedSummary() {
            return reviewedSummary;
        }

        public void setReviewedSummary(String reviewedSummary) {
            this.reviewedSummary = reviewedSummary;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getFaceMarkUrl() {
            return faceMarkUrl;
        }

        public void setFaceMarkUrl(String faceMarkUrl) {
            this.faceMarkUrl = faceMarkUrl;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public int getDiscountShift() {
            return discountShift;
        }

        public void setDiscountShift(int discountShift) {
            this.discountShift = discountShift;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public long getTotalPoints() {
            return totalPoints;
        }

        public void setTotalPoints(long totalPoints) {
            this.totalPoints = totalPoints;
        }

        public long getLevelPoints() {
            return levelPoints;
        }

        public void setLevelPoints(long levelPoints) {
            this.levelPoints = levelPoints;
        }

        /**
         * May return null; assigning the result to a primitive long auto-unboxes and throws
         * NullPointerException in that case.
         */
        public Long getUsablePoints() {
            return usablePoints;
        }

        /**
         * Accepts null, which clears the value back to its unset state.
         */
        public void setUsablePoints(Long usablePoints) {
            this.usablePoints = usablePoints;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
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

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getRemitMemo() {
            return remitMemo;
        }

        public void setRemitMemo(String remitMemo) {
            this.remitMemo = remitMemo;
        }

        public String getReviewedTimeString() {
            return reviewedTimeString;
        }

        public void setReviewedTimeString(String reviewedTimeString) {
            this.reviewedTimeString = reviewedTimeString;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * Returns the Object exactly as stored; casting it to a specific numeric type throws
         * ClassCastException if a different type was assigned.
         */
        public Object getRebateRatio() {
            return rebateRatio;
        }

        public void setRebateRatio(Object rebateRatio) {
            this.rebateRatio = rebateRatio;
        }

        public Object getUpgradePoints() {
            return upgradePoints;
        }

        public void setUpgradePoints(Object upgradePoints) {
            this.upgradePoints = upgradePoints;
        }

        public Object getBackedAmount() {
            return backedAmount;
        }

        public void setBackedAmount(Object backedAmount) {
            this.backedAmount = backedAmount;
        }

        public Object getBackedAmountRatio() {
            return backedAmountRatio;
        }

        public void setBackedAmountRatio(Object backedAmountRatio) {
            this.backedAmountRatio = backedAmountRatio;
        }

        public Object getCreditAmount() {
            return creditAmount;
        }

        public void setCreditAmount(Object creditAmount) {
            this.creditAmount = creditAmount;
        }

        public Object getLockCredit() {
            return lockCredit;
        }

        public void setLockCredit(Object lockCredit) {
            this.lockCredit = lockCredit;
        }

        public Object getBizAreaId() {
            return bizAreaId;
        }

        public void setBizAreaId(Object bizAreaId) {
            this.bizAreaId = bizAreaId;
        }

        public Object getBizAreaName() {
            return bizAreaName;
        }

        public void setBizAreaName(Object bizAreaName) {
            this.bizAreaName = bizAreaName;
        }

        /**
         * Declared as Object rather than a List, so the value must be type-checked before use as a
         * collection.
         */
        public Object getNoBrandList() {
            return noBrandList;
        }

        public void setNoBrandList(Object noBrandList) {
            this.noBrandList = noBrandList;
        }

        public Object getDepotId() {
            return depotId;
        }

        public void setDepotId(Object depotId) {
            this.depotId = depotId;
        }

        public Object getMemberCancelCause() {
            return memberCancelCause;
        }

        public void setMemberCancelCause(Object memberCancelCause) {
            this.memberCancelCause = memberCancelCause;
        }

        public long getRegisterTime() {
            return registerTime;
        }

        /**
         * Changes only the numeric field; registerTimeString keeps its previous value unless
         * setRegisterTimeString is also called.
         */
        public void setRegisterTime(long registerTime) {
            this.registerTime = registerTime;
        }

        /**
         * Returns null when never set; unlike the other time getters it gives back an Object, so
         * it cannot be compared numerically without a type check and cast.
         */
        public Object getReviewedTime() {
            return reviewedTime;
        }

        /**
         * Stores any object, so a later reader cannot assume a number, a string or any other type.
         */
        public void setReviewedTime(Object reviewedTime) {
            this.reviewedTime = reviewedTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        /**
         * Leaves updateTimeString untouched; keeping the two in step is the caller's job.
         */
        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getDevelopPerson() {
            return developPerson;
        }

        public void setDevelopPerson(String developPerson) {
            this.developPerson = developPerson;
        }

        public String getLastLoginIp() {
            return lastLoginIp;
        }

        public void setLastLoginIp(String lastLoginIp) {
            this.lastLoginIp = lastLoginIp;
        }

        public long getLastLoginTime() {
            return lastLoginTime;
        }

        /**
         * Writes only the numeric login time; lastLoginTimeString is a separate field and is not
         * derived from this value.
         */
        public void setLastLoginTime(long lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public String getUpdateTimeString() {
            return updateTimeString;
        }

        public void setUpdateTimeString(String updateTimeString) {
            this.updateTimeString = updateTimeString;
        }

        public String getRegisterTimeString() {
            return registerTimeString;
        }

        /**
         * Stores the text as given, with no parsing against registerTime, so the two values may
         * differ.
         */
        public void setRegisterTimeString(String registerTimeString) {
            this.registerTimeString = registerTimeString;
        }

        public String getLastLoginTimeString() {
            return lastLoginTimeString;
        }

        public void setLastLoginTimeString(String lastLoginTimeString) {
            this.lastLoginTimeString = lastLoginTimeString;
        }

        /**
         * Reads 0 both when the value was never set and when zero was set explicitly.
         */
        public int getReviewedStatus() {
            return reviewedStatus;
        }

        public void setReviewedStatus(int reviewedStatus) {
            this.reviewedStatus = reviewedStatus;
        }
    }
}
