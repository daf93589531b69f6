/*
 * Holds a single float bonus rate behind a getter and setter; if never set, it reads 0.0.
 */
package com.xyz.wubixuexi.bean;

/**
 * Description: 分销等级提成信息
 */
public class BonusBean {
    float bonusRates;

    public float getBonusRates() {
        return bonusRates;
    }

    public void setBonusRates(float bonusRates) {
        this.bonusRates = bonusRates;
    }
}
