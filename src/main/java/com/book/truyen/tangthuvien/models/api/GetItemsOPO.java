/*
 * Exposes the shop items parsed from the "items" key; this is null when the response omits it.
 */
package com.book.truyen.tangthuvien.models.api;

import com.book.truyen.tangthuvien.models.ItemShop;

import java.util.List;

public class GetItemsOPO extends BaseOPO {
    private List<ItemShop> items;

    public List<ItemShop> getItems() {
        return items;
    }
}
