package app.shop.purchase;

import android.content.Context;

import com.book.truyen.tangthuvien.models.ItemShop;

import ui.fragment.ContentCallback;

import java.util.List;

public interface ShopView extends ContentCallback {
    void showError(String msg);

    void showBuySuccess(String msg);

    /**
     * The presenter calls onLoadStart before fetching items, then onLoadSuccess once a response
     * is in or onLoadEmpty when the request fails.
     */
    @Override
    void onLoadStart();

    @Override
    void onLoadEmpty();

    /**
     * Hosts the loading dialog shown while a purchase is in flight.
     */
    Context getContext();

    void showItems(List<ItemShop> items);

    void showSnackbar(CharSequence msg);
}
