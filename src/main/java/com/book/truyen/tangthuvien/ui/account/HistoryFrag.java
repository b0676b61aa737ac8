/*
 * Lists the shop purchase history. The adapter and vertical list are set up with whatever history
 * list is held at that moment, which may be null. Separately, loadHistory requests the history
 * from the API, and when the response arrives it stores the list and hands it to the same adapter.
 * The callback uses the adapter field, so it relies on setupListeners having created the adapter
 * by then.
 */
package com.book.truyen.tangthuvien.ui.account;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.models.Wrapper;
import com.book.truyen.tangthuvien.models.api.HistoryShop;
import com.book.truyen.tangthuvien.models.api.User;

import app.network.api.ResponseCallback;
import app.tracking.PrefsHelper;
import app.ui.adapter.HistoryAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HistoryFrag extends BaseFragment {

    @BindView(R.id.rvHistory) RecyclerView rvHistory;

    /**
     * Null until the first successful response; it is shared between setupListeners and the
     * network callback.
     */
    private List<HistoryShop> histories;
    private HistoryAdapter adapter;

    @Override
    public void initView() {
        loadHistory();
    }

    @Override public void setupListeners(View view) {
        adapter = new HistoryAdapter(rvHistory);
        LinearLayoutManager rvLayoutManager = new LinearLayoutManager(getActivity());
        rvLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvHistory.setLayoutManager(rvLayoutManager);
        adapter.setItems(histories);
        rvHistory.setAdapter(adapter);
    }

    public final void loadHistory(){
        User user = null;
        try {
            user =
                    (User) PrefsHelper.getInstance().getObject("KEY_USER", null, new User());

        }catch (Exception e){

        }

        // The request is queued asynchronously, and the result comes back through
        // ResponseCallback's handleResponse or handleError.
        ApplicationTVV.getInstance().getApi().getShopHistories().enqueue(new ResponseCallback<Wrapper<HistoryShop>>() {
            @Override public void handleResponse(String requestTag, Call<Wrapper<HistoryShop>> call, Response<Wrapper<HistoryShop>> response) {
                Wrapper<HistoryShop> data = response.body();
                // An empty body leaves the current list untouched. Errors are also ignored, so the
                // screen keeps showing what it had.
                if(data == null)
                    return;
                histories = data.getHistories();
                adapter.setItems(histories);
            }

            @Override public void handleError(Call<Wrapper<HistoryShop>> call, Throwable error) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_history;
    }
}
