/*
 * Lists news banners fetched from the app's API and opens a banner's link in an in-app web view
 * when it is tapped. initView schedules the first fetch, setupListeners wires the adapter and the
 * click handler, and onLoadData fetches again. Each fetch shows the loading state, then the error
 * state on failure or the content once a non-null list arrives.
 */
package com.book.truyen.tangthuvien.ui.librarys.news;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.models.api.Banner;
import com.thefinestartist.finestwebview.FinestWebView;

import app.ui.adapter.BannerAdapter;
import ui.adapter.ChildClickListener;
import app.network.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NewsFrag extends BaseFragment {
    @BindView(R.id.rvNews)
    public RecyclerView rvNews;

    public BannerAdapter adapter;
    public List<Banner> banners = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void initView() {
        // The first fetch runs after 300 ms; the response handler uses adapter, which
        // setupListeners creates.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                fetchBanners();
            }
        }, 300L);
    }

    @Override
    public void setupListeners(View view) {
        setTitleText("Tin t\u1ee9c");
        
        adapter = new BannerAdapter(rvNews);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        rvNews.setLayoutManager(layoutManager);
        rvNews.setAdapter(adapter);
        // Starts with the empty list; fetchBanners swaps in the response list later.
        adapter.setItems(banners);
        
        adapter.setOnChildClickListener(new ChildClickListener() {
            @Override
            public void onChildClick(ViewGroup parent, View view, int position) {
                // Reads the banners field at click time, so the position indexes the latest list
                // handed to the adapter.
                Banner banner = banners.get(position);
                
                // Opens the banner link with the URL text hidden and the pull-to-refresh and menu
                // icon shown.
                new FinestWebView
                        .Builder(getActivity())
                        .theme(R.style.FinestWebViewTheme)
                        .showUrl(false)
                        .showSwipeRefreshLayout(true)
                        .showIconMenu(true)
                        .show(banner.getLink());
            }
        });
    }

    public final void fetchBanners() {
        showLoading();
        ApplicationTVV.getInstance().getApi().getBanners().enqueue(new ResponseCallback<List<Banner>>() {
            @Override
            public void handleError(Call<List<Banner>> call, Throwable t) {

                showError();
            }

            @Override
            public void handleResponse(String message, Call<List<Banner>> call, Response<List<Banner>> response) {
                // A null body leaves the old list and the loading state unchanged.
                if (response.body() == null) return;
                banners = response.body();
                adapter.setItems(banners);
                showContent();
            }
        });
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        fetchBanners();
    }

}
