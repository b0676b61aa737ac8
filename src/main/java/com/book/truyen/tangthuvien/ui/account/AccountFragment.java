/*
 * Shows the account screen as a sectioned list and routes each row tap by its (section, position)
 * pair. Routes include the profile, settings, the user's posted or commented stories, top-up,
 * wallet, history, policy, rating, contact, email and logout. The current user is read from
 * preferences in setupListeners and again in onStart, and onResume pushes it into the adapter.
 * Most actions need a logged-in user and otherwise open the login screen. Nested screens are only
 * added when the host is MainActivity and a callback parent fragment exists. Top-up goes through
 * the cached version model, which decides between an in-app web page, a choice dialog, or a
 * message.
 */
package com.book.truyen.tangthuvien.ui.account;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.adapters.AccountAdapter;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.models.VersionModel;
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.ui.MainActivity;
import com.book.truyen.tangthuvien.ui.account.IAP.BillingAct;
import com.book.truyen.tangthuvien.ui.account.setting.SettingAct;
import com.book.truyen.tangthuvien.ui.librarys.all.SeeAllFragment;
import com.facebook.login.LoginManager;
import com.thefinestartist.finestwebview.FinestWebView;

import app.config.AppConstants;
import app.network.api.JsonBodies;
import app.tracking.PrefsHelper;
import ui.fragment.ContentCallback;

