/*
 * Carries a member's profile and account figures as plain mutable fields behind getter and setter
 * pairs, with no logic of its own. The primitive ints (sex, memberStatus, memberType) read 0 until
 * set, while the object fields read null. Callers must null-check usablePoints, creditAmount and
 * backedAmount before doing arithmetic or unboxing.
 */
package com.mobile.mall.bean;

import java.math.BigDecimal;

/**
 * 会员信息: reply of login.json and member/memberInfo.json.
 */
public class UserBean {

    /**
     * A String rather than a number, so compare it with equals, not ==.
     */
    private String memberId;
    private String realName;
    private String nickname;
    private String phone;
    /**
     * No constants name its values here, and 0 is also the value of an instance that was never
     * set. So 0 cannot tell an explicit value from a missing one; the same holds for memberStatus
     * and memberType.
     */
    private int sex;
    private String role;
    /**
     * A String, not a date type, so no parsing or format check happens here.
     */
    private String born;
    private String faceMarkUrl;
    private String email;
    private int memberStatus;
    private String memo;
    /**
     * BigDecimal keeps decimal amounts exact. Compare with compareTo rather than equals, since
     * equals also compares scale, so 2.0 and 2.00 are not equal.
     */
    private BigDecimal creditAmount;
    /**
     * Boxed, so it may be null, and auto-unboxing a null throws NullPointerException.
     */
    private Integer usablePoints;
    private BigDecimal backedAmount;
    private int memberType;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getBorn() {
        return born;
    }

    public void setBorn(String born) {
        this.born = born;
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

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public BigDecimal getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(BigDecimal creditAmount) {
        this.creditAmount = creditAmount;
    }

    public Integer getUsablePoints() {
        return usablePoints;
    }

    public void setUsablePoints(Integer usablePoints) {
        this.usablePoints = usablePoints;
    }

    public BigDecimal getBackedAmount() {
        return backedAmount;
    }

    public void setBackedAmount(BigDecimal backedAmount) {
        this.backedAmount = backedAmount;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }
}
