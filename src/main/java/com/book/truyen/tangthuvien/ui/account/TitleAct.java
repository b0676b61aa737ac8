/*
 * Shows the titles the user can choose and lets one be picked. initView requests the list, and its
 * callback replaces titles and the adapter's items; initData builds the adapter over the
 * still-empty list and registers this activity for child clicks. A click sends the chosen title's
 * id to setUserTitle, and on status 1 the returned user, token and new title list are stored and
 * shown.
 */
package com.book.truyen.tangthuvien.ui.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseActivity;
import com.book.truyen.tangthuvien.models.Wrapper;
import com.book.truyen.tangthuvien.models.api.Title;
import com.book.truyen.tangthuvien.models.api.TitleOPO;

import app.config.AppConstants;
import app.network.api.ResponseCallback;
import app.tracking.LoadingDialog;
import app.tracking.PrefsHelper;
import app.ui.adapter.TitleAdapter;
import ui.adapter.ChildClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TitleAct extends BaseActivity implements ChildClickListener {
  @BindView(R.id.rvTitle)
  public RecyclerView rvTitle;
  public TitleAdapter adapter;
  public List<Title> titles = new ArrayList<>();

  @Override public int getLayoutId() {
    return R.layout.activity_title;
  }

  @Override public void initView() {
    fetchTitles();
  }

  public final void fetchTitles() {
    // The callback writes to adapter, so initData must have created it before the response
    // arrives; errors leave the list as it was.
    ApplicationTVV.getInstance().getApi().getTitles().enqueue(new ResponseCallback<Wrapper<Title>>() {
      @Override public void handleResponse(String tag, Call<Wrapper<Title>> call,
          Response<Wrapper<Title>> response) {
        Wrapper<Title> wrapper = response.body();
        titles = wrapper.getTitles();
        adapter.setItems(titles);
      }

      @Override public void handleError(Call<Wrapper<Title>> call, Throwable t) {

      }
    });
  }

  @Override public void initData() {
    setToolbarTitle("Danh hiệu");

    adapter = new TitleAdapter(rvTitle);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

    rvTitle.setLayoutManager(linearLayoutManager);
    adapter.setItems(titles);
    adapter.setOnChildClickListener(this);

    rvTitle.setAdapter(adapter);

  }

  @Override public void setupListeners() {

  }

  @Override public void onChildClick(ViewGroup viewGroup, View view, int position) {
    // A position outside titles, e.g. 5 when five titles exist, is ignored rather than read.
    if (position >= titles.size()) {
      return;
    }

    final Title title = titles.get(position);
    // Released in the error path and after a non-null body is handled.
    LoadingDialog.getInstance().show(this);

    ApplicationTVV.getInstance().getApi().setUserTitle(title.getId()).enqueue(new ResponseCallback<TitleOPO>() {
      @Override public void handleResponse(String tag, Call<TitleOPO> call,
          Response<TitleOPO> response) {
        TitleOPO opo = response.body();

        if (opo == null) {
          return;
        }

        // Status 1 means the title was set: the user and remember token are saved to prefs, the
        // user id goes into AppConstants.loadingState and the token into rememberTokenKey, and the
        // returned titles replace the list.
        if (opo.getStatus() == 1) {
          PrefsHelper.getInstance().putObject("KEY_USER", opo.getUser());
          AppConstants.loadingState = opo.getUser().getId();
          AppConstants.rememberTokenKey = opo.getUser().getRememberToken();
          PrefsHelper.getInstance().putString("KEY_TOKEN", opo.getUser().getRememberToken());
          titles = opo.getTitles();
          adapter.setItems(titles);
        }

        LoadingDialog.getInstance().release();
        // The server message is shown whatever the status was.
        Toast.makeText(TitleAct.this, opo.getMessage(), Toast.LENGTH_LONG).show();
      }

      @Override public void handleError(Call<TitleOPO> call, Throwable t) {
        LoadingDialog.getInstance().release();
      }
    });

  }
}
