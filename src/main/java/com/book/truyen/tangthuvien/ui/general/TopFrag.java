/*
 * Shows one ranking of users, chosen by an integer type, in a pull-to-refresh list. The type comes
 * from newInstance and is read back from the arguments in initData. setupListeners uses it to pick
 * the title and set up the TopUserAdapter and list. refresh requests the ranked users for that
 * type: on success it replaces the users list and hands it to the adapter, and on failure it shows
 * the error state. It runs from a delayed post in initView, from pull-to-refresh, from onReload
 * and from onResume.
 */
package com.book.truyen.tangthuvien.ui.general;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.models.Wrapper;
import com.book.truyen.tangthuvien.models.api.User;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.ui.adapter.TopUserAdapter;
import app.network.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TopFrag extends BaseFragment {

    /**
     * The type is kept in the arguments bundle too, so a fragment the system recreates reads it
     * back in initData.
     */
    public static TopFrag newInstance(int type) {
        TopFrag frag = new TopFrag();
        frag.setTabType(type);
        Bundle args = new Bundle();
        args.putInt("KEY_TAB_TYPE", type);
        frag.setArguments(args);
        return frag;
    }

    @BindView(R.id.rvTop)
    public XRecyclerView rvTop;

    public TopUserAdapter adapter;
    public List<User> users = new ArrayList<>();
    public int tabType;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_top;
    }

    @Override
    public void initData() {
        super.initData();
        // Reads the key written in newInstance; if the key were absent, Bundle.getInt would return
        // 0 and select the case 0 ranking.
        tabType = getArguments().getInt("KEY_TAB_TYPE");
    }

    @Override
    public void initView() {
        // The Runnable is posted with a 300 ms delay to the Looper of the thread calling initView,
        // so refresh runs later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 300);
    }

    @Override
    public void setupListeners(View v) {
        // Types outside 0 to 3 match no case and leave the title unchanged.
        switch (tabType) {
            case 0:
                setTitleText("Top đại gia");
                break;
            case 1:
                setTitleText("Top converter tháng");
                break;
            case 2:
                setTitleText("Top người dùng");
                break;
            case 3:
                setTitleText("Top tiêu phí vàng tháng");
                break;

        }
        adapter = new TopUserAdapter(rvTop);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvTop.setLayoutManager(layoutManager);
        rvTop.setRefreshProgressStyle(22);
        rvTop.setLoadingMoreProgressStyle(7);
        rvTop.setArrowImageView(R.drawable.iconfont_downgrey);
        rvTop.setPullRefreshEnabled(true);
        adapter.setItems(users);
        rvTop.setAdapter(adapter);

        rvTop.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    public final void refresh() {
        showLoading();
        // Passes the fixed arguments "10" and 0 along with the current tabType, so each call
        // fetches the same slice of the chosen ranking.
        ApplicationTVV.getInstance().getApi().getRankedUsers("10", 0, tabType).enqueue(new ResponseCallback<Wrapper<User>>() {
            @Override
            public void handleResponse(String tag, Call<Wrapper<User>> call, Response<Wrapper<User>> response) {
                Wrapper<User> wrapper = response.body();

                // Replaces the field with the response's list rather than filling the old one, so
                // the adapter must be given the new reference on the next line.
                users = wrapper.getUsers();
                adapter.setItems(users);
                TopFrag.this.hideLoading();
                rvTop.refreshComplete();
            }

            @Override
            public void handleError(Call<Wrapper<User>> call, Throwable t) {
                TopFrag.this.showError();
                // The pull indicator is ended on failure too, or it would keep spinning.
                rvTop.refreshComplete();
            }
        });
    }

    @Override
    public void onReload() {
        refresh();
    }

    public final void setTabType(int tabType) {
        this.tabType = tabType;
    }

    // Reload the ranking each time this lifecycle callback runs.
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }
}
