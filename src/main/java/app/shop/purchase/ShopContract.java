/*
 * Presenter actions for the shop: loading the item list and buying an item.
 */
package app.shop.purchase;

import ui.fragment.LoadingView;

public interface ShopContract extends LoadingView {
    void loadItems();

    void buyItem(int position, String name);
}
