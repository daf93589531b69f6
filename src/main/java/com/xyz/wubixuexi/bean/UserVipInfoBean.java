/*
 * Carries a user's membership state as five plain fields with getters, setters and a toString that
 * prints every field, with no conversion or validation. Unlike the beans in ConfigInfoBean, it
 * does not implement Serializable.
 */
package com.xyz.wubixuexi.bean;

public class UserVipInfoBean {

    /**
     * memberStatus : 是否为会员 1是 2否
     * memberExpireTimeString : 会员到期时间
     * remindRenew : 是否提示续费 1是 2否
     * memberLevel : vip等级
     * memberLeftDays : 到期剩余天数
     */

    int memberStatus;
    /**
     * The expiry is kept as preformatted text, so no date arithmetic happens here; memberLeftDays
     * holds the separate numeric count.
     */
    String memberExpireTimeString;
    /**
     * memberStatus and remindRenew are int, so an instance never given values reads 0, which is
     * neither of the codes 1 and 2; a check for == 2 therefore misses the unset case.
     */
    int remindRenew;
    String memberLevel;
    int memberLeftDays;

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public String getMemberExpireTimeString() {
        return memberExpireTimeString;
    }

    public void setMemberExpireTimeString(String memberExpireTimeString) {
        this.memberExpireTimeString = memberExpireTimeString;
    }

    public int getRemindRenew() {
        return remindRenew;
    }

    public void setRemindRenew(int remindRenew) {
        this.remindRenew = remindRenew;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public int getMemberLeftDays() {
        return memberLeftDays;
    }

    public void setMemberLeftDays(int memberLeftDays) {
        this.memberLeftDays = memberLeftDays;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and ints are not, as in memberStatus=1 and
        // memberLevel='2'; a null string prints as 'null'.
        return "UserVipInfoBean{" +
                "memberStatus=" + memberStatus +
                ", memberExpireTimeString='" + memberExpireTimeString + '\'' +
                ", remindRenew=" + remindRenew +
                ", memberLevel='" + memberLevel + '\'' +
                ", memberLeftDays=" + memberLeftDays +
                '}';
    }
}
