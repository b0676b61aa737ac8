/*
 * Builds a shop entry from an id and a name, adding nothing to ShopItem.
 */
package com.book.truyen.tangthuvien.models;

import app.shop.ShopItem;

/**
 * One shop item as the server lists it (keys "id" and "name").
 */
public class ItemShop extends ShopItem {
    public ItemShop(int id, String name) {
        super(id, name);
    }
}
