/*
 * Plain holder for one price option. The dialog's selection and recommendation marks sit as
 * booleans beside the item data.
 */
package com.xyz.wubixuexi.bean;

/**
 * One item for sale in the pay dialog: what is bought (memberLevel), its title and price.
 */
public class VipPriceBean {
    private int effectMonth;
    private boolean select;
    private boolean recommend;
    /**
     * A string key for the level bought; its value is not checked here.
     */
    private String memberLevel;
    private String title;
    /**
     * Kept as text, so it is shown as received; no arithmetic is done on it here.
     */
    private String price;

    public void setEffectMonth(int effectMonth) {
        this.effectMonth = effectMonth;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
