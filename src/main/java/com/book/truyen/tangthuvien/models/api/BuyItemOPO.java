/*
 * Reads the gold, xu and hiden_ads counts by field name; with no setters, only parsing fills them,
 * and missing keys give 0.
 */
package com.book.truyen.tangthuvien.models.api;

public class BuyItemOPO extends BaseOPO {
    private int gold;
    private int xu;
    private int hiden_ads;



    public int getGold() {
        return gold;
    }

    public int getHiden_ads() {
        return hiden_ads;
    }

    public int getXu() {
        return xu;
    }
}
