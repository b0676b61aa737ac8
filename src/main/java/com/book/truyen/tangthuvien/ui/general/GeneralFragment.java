/*
 * Shows a fixed list of four ranking entries plus game and shop buttons, and opens the matching
 * screen through the parent fragment. setupListeners builds a GeneralAdapter over the shared
 * static rankingItems and registers this fragment as its click listener. A tapped entry's id goes
 * to TopFrag.newInstance, and the shop button pushes a ShopFragment. Both paths navigate only
 * while the activity is available and is a MainActivity, and only if findCallbackParent returns a
 * fragment.
 */
package com.book.truyen.tangthuvien.ui.general;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.ui.MainActivity;
import com.book.truyen.tangthuvien.ui.general.shop.ShopFragment;

import app.shop.ShopItem;
import app.tracking.DebugLog;
import ui.fragment.ContentCallback;

import java.util.ArrayList;
import java.util.List;

public class GeneralFragment extends BaseFragment implements ContentCallback, GeneralAdapter.OnItemClickListener {

    public GeneralAdapter adapter;

    /**
     * Static, so every instance shares these entries. Each id is the tab type TopFrag receives;
     * for example, the third entry carries id 0, which selects TopFrag's case 0 title.
     */
    public static List<ShopItem> rankingItems = new ArrayList<>();

    static {
        rankingItems.add(new ShopItem(1, "Bảng xếp hạng converter"));
        rankingItems.add(new ShopItem(2, "Bảng xếp hạng người dùng"));
        rankingItems.add(new ShopItem(0, "Bảng xếp hạng đại gia"));
        rankingItems.add(new ShopItem(3, "Bảng xếp hạng tiêu phí"));
    }

    public static GeneralFragment newInstance() {
        Bundle args = new Bundle();
        GeneralFragment fragment = new GeneralFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
    }

    @Override
    public void setupListeners(View v) {
        adapter = new GeneralAdapter(rankingItems);
        adapter.setClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_general;
    }

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @OnClick(R.id.btn_game)
    public void onClickGame() {
        DebugLog.logMessage("OnClick Game");
        // Assigns a new builder from the current activity to the inherited dialog field just
        // before showMessageDialog is called.
        dialog = new AlertDialog.Builder(getActivity());
        showMessageDialog("Chức năng này đang được phát triển");
    }

    @OnClick(R.id.btn_shop)
    public void onClickShop() {
        DebugLog.logMessage("OnClick Shop");
        if (isActivityAvailable() && getBaseActivity() instanceof MainActivity) {
            BaseFragment baseFragment = findCallbackParent();
            if (baseFragment != null) {
                baseFragment.addFragment(ShopFragment.newInstance());
            }
        }
    }

    @Override
    public void onItemClick(ShopItem item) {
        DebugLog.logMessage(item.getName());
        if (isActivityAvailable() && getBaseActivity() instanceof MainActivity) {
            BaseFragment baseFragment = findCallbackParent();
            if (baseFragment != null) {
                // The item's id becomes the ranking type that TopFrag requests and titles.
                baseFragment.addFragment(TopFrag.newInstance(item.getId()));
            }
        }
    }
}
