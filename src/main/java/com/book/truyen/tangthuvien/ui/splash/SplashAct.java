/*
 * Runs the startup screen: it gets a push token, settles a device identifier, trades both with the
 * server for a session token, and then opens MainActivity. onCreate starts the Firebase token
 * request and reads any story handed over by a notification. onResume either goes on at once with
 * a token saved in prefs or sets a 3-second fallback. The successful FCM callback, onResume and
 * the delayed runnable check canProceed before calling initDeviceAndToken, which leads into
 * fetchServerToken. Every server outcome ends in openMainActivity, after at most one retry when
 * the server answers 401.
 */
package com.book.truyen.tangthuvien.ui.splash;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.api.TokenOPO;
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.ui.MainActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import app.config.AppConstants;
import app.network.api.JsonBodies;
import app.network.api.ResponseCallback;
import app.tracking.DeviceUtil;
import app.tracking.LogUtil;
import app.tracking.PrefsHelper;

import java.math.BigInteger;
import java.security.SecureRandom;

import retrofit2.Call;
import retrofit2.Response;

public class SplashAct extends AppCompatActivity {
    public final String tag = SplashAct.class.getSimpleName();

    /**
     * Story from the application cache or the notification extras; loadStoryFromIntent puts it in
     * the cache under "STORY" for later screens.
     */
    public Story story;

    /**
     * Set true by whichever startup path first reaches initDeviceAndToken, so the FCM callback,
     * onResume and the delayed runnable see it and do not start the token request a second time.
     */
    public boolean canProceed = false;

    /**
     * Set before the retry after a 401, so a second 401 falls through to openMainActivity instead
     * of looping.
     */
    public boolean loggedOut = false;

    /**
     * Device identifier sent to the server; initDeviceAndToken fills it from prefs first, then
     * from ANDROID_ID, then from random bytes.
     */
    public String imei;

    /**
     * Returns ANDROID_ID when the platform supplies one and also stores it in imei; otherwise
     * returns 15 random bytes as a hex string of up to 30 digits, without touching the field.
     */
    public final String getDeviceIdString() {
        imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (imei != null) {
            return imei;
        }
        SecureRandom random = new SecureRandom();
        byte bytes[] = new byte[15];
        random.nextBytes(bytes);
        // Signum 1 reads the bytes as a positive magnitude, so there is never a minus sign;
        // leading zero bytes shorten the string.
        return new BigInteger(1, bytes).toString(16);
    }

    public final void requestToken() {
        fetchServerToken();
    }

