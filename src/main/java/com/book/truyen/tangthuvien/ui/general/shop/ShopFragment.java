/*
 * Shows the shop list and forwards purchases to a ShopContract presenter. The presenter fills
 * items through showItems, and the answer to a purchase comes back as showBuySuccess or showError.
 * items is the one list handed to GeneralAdapter, so it is only cleared and refilled, never
 * replaced.
 */
package com.book.truyen.tangthuvien.ui.general.shop;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.models.ItemShop;
import com.book.truyen.tangthuvien.ui.general.GeneralAdapter;

import app.shop.ShopItem;
import app.shop.purchase.ShopContract;
import app.shop.purchase.ShopPresenter;
import app.shop.purchase.ShopView;
import ui.fragment.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the shop items; a tap buys the item by its id and the server's answer is shown.
 */
public class ShopFragment extends BaseFragment<LoadingView> implements ShopView, GeneralAdapter.OnItemClickListener {

    /**
     * Filled by ShopFragment_ViewBinding from the fragment's view.
     */
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    public GeneralAdapter adapter;
    public List<ShopItem> items = new ArrayList<>();
    public ShopContract presenter;

    public static ShopFragment newInstance() {
        Bundle args = new Bundle();
        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    public void initView() {
        presenter = new ShopPresenter(this);
    }

    @Override
    public void setupListeners(View view) {
        setTitleText("Cửa hàng");
        adapter = new GeneralAdapter(items);
        adapter.setClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        presenter.loadItems();
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        // A reload asks for the whole list again, the same as the first load.
        presenter.loadItems();
    }

    @Override
    public void showItems(List<ItemShop> list) {
        // A null list keeps what is shown, while an empty one clears it.
        if (!isActivityAvailable() || list == null) return;
        items.clear();
        // Each ItemShop is a ShopItem, so the server items go straight into the adapter's list.
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(ShopItem item) {
        presenter.buyItem(item.getId(), item.getName());
    }

    @Override
    public void showBuySuccess(String msg) {
        if (!isActivityAvailable()) return;
        // A new builder on the current activity goes into the inherited dialog field before the
        // message is shown.
        dialog = new AlertDialog.Builder(getActivity());
        showMessageDialog(msg);
    }

    @Override
    public void showError(String msg) {
        // Failures use a snackbar rather than a dialog.
        showSnackbar(msg);
    }
}
