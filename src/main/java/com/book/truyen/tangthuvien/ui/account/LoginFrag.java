/*
 * Signs the user in by one of two routes, and both end by caching the account and pulling its
 * followed stories into the local StoryDatabase. The first route is the username/password form:
 * loginWeb returns a user item, which submitUserItem then posts to loginApp. The second is a
 * Facebook login, whose Graph id and name go to registerAccount. On success both save the user,
 * token and badge to PrefsHelper, copy the id and token into AppConstants, and call
 * syncStoriesAfterLogin, which finishes the host activity. callbackManager must exist before
 * setupFacebookLogin registers with it, and onActivityResult feeds it.
 */
package com.book.truyen.tangthuvien.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.OnClick;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.api.AllModel;
import com.book.truyen.tangthuvien.models.api.StoriesOPO;
import com.book.truyen.tangthuvien.models.api.UserTTV;
import com.book.truyen.tangthuvien.models.api.UserWrap;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import app.recent.StoryDatabase;
import app.network.api.JsonBodies;
import app.network.api.ResponseCallback;
import app.tracking.DeviceUtil;
import app.tracking.HashUtil;
import app.tracking.ListUtil;
import app.tracking.LoadingDialog;
import app.tracking.PrefsHelper;
import app.config.AppConstants;
import app.ui.account.RegisterFragment;

