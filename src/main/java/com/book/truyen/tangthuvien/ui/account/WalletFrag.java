/*
 * Shows the saved user's wallet: two balances and a history list. setupListeners creates the
 * history adapter and dialog builder, while initView starts fetchWallet, whose callback fills
 * histories, the adapter and both counters. The two buttons open message dialogs through the base
 * fragment.
 */
package com.book.truyen.tangthuvien.ui.account;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.models.api.Wallet;

import androidx.appcompat.app.AlertDialog;

import app.network.api.ApiService;
import app.network.api.JsonBodies;
import app.network.api.ResponseCallback;
import app.tracking.PrefsHelper;
import app.ui.adapter.WalletHistoryAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WalletFrag extends BaseFragment {
    @BindView(R.id.rvHistory)
    public RecyclerView rvHistory;
    public List<Wallet.History> histories;
    public WalletHistoryAdapter historyAdapter;
    @BindView(R.id.tvGold)
    public TextView tvGold;
    @BindView(R.id.tvXu)
    public TextView tvXu;

    @Override
    public int getLayoutId() {
        return R.layout.frag_wallet;
    }

    @Override
    public void initView() {
        fetchWallet();
    }


    @Override
    public void setupListeners(View view) {
        historyAdapter = new WalletHistoryAdapter(rvHistory);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        rvHistory.setLayoutManager(linearLayoutManager);
        // histories stays null until the wallet response arrives, so the adapter first receives
        // null.
        historyAdapter.setItems(histories);
        rvHistory.setAdapter(historyAdapter);

        dialog = new AlertDialog.Builder(getActivity());
    }

    public final void fetchWallet() {
        User account = null;
        try {
            // A missing or unreadable saved user leaves account null and skips the fetch.
            account = (User) PrefsHelper.getInstance().getObject("KEY_USER", null, new User());
        } catch (Exception e) {
        }
        if (account == null) {
            return;
        }

        // A separate Retrofit service is built on each fetch against JsonBodies.mobileUrl with
        // Gson conversion, not the application's shared API object.
        final ApiService mobileWebService = new Retrofit.Builder().baseUrl(JsonBodies.mobileUrl)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        mobileWebService.getWalletHistory(account.getId()).enqueue(new ResponseCallback<Wallet>() {
            @Override
            public void handleResponse(String tag, Call<Wallet> call, Response<Wallet> response) {
                Wallet wallet = response.body();
                if (wallet == null) {
                    return;
                }

                // The history list is replaced, not merged, on each successful response.
                histories = wallet.getData().getHistory();
                historyAdapter.setItems(histories);
                // Concatenation turns the number into text, so setText does not read it as a
                // string resource id.
                tvXu.setText(wallet.getData().getXu() + "");
                tvGold.setText(wallet.getData().getGold() + "");
            }

            @Override
            public void handleError(Call<Wallet> call, Throwable t) {
            }
        });
    }

    @OnClick(R.id.btGold)
    public void onGold(View view) {
        showMessageDialog("Bạn có thể kiếm VÀNG bằng cách nạp tiền");
    }

    @OnClick(R.id.btXU)
    public void onXu(View view) {
        showMessageDialog("Bạn có thể kiếm Thạch bằng cách convert hoặc dịch truyện tại stories.example");
    }
}