public class AccountFragment extends BaseFragment
    implements ContentCallback, AccountAdapter.OnItemClickListener {

  /**
   * List of account rows; the adapter renders them based on the current user.
   */
  @BindView(R.id.recycler) RecyclerView recycler;

  private AccountAdapter adapter;
  /**
   * Null means logged out. It is refreshed from preferences in setupListeners and onStart, and set
   * to null on logout.
   */
  private User user;

  public static AccountFragment newInstance() {
    Bundle args = new Bundle();
    AccountFragment fragment = new AccountFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The adapter is created with whatever user preferences hold at this point. Later changes reach
   * it through setUser.
   */
  @Override public void setupListeners(View rootView) {
    this.user =
        (User) PrefsHelper.getInstance().getObject("KEY_USER", null, new User());
    hideBackButton();
    setTitleText(getString(R.string.account_string));
    adapter = new AccountAdapter(getActivity(), user);
    adapter.setListener(this);
    recycler.setAdapter(adapter);
    LinearLayoutManager rvLayoutManager = new LinearLayoutManager(getActivity());
    recycler.setLayoutManager(rvLayoutManager);
  }

  @Override public void initView() {

  }

  @Override public void initData() {

  }

  @Override public int getLayoutId() {
    return R.layout.fragment_account;
  }

  @Override public void onActivityReady() {

  }

  @Override public void onViewReady(View view) {

  }

  /**
   * Chọn hình thức nạp tài
   */
  public final void showPaymentDialog(){
    // Precondition: the version model is cached. The only caller shown checks it for null before
    // calling this.
    final VersionModel versionModel = (VersionModel) ApplicationTVV.getInstance().getCached(AppConstants.versionKey);
    // A hidden-in-app value of 1 skips the choice dialog and opens the web top-up page for this
    // user straight away.
    if(versionModel.getHidenInApp() == 1){
      new FinestWebView.Builder(getActivity())
              .theme(R.style.FinestWebViewTheme)
              .showUrl(false)
              .showSwipeRefreshLayout(false)
              .showIconMenu(false)
              .show(JsonBodies.mobileUrl + "/nap-xu-mobile?user_id="+user.getId());
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("Chọn hình thức thanh toán");
    builder.setItems(new CharSequence[]
            {"Ngân hàng, thẻ cào, visa", "Google Billing (Phí 30%)", "Đóng"}, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // The 'which' argument contains the index position
        // of the selected item
        switch (which){
          case 0:
            // With the iap flag at 1, the bank/card option only shows a notice instead of opening
            // the web page.
            if(versionModel.getIap() == 1){
              showSnackbar("Hình thức này hiện đang chờ cấp phép");
            }else{
              new FinestWebView.Builder(getActivity())
                      .theme(R.style.FinestWebViewTheme)
                      .showUrl(false)
                      .showSwipeRefreshLayout(false)
                      .showIconMenu(false)
                      .show(JsonBodies.mobileUrl + "/nap-xu-mobile?user_id="+user.getId());
            }
            break;
          // The second option hands over to the separate billing activity.
          case 1:
            Intent intent = new Intent(getActivity(), BillingAct.class);
            startActivity(intent);
            break;
          case 2: dialog.dismiss();break;
        }
      }
    });
    builder.create().show();
  }

  /**
   * Sections and positions follow the adapter's row layout. In sections 1 to 3, position 0 has no
   * action, and in section 4 only position 1 (logout) does.
   */
  @Override public void onItemClick(int section, int position) {
    switch (section) {
      case 0:
        if (position == 0) {
          if (user != null)
            ProfileAct.start(getActivity());
          else
            LoginAct.startLogin(getActivity());
        }
        break;
      case 1:
        switch (position) {
          // Settings is the one action in this section that does not need a logged-in user.
          case 1:
            SettingAct.start(getActivity());
            break;
          case 2:
            if (user != null)
              startActivity(new Intent(getActivity(), TitleAct.class));
            else
              LoginAct.startLogin(getActivity());
            break;
          case 3:
            // If the activity is gone, the host is not MainActivity, or no callback parent is
            // found, the tap does nothing at all, not even the login redirect.
            if (user != null) {
              if (isActivityAvailable() && getBaseActivity() instanceof MainActivity) {
                BaseFragment fragment = findCallbackParent();
                if (fragment != null) {
                  // Unlike the other nested screens, this one goes through addFragmentInternal
                  // with options tagged by SeeAllFragment's simple name. The user's id is passed
                  // as a string.
                  fragment.addFragmentInternal(
                      SeeAllFragment.newInstance("Truyện đã đăng",
                          "STORY_BY_CONVERTER", "" + user.getId()),
                      buildFragmentOptions(SeeAllFragment.class.getSimpleName()));
                }
              }
            } else
              LoginAct.startLogin(getActivity());
            break;
          case 4:
            if (user != null) {
              if (isActivityAvailable() && getBaseActivity() instanceof MainActivity) {
                BaseFragment fragment = findCallbackParent();
                if (fragment != null) {
                  fragment.addFragment(SeeAllFragment.newInstance("TRUYỆN ĐÃ BÌNH LUẬN", "Comment",
                      "none"));
                }
              }
            } else
              LoginAct.startLogin(getActivity());
            break;
        }
        break;
      case 2:
        switch (position) {
          case 1:
            if (user != null) {
              VersionModel versionModel = (VersionModel) ApplicationTVV.getInstance().getCached(AppConstants.versionKey);
              // A missing cached version model gets a no-internet/maintenance toast. An isnap
              // value other than 1 shows the server's own message instead of the payment dialog.
              if (versionModel == null){
                Toast.makeText(getActivity(), "Không có internet hoặc hệ thống đang bảo trì", Toast.LENGTH_LONG).show();
              }else if (versionModel.getIsnap() != 1) {
                Toast.makeText(getActivity(), versionModel.getMessage_nap(), Toast.LENGTH_LONG).show();
              }else {
                showPaymentDialog();
              }

            } else
              LoginAct.startLogin(getActivity());
            break;
          case 2:
            if (user != null) {
              if (isActivityAvailable() && getBaseActivity() instanceof MainActivity) {
                BaseFragment fragment = findCallbackParent();
                if (fragment != null) {
                  fragment.addFragment(
                      new WalletFrag());
                }
              }
            } else
              LoginAct.startLogin(getActivity());
            break;
          case 3:
            if (user != null){
              if (isActivityAvailable() && getBaseActivity() instanceof MainActivity) {
                BaseFragment fragment = findCallbackParent();
                if (fragment != null) {
                  fragment.addFragment(
                      new HistoryFrag());
                }
              }
            } else
              LoginAct.startLogin(getActivity());
            break;
        }
        break;
      case 3:
        switch (position) {
          case 1:
            Intent intentPolicy =
                new Intent(Intent.ACTION_VIEW);
            intentPolicy.setData(Uri.parse("http://www.books.example/policy/privacy_mobile.html"));
            startActivity(intentPolicy);
            break;
          case 2:
            String appPackageName =
                getActivity().getPackageName();
            try {
              // Tries the store app's market scheme first. When no activity can handle it, it
              // falls back to the web store page for the same package.
              startActivity(new Intent(Intent.ACTION_VIEW,
                  Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
              startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                  "https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            break;
          case 3:
            startActivity(new Intent(getActivity(), ContactAct.class));
            break;
          case 4:
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            String[] emailTo = { "contact@support.example" };
            // The message/rfc822 type narrows the chooser to email apps. If none is installed, a
            // toast is shown instead of crashing.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, emailTo);
            // The subject carries the device's Android release string.
            String emailSubject = "Gửi từ Android " + Build.VERSION.RELEASE + " " + 32;
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);

            try {
              startActivity(
                  Intent.createChooser(emailIntent, "Gửi mail..."));
            } catch (ActivityNotFoundException ex) {
              Toast.makeText(getActivity(), "There are no email clients installed.",
                  Toast.LENGTH_SHORT).show();
            }
            break;
        }
        break;
      case 4:
        if (position == 1) {
          new AlertDialog.Builder(getContext()).setTitle("Book Reader")
              . setMessage("Bạn chắc chắn muốn đăng xuất?")
              .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // Logout ends the Facebook login session and deletes the stored user and token.
                  // Because KEY_USER is removed, the next onStart also reads null.
                  LoginManager.getInstance().logOut();
                  PrefsHelper.getInstance().remove("KEY_USER");
                  PrefsHelper.getInstance().remove("KEY_TOKEN");
                  // The in-memory id and token go too, as the API client reuses them.
                  AppConstants.loadingState = 0;
                  AppConstants.rememberTokenKey = "";
                  dialog.dismiss();
                  // Clearing the field and passing null to the adapter turns the list to its
                  // logged-out form without reloading the fragment.
                  user = null;
                  adapter.setUser(user);
                }
              }) .setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          }).show();
        }
        break;
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Runs after onStart has re-read preferences, so the adapter sees a login or logout that
    // happened in another activity.
    adapter.setUser(user);
  }

  @Override public void onStart() {
    super.onStart();
    this.user =
        (User) PrefsHelper.getInstance().getObject("KEY_USER", null, new User());
  }
}