import java.sql.Timestamp;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFrag extends BaseFragment implements View.OnClickListener {
  public EditText userNameField;
  public EditText passwordField;
  public LoginButton fbLoginButton;
  public ImageView closeButton;
  public Button loginButton;
  public Button facebookButton;
  /**
   * Created in getLayoutId and fed every activity result in onActivityResult; the Facebook login
   * callback only fires through it.
   */
  public CallbackManager callbackManager;
  /**
   * Built in setupListeners, so it is null until the view is set up; written by
   * syncStoriesAfterLogin.
   */
  public StoryDatabase storyDatabase;

  @Override public void initView() {

  }

  /**
   * Also creates callbackManager here, because setupListeners calls setupFacebookLogin, which
   * registers the LoginButton callback on it.
   */
  @Override public int getLayoutId() {
    callbackManager = CallbackManager.Factory.create();
    return R.layout.frag_login;
  }

  @Override public void setupListeners(View view) {
    closeButton = view.findViewById(R.id.btClose);
    closeButton.setOnClickListener(this);
    loginButton = view.findViewById(R.id.btLogin);
    loginButton.setOnClickListener(this);
    userNameField = view.findViewById(R.id.edUserName);
    passwordField = view.findViewById(R.id.edPassword);
    storyDatabase = new StoryDatabase(getActivity());
    setupFacebookLogin(view);
  }

  /**
   * Runs after a login or registration has already been saved. The request body holds the device
   * IMEI and a SHA-256 of the IMEI with a fixed suffix appended. Every outcome of the request ends
   * by finishing the activity, so the login screen closes whether or not the sync worked.
   */
  public final void syncStoriesAfterLogin() {
    String saltedImei = DeviceUtil.getImei(getActivity()) + "YOUR_API_SALT";
    String token = HashUtil.sha256(saltedImei);
    String imei = DeviceUtil.getImei(getActivity());
    String body = JsonBodies.imeiHashBody(imei, token);
    ApplicationTVV.getInstance().getApi().getFollowedStories(body).enqueue(new ResponseCallback<StoriesOPO>() {
      @Override public void handleResponse(String keyName, Call<StoriesOPO> call, Response<StoriesOPO> response) {
        if (response.body() == null) {
          getActivity().finish();
          return;
        }
        StoriesOPO storiesOPO = response.body();
        // Every returned story is marked followed and bookmarked; stories already in the database
        // get updateFollow instead of a second insertStory.
        if (ListUtil.isNotEmpty(storiesOPO.getListStories())) {
          for (Story story : storiesOPO.getListStories()) {
            story.setFollow(1);
            story.setBookmark(1);
            if (storyDatabase.isStoryStored(story.getId())) {
              story.setFollow(1);
              story.setBookmark(1);
              storyDatabase.updateFollow(story);
            } else {
              storyDatabase.insertStory(story);
            }
          }
        }
        // The activity may be gone by the time the network call returns, hence the null check
        // before finishing.
        if (getActivity() != null) {
          getActivity().finish();
        }
      }

      // A failed sync still closes the screen, since the session was stored before the sync
      // started.
      @Override public void handleError(Call<StoriesOPO> call, Throwable t) {
        if (getActivity() != null) {
          getActivity().finish();
        }
      }
    });
  }

  /**
   * Bound through LoginFrag_ViewBinding, not in setupListeners.
   */
  @OnClick(R.id.btSkip) public void onSkip(View view) {
    getActivity().finish();
  }

  /**
   * Blank or whitespace-only fields are rejected with a snackbar before any request, but the field
   * text is sent as typed. The fixed string arguments identify the client to loginWeb.
   */
  public final void doLogin() {
    if (userNameField.getText().toString().trim().length() < 1) {
      showSnackbar("Bạn chưa nhập tên tài khoản");
      return;
    }
    if (passwordField.getText().toString().trim().length() < 1) {
      showSnackbar("Bạn chưa nhập mật khẩu");
      return;
    }
    LoadingDialog.getInstance().show(getActivity());
    ApplicationTVV.getInstance().getFallbackApi().loginWeb(userNameField.getText().toString(), passwordField.getText().toString(), "android_client", "1.0", "android", "1.0").enqueue(
        new ResponseCallback<UserTTV>() {
          @Override public void handleResponse(String keyName, Call<UserTTV> call, Response<UserTTV> response) {
            UserTTV result = response.body();
            if (result != null) {
              // Status 1 means the credentials were accepted, and the nested user item moves on to
              // the app login. Any other status shows the server message if there is one, else a
              // generic failure text.
              if (result.getStatus() == 1) {
                submitUserItem(result.getUser());
              } else if (result.getMessage() != null) {
                showSnackbar(result.getMessage() + "");
              } else {
                showSnackbar("Đăng nhập thất bại");
              }
            } else {
              showSnackbar("Đăng nhập thất bại");
            }
          }

          // A transport failure shows a toast instead of a snackbar, guarded in case the fragment
          // has detached.
          @Override public void handleError(Call<UserTTV> call, Throwable t) {
            if (getActivity() != null) {
              Toast.makeText(getActivity(), "Đăng nhập thất bại", Toast.LENGTH_SHORT).show();
            }
          }
        });
  }

  /**
   * This is the second step of the password login: the user item is stamped with
   * AppConstants.gcmToken and a device id, then posted to loginApp.
   */
  public final void submitUserItem(UserTTV.UserTTVItem userItem) {
    LoadingDialog.getInstance().show(getActivity());
    userItem.setToken_adr(AppConstants.gcmToken);
    // Without an IMEI, the device id is the current time in milliseconds as a decimal string;
    // wrapping it in Timestamp and calling getTime gives back the same millisecond value.
    if (DeviceUtil.getImei(FacebookSdk.getApplicationContext()) != null) {
      userItem.setImei(DeviceUtil.getImei(FacebookSdk.getApplicationContext()));
    } else {
      userItem.setImei(new Timestamp(System.currentTimeMillis()).getTime() + "");
    }
    ApplicationTVV.getInstance().getApi().loginApp(userItem).enqueue(new ResponseCallback<UserWrap>() {
      @Override public void handleResponse(String keyName, Call<UserWrap> call, Response<UserWrap> response) {

        UserWrap result = response.body();
        if (result.getStatus() == 1) {
          // Session state lives in two places, the persisted prefs (KEY_USER, KEY_TOKEN,
          // KEY_BAGDE) and the in-memory AppConstants fields; AppConstants.loadingState receives
          // the user id.
          PrefsHelper.getInstance().putObject("KEY_USER", result.getUser());
          AppConstants.loadingState = result.getUser().getId();
          AppConstants.rememberTokenKey = result.getUser().getRememberToken();
          PrefsHelper.getInstance().putString("KEY_TOKEN", result.getUser().getRememberToken());
          PrefsHelper.getInstance().putInt("KEY_BAGDE", result.getUser().getBagde());
          syncStoriesAfterLogin();
        } else {
          showSnackbar(result.getMessage());
        }
      }

      @Override public void handleError(Call<UserWrap> call, Throwable t) {
        showSnackbar("Đăng nhập thất bại");
      }
    });
  }

  /**
   * Sends the Facebook id and name with the same IMEI-or-timestamp device id that submitUserItem
   * uses. This uses a plain Retrofit Callback and releases the loading dialog itself on both
   * outcomes; success stores the session the same way as submitUserItem.
   */
  public final void registerAccount(final String fb_id, final String name) {
    String imei = "";
    if (DeviceUtil.getImei(FacebookSdk.getApplicationContext()) != null) {
      imei = DeviceUtil.getImei(FacebookSdk.getApplicationContext());
    } else {
      imei = new Timestamp(System.currentTimeMillis()).getTime() + "";
    }
    ApplicationTVV.getInstance().getApi().registerAccount(fb_id, name, imei, AppConstants.gcmToken).enqueue(new Callback<AllModel>() {
      @Override public void onResponse(Call<AllModel> call, Response<AllModel> response) {
        LoadingDialog.getInstance().release();
        if (response.body() == null) {
          showSnackbar("Có lỗi xảy ra ở quá trình đăng ký");
          return;
        }
        AllModel result = response.body();
        if (result.getStatus() == 1) {
          PrefsHelper.getInstance().putObject("KEY_USER", result.getUser());
          AppConstants.loadingState = result.getUser().getId();
          AppConstants.rememberTokenKey = result.getUser().getRememberToken();
          PrefsHelper.getInstance().putString("KEY_TOKEN", result.getUser().getRememberToken());
          PrefsHelper.getInstance().putInt("KEY_BAGDE", result.getUser().getBagde());
          syncStoriesAfterLogin();
        } else {
          showSnackbar(result.getMessage());
        }
      }

      @Override public void onFailure(Call<AllModel> call, Throwable t) {
        LoadingDialog.getInstance().release();
        showSnackbar("Có lỗi xảy ra ở quá trình đăng ký");
      }
    });
  }

  /**
   * Any unexpired Facebook session is logged out first, so each attempt goes through a fresh
   * Facebook login. setFragment makes the SDK start its login from this fragment, so the result
   * comes back to this fragment's onActivityResult.
   */
  public final void setupFacebookLogin(View view) {
    final boolean isLoggedIn = AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired();
    if (isLoggedIn) {
      LoginManager.getInstance().logOut();
    }
    facebookButton = view.findViewById(R.id.fb);
    facebookButton.setOnClickListener(this);

    fbLoginButton = view.findViewById(R.id.login_button);
    fbLoginButton.setFragment(this);

    //create callback to get your registered user details
    fbLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
      @Override public void onSuccess(LoginResult loginResult) {
        LoadingDialog.getInstance().show(getActivity());
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
          @Override public void onCompleted(JSONObject object, GraphResponse response) {
            String name = "";
            String id = "";
            // If the Graph call returns no object, or a field is missing, registerAccount still
            // runs. Whatever was read before a JSONException is kept and the rest stays an empty
            // string.
            if (object != null) {
              try {
                id = object.getString("id");
                name = object.getString("name");
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
            registerAccount(id, name);
          }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
      }

      // Cancelling or failing the Facebook login leaves the screen as it is.
      @Override public void onCancel() {
      }

      @Override public void onError(FacebookException e) {
      }
    });
  }

  /**
   * The Facebook login result arrives here and must be passed to callbackManager, or the
   * registered FacebookCallback never fires.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btLogin:
        doLogin();
        break;
      case R.id.btClose:
        getActivity().finish();
        break;
      // The fb Button is the one the user taps; it forwards the tap to the SDK LoginButton, which
      // starts the Facebook flow.
      case R.id.fb:
        fbLoginButton.performClick();
        break;
    }
  }

  /**
   * Switches the host activity's controller to RegisterFragment, tagged with that class's simple
   * name.
   */
  @OnClick(R.id.btRegister) public void onRegister(View view) {
    getControllerFromActivity().switchToClass(RegisterFragment.class, buildFragmentOptions(RegisterFragment.class.getSimpleName()));
  }
}