    public final void openMainActivity() {
        Intent intent = new Intent(SplashAct.this, MainActivity.class);
        // Clear-top with new-task plus finish() keeps the splash screen out of the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the device id and the FCM token to the server. On status 1 it stores the badge count,
     * the remember token and, for users with a real name, the user object. On 401 it clears the
     * stored session and the Facebook login and tries once more. Every other outcome continues to
     * MainActivity.
     */
    public final void fetchServerToken() {
        if (imei == null) {
            imei = randomHex(15);
            PrefsHelper.getInstance().putString("KEY_IMEI", imei);
        }

        // Reads whatever AppConstants.gcmToken holds at this moment; that is null when the
        // 3-second fallback fired before FCM answered and no token was saved earlier.
        String content = JsonBodies.loginTokenBody(DeviceUtil.getImei(getApplicationContext()), AppConstants.gcmToken);
        LogUtil.debug(tag, "Get Token: " + content);
        ApplicationTVV.getInstance().getApi().getToken(content)
                .enqueue(new ResponseCallback<TokenOPO>() {
                    @Override
                    public void handleError(Call<TokenOPO> call, Throwable t) {
                        LogUtil.debug(tag, "Get Token fail");
                        openMainActivity();
                    }

                    @Override
                    public void handleResponse(String message, Call<TokenOPO> call, Response<TokenOPO> response) {
                        // With no body the app starts without a session token.
                        if (response.body() == null) {
                            openMainActivity();
                            return;
                        }
                        if (response.body().getStatus() == 1) {
                            User user = response.body().getImei();
                            if (user != null) {
                                // The badge count is stored for any returned user, including one
                                // without a usable name.
                                PrefsHelper.getInstance().putInt("KEY_BAGDE", user.getBagde());
                                LogUtil.debug(tag, "TOKEN FROM SERVER received");
                                try {
                                    Application app = getApplication();
                                    if (app != null && app instanceof ApplicationTVV) {
                                        LogUtil.error(tag, "TOKEN SET APPLICATION");
                                        // The remember token is kept even for an anonymous user;
                                        // later requests, for example DownloadAct's hashes, read
                                        // it from rememberTokenKey.
                                        AppConstants.rememberTokenKey = user.getRememberToken();
                                        PrefsHelper.getInstance().putString("KEY_TOKEN", user.getRememberToken());
                                    }
                                } catch (Exception e) {
                                    LogUtil.error(tag, e.toString());
                                }
                                // A name that is null, or one non-blank character or fewer after
                                // trimming, means no logged-in account: " A " trims to "A" (length
                                // 1), so the user object is not saved and loadingState keeps its
                                // old value.
                                if (user.getFullName() == null || user.getFullName().trim().length() <= 1)
                                    ;
                                else {
                                    PrefsHelper.getInstance().putObject("KEY_USER", user);
                                    // loadingState holds the user id, which DownloadAct sends as
                                    // the userid query parameter.
                                    AppConstants.loadingState = user.getId();
                                    AppConstants.rememberTokenKey = user.getRememberToken();
                                    PrefsHelper.getInstance().putString("KEY_TOKEN", user.getRememberToken());
                                }
                            } else {
                                LogUtil.debug(tag, "Imei from server is null");
                            }
                        }
                        if (response.body().getStatus() == 401) {
                            // A rejected session wipes the saved user, the token, the in-memory
                            // copies and the Facebook login before the retry asks for a fresh
                            // anonymous token.
                            PrefsHelper.getInstance().remove("KEY_USER");
                            PrefsHelper.getInstance().remove("KEY_TOKEN");
                            AppConstants.loadingState = 0;
                            AppConstants.rememberTokenKey = "";
                            LoginManager.getInstance().logOut();
                            // Retry once after the stored session was rejected
                            if (!loggedOut) {
                                // The flag is set before the recursive call, so the second
                                // request's 401 reaches openMainActivity below.
                                loggedOut = true;
                                fetchServerToken();
                                return;
                            }
                        }
                        openMainActivity();
                    }
                });
    }

    /**
     * On success the token is stored with the "fcm_app::" prefix, both in prefs and in gcmToken. On
     * failure startup continues without it.
     */
    public final void fetchFcmToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A failed token request skips the canProceed check and continues startup
                        // directly, with no FCM token stored.
                        if (!task.isSuccessful()) {
                            LogUtil.warning(tag, "Fetching FCM registration token failed", task.getException());
                            initDeviceAndToken();
                            return;
                        }

                        String token = task.getResult();
                        // The prefix is part of the stored value, so onResume and the server body
                        // both see "fcm_app::" followed by the raw token.
                        token = "fcm_app::" + token;
                        LogUtil.debug("Token FCM", token);
                        PrefsHelper.getInstance().putString("KEY_GCM_TOKEN", token);
                        AppConstants.gcmToken = token;

                        // If onResume's stored token or the 3-second fallback already started
                        // startup, the fresh token is only saved and not acted on again.
                        if (!canProceed) {
                            canProceed = true;
                            initDeviceAndToken();
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title and fullscreen flags are set before setContentView, because window features can't
        // be requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // The FCM request is asynchronous; loadStoryFromIntent runs right away and does not depend
        // on it.
        fetchFcmToken();

        loadStoryFromIntent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A token saved by an earlier launch lets startup proceed without waiting for Firebase.
        String token = PrefsHelper.getInstance().getString("KEY_GCM_TOKEN", null);
        LogUtil.debug("spl", "Token onResum: " + token);
        if (token != null) {
            AppConstants.gcmToken = token;
            if (!canProceed) {
                canProceed = true;
                initDeviceAndToken();
            }
        } else {
            // token is null here, so gcmToken stays empty until the FCM callback sets it.
            AppConstants.gcmToken = token;
            // Fallback after 3000 ms: if FCM has answered by then canProceed is already true and
            // the runnable does nothing; otherwise startup proceeds without a fresh token.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!canProceed) {
                        canProceed = true;
                        initDeviceAndToken();
                    }
                }
            }, 3000);
        }
    }

    /**
     * Picks the device id in order: stored prefs value, then getDeviceIdString. It saves the
     * result so later launches reuse the same id. It starts the server request only while the
     * activity is not finishing.
     */
    public final void initDeviceAndToken() {
        canProceed = true;
        imei = PrefsHelper.getInstance().getString("KEY_IMEI", null);

        if(imei == null) {
            imei = getDeviceIdString();
        }

        if (imei == null) {
            imei = "00000000000011234411"; // default
        }
        PrefsHelper.getInstance().putString("KEY_IMEI", imei);
        // Skips the network call when the activity is already closing, so openMainActivity isn't
        // reached from a dead screen.
        if (!isFinishing()) {
            requestToken();
        }
    }

    /**
     * Prefers a story already in the application cache. Otherwise it reads "NOTIFICATION_STORY"
     * from the extras, caches it and resets pageIndex to 1. Without extras it leaves story null.
     */
    public final void loadStoryFromIntent() {
        story = (Story) ApplicationTVV.getInstance().getCached("STORY");
        if (story == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                return;
            }
            story = (Story) bundle.getSerializable("NOTIFICATION_STORY");
            if (story != null) {
                ApplicationTVV.getInstance().putCached("STORY", story);
                AppConstants.pageIndex = 1;
            }
        }
    }

    /**
     * The result has up to 2 * byteCount hex digits, fewer when leading bytes are zero.
     */
    public String randomHex(int byteCount) {
        SecureRandom random = new SecureRandom();
        byte bytes[] = new byte[byteCount];
        random.nextBytes(bytes);
        // With byteCount 15 there are 120 random bits; when the first byte is 0x00 the string has
        // at most 28 digits.
        return new BigInteger(1, bytes).toString(16);
    }
}
