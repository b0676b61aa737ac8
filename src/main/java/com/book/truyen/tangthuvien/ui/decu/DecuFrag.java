/*
 * Shows the users who nominated a story, together with the current user's vote counts, and lets a
 * logged-in user spend one nomination vote. setStory must run before the view is created, because
 * both the load and the vote read dataStory.getId(). initView fetches the ranking through
 * getUserNominations and fills the adapter and labels that setupListeners built. submitVote posts
 * a signed vote and lowers the cached vote count locally on success.
 */
package com.book.truyen.tangthuvien.ui.decu;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.Wrapper;
import com.book.truyen.tangthuvien.models.api.BaseOPO;
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.ui.account.LoginAct;
import com.book.truyen.tangthuvien.ui.general.shop.ShopFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.config.AppConstants;
import app.network.api.JsonBodies;
import app.network.api.ResponseCallback;
import app.tracking.HashUtil;
import app.tracking.PrefsHelper;
import app.ui.adapter.UserRankAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DecuFrag extends BaseFragment {

    @BindView(R.id.rvDecu)
    public XRecyclerView rvDecu;
    @BindView(R.id.btPhieu)
    public Button btPhieu;
    @BindView(R.id.tvMonth)
    public TextView tvMonth;
    @BindView(R.id.tvAll)
    public TextView tvAll;
    public UserRankAdapter adapter;
    /**
     * Starts empty so the adapter has a list before the response arrives, then is replaced by the
     * server's list.
     */
    public List<User> users = new ArrayList<>();
    public Story dataStory;
    /**
     * Vote count from the last load. It is decremented locally after each accepted vote so the
     * button label stays current without reloading.
     */
    public int votes;

    public DecuFrag() {
        // Required empty public constructor
    }


    public static DecuFrag newInstance(Story story) {
        DecuFrag fragment = new DecuFrag();
        fragment.setStory(story);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_decu;
    }

    @Override
    public void initView() {
        loadVoteInfo();
    }

    @Override
    public void setupListeners(View view) {
        setTitleText(getString(R.string.de_cu));
        adapter = new UserRankAdapter(rvDecu);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        rvDecu.setLayoutManager(manager);
        rvDecu.setRefreshProgressStyle(22);
        rvDecu.setLoadingMoreProgressStyle(7);
        rvDecu.setArrowImageView(R.drawable.iconfont_downgrey);
        rvDecu.setPullRefreshEnabled(true);

        adapter.setItems(users);
        rvDecu.setAdapter(adapter);
    }

    public final void loadVoteInfo() {
        // The request uses the story id from dataStory. The response callback writes into adapter,
        // btPhieu, tvMonth and tvAll.
        ApplicationTVV.getInstance().getApi().getUserNominations("30", 0, dataStory.getId()).enqueue(new ResponseCallback<Wrapper<User>>() {
            @Override
            public void handleResponse(String url, Call<Wrapper<User>> call, Response<Wrapper<User>> response) {
                Wrapper<User> userWrapper = response.body();
                users = userWrapper.getUsers();
                adapter.setItems(users);
                votes = userWrapper.getNomination_votes();
                btPhieu.setText("Có " + userWrapper.getNomination_votes() + " phiếu");
                tvMonth.setText("" + userWrapper.getNominated_month());
                tvAll.setText("" + userWrapper.getCount_nominated());
            }

            // A failed load leaves the list and labels unchanged.
            @Override
            public void handleError(Call<Wrapper<User>> call, Throwable error) {

            }
        });
    }

    public final void setStory(Story story) {
        this.dataStory = story;
    }

    @OnClick(R.id.btPush)
    public void onPush(View view) {
        submitVote();
    }

    @OnClick(R.id.btPhieu)
    public void onPhieu(View view) {
        showConfirmDialog(getString(R.string.string_mua_phieu));
    }

    /**
     * The Yes button always opens ShopFragment, whatever the message says. The dialog is used both
     * for the purchase prompt and for a rejected vote.
     */
    public final void showConfirmDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.app_info));
        builder.setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        getControllerFromActivity().switchFragment(ShopFragment.newInstance(), buildFragmentOptions(ShopFragment.class.getSimpleName()));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * A missing or unreadable stored user leads to LoginAct. Otherwise the request body holds the
     * story id, a vote count of 1 and the user id, with a hash over the token key, story id, "1"
     * and user id in that order.
     */
    public final void submitVote() {
        User user = null;
        try {
            user = (User) PrefsHelper.getInstance().getObject("KEY_USER", "", new User());
        } catch (Exception e) {

        }
        if (user == null) {
            startActivity(new Intent(getActivity(), LoginAct.class));
            return;
        }


        // request signature: hash of the request fields followed by the shared secret
        String textSign = AppConstants.rememberTokenKey + dataStory.getId() + "1" + user.getId();
        String sign = HashUtil.sha256( textSign + "SIGN_SECRET_PLACEHOLDER");
        String body = JsonBodies.nominationVoteBody(dataStory.getId(), 1, user.getId(), sign);
        ApplicationTVV.getInstance().getApi().postNominationVote(body).enqueue(new
                                                                      ResponseCallback<BaseOPO>() {
                                                                          @Override
                                                                          public void handleResponse(String url, Call<BaseOPO> call, Response<BaseOPO> response) {
                                                                              BaseOPO baseOPO = response.body();
                                                                              // An empty response body is ignored.
                                                                              if (baseOPO == null) return;
                                                                              // Status 1 means the vote was accepted: votes 5
                                                                              // becomes 4 and the button reads with 4. Any other
                                                                              // status shows the server's message in the dialog
                                                                              // that leads to the shop.
                                                                              if (baseOPO.getStatus() == 1) {
                                                                                  votes--;
                                                                                  btPhieu.setText("Có " + votes + " phiếu");
                                                                              } else {
                                                                                  showConfirmDialog(baseOPO.getMessage());
                                                                              }
                                                                          }

                                                                          @Override
                                                                          public void handleError(Call<BaseOPO> call, Throwable error) {
                                                                              // A network failure shows the purchase prompt rather
                                                                              // than an error message.
                                                                              showConfirmDialog(getString(R.string.string_mua_phieu));
                                                                          }
                                                                      }

        );
    }
}
