/*
 * Drives the login activity and the account screens under Robolectric against the inherited stub
 * server, and checks both the requests that leave and what ends up in PrefsHelper, StoryDatabase
 * and the views. The login tests fill the two fields through the login helper, tap the button, and
 * then poll with waitUntil. They wait either for the activity to finish or for a snackbar or
 * dialog text, because the answers come after the tap returns. The register tests first tap the
 * login screen's register button so RegisterFragment is attached, and the register helper then
 * finds that form by type. The profile, title and billing tests call signIn first so those screens
 * read a stored user.
 */
package com.book.truyen.tangthuvien.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.book.truyen.tangthuvien.AppTestSupport;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.ui.account.IAP.BillingAct;
import com.facebook.FacebookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import app.recent.StoryDatabase;
import app.tracking.LoadingDialog;
import app.tracking.PrefsHelper;
import app.ui.account.RegisterFragment;

/** The login screen's jobs and the account screens that open on their own: profile, settings, titles, in-app billing. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestSupport {

    /**
     * Reads back the user the app saved under KEY_USER, so tests can compare its fields with the
     * server fixture; the cast assumes getObject hands back a User.
     */
    static User storedUser() {
        return (User) PrefsHelper.getInstance().getObject("KEY_USER", null, new User());
    }

    /**
     * Scans only the activity's top-level fragments and returns the first one of the given type,
     * or null when none is attached; the register tests rely on that null after the form closes.
     */
    private static <T extends Fragment> T fragment(LoginAct login, Class<T> type) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /**
     * Builds and sets up a fresh LoginAct on every call, so each case starts from empty fields; it
     * returns right after the tap without waiting for any answer.
     */
    private static LoginAct login(String name, String password) {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((EditText) login.findViewById(R.id.edUserName)).setText(name);
        ((EditText) login.findViewById(R.id.edPassword)).setText(password);
        tap(login.findViewById(R.id.btLogin));
        return login;
    }

    @Test
    public void logInWithNameAndPassword() {
        LoginAct login = login("lamphong", "matkhau123");
        // The screen finishing is the test's signal that the whole chain is done, so stored state
        // is read only after it.
        waitUntil(login::isFinishing);

        // Two requests in turn: the web check carries the typed username, then the app login
        // carries user id 1 in its JSON body.
        assertEquals("lamphong", server.lastRequest("check_login_ttv_web").param("username"));
        assertTrue(server.lastRequest("login_ttv_app").body.contains("\"userid\":1"));
        User user = storedUser();
        assertEquals("Lâm Phong", user.getFullName());
        // The token is stored a second time under its own key and must match the stored user's
        // remember token.
        assertEquals(user.getRememberToken(), PrefsHelper.getInstance().getString("KEY_TOKEN", ""));
        // lamphong follows stories 1, 2 and 4 on the server; they are now in the local bookcase.
        StoryDatabase db = new StoryDatabase(login);
        assertEquals(1, db.getStory(4).getFollow());
        assertEquals(3, db.getFavoriteStories().size());
    }

    @Test
    public void loginRefusesEmptyFieldsThenShowsServerMessage() {
        // A name of a single space counts as empty, so the check ignores whitespace.
        LoginAct login = login(" ", "x");
        assertEquals("Bạn chưa nhập tên tài khoản", snackbar(login));
        login = login("lamphong", "");
        assertEquals("Bạn chưa nhập mật khẩu", snackbar(login));
        // Field errors must stop before any request whose path contains "login" goes out.
        assertTrue(server.requests().stream().noneMatch(r -> r.path.contains("login")));

        LoginAct wrong = login("lamphong", "sai");
        waitUntil(() -> "Sai tên tài khoản hoặc mật khẩu".equals(snackbar(wrong)));
        assertFalse(wrong.isFinishing());
        // The refused web check means the app login is never sent and nothing is stored; the
        // loading dialog may be gone or never made, and both pass.
        assertNull(server.lastRequest("login_ttv_app"));
        assertNull(PrefsHelper.getInstance().getString("KEY_USER", null));
        assertFalse(LoadingDialog.getInstance().dialog != null && LoadingDialog.getInstance().dialog.isShowing());
    }

    @Test
    public void loginSaysSoWhenTheAppLoginFails() {
        // Only the second step fails, so the web check succeeds and the failure message comes from
        // the app login.
        server.failPath("login_ttv_app");
        LoginAct login = login("lamphong", "matkhau123");
        waitUntil(() -> "Đăng nhập thất bại".equals(snackbar(login)));
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginClosedWhileStorySyncFails() {
        server.failPath("get_stories_follow");
        // The controller is kept, unlike the login helper, so the test can drive the screen
        // through pause, stop and destroy while the login runs.
        ActivityController<LoginAct> screen = Robolectric.buildActivity(LoginAct.class).setup();
        ((EditText) screen.get().findViewById(R.id.edUserName)).setText("lamphong");
        ((EditText) screen.get().findViewById(R.id.edPassword)).setText("matkhau123");
        // The screen is closed at once; the login goes on and its story sync fails.
        screen.get().findViewById(R.id.btLogin).performClick();
        screen.get().findViewById(R.id.btClose).performClick();
        screen.pause().stop().destroy();
        // After settling, the user is still stored and the follow sync was still asked for, so a
        // destroyed screen must neither stop the chain nor crash it.
        settle();
        assertEquals("Lâm Phong", storedUser().getFullName());
        assertNotNull(server.lastRequest("get_stories_follow"));
    }

    @Test
    public void facebookLoginRegistersThroughTheApp() {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        tap(login.findViewById(R.id.fb));
        // The SDK's own login screen is the sign-in service; it can't sign in here.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), asked.intent.getComponent().getClassName());

        // What the graph callback hands on: without an answer, empty id and name.
        LoginFrag frag = fragment(login, LoginFrag.class);
        // Calling registerAccount directly with an empty id gives the failure snackbar and keeps
        // the screen open.
        frag.registerAccount("", "");
        waitUntil(() -> "Đăng nhập Facebook thất bại".equals(snackbar(login)));
        assertFalse(login.isFinishing());

        // A real id registers through "register" with fbid; the fixture gives id 12, which must
        // then appear as the userid header of the follow sync.
        frag.registerAccount("100200300", "Thu Hà");
        waitUntil(login::isFinishing);
        assertEquals("100200300", server.lastRequest("register").param("fbid"));
        assertEquals(12, (int) storedUser().getId());
        assertEquals(storedUser().getRememberToken(), PrefsHelper.getInstance().getString("KEY_TOKEN", ""));
        assertEquals("12", server.lastRequest("get_stories_follow").header("userid"));
    }

    @Test
    public void skipLoginClosesTheScreen() {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        tap(login.findViewById(R.id.btSkip));
        // Skipping closes at once and stores no user.
        assertTrue(login.isFinishing());
        assertNull(PrefsHelper.getInstance().getString("KEY_USER", null));
    }

    /**
     * Needs RegisterFragment already attached, or fragment returns null and getView throws; it
     * returns the form so callers can reach its close button.
     */
    private static View register(LoginAct login, String name, String password, String again, String email) {
        View form = fragment(login, RegisterFragment.class).getView();
        ((EditText) form.findViewById(R.id.edUserName)).setText(name);
        ((EditText) form.findViewById(R.id.edPassword)).setText(password);
        ((EditText) form.findViewById(R.id.edPassAgain)).setText(again);
        ((EditText) form.findViewById(R.id.edEmail)).setText(email);
        tap(form.findViewById(R.id.btRegister));
        return form;
    }

    @Test
    public void registerShowsServerAnswerAndGoesBack() {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        tap(login.findViewById(R.id.btRegister));
        register(login, "nguoimoi", "matkhau9", "matkhau9", "moi@mail.example");
        // The success message is shown in a dialog, and only its start is matched.
        waitUntil(() -> dialogMessage() != null && dialogMessage().startsWith("Đăng ký thành công"));
        assertEquals("moi@mail.example", server.lastRequest("register_ttv_web_api_vbb").param("email"));

        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming the dialog removes the form.
        assertNull(fragment(login, RegisterFragment.class));
    }

    @Test
    public void registerClosedBeforeTheAnswer() {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        tap(login.findViewById(R.id.btRegister));
        // Closing right after the tap leaves the request in flight; after settling the form stays
        // gone and the request was still sent.
        register(login, "khachmoi", "matkhau9", "matkhau9", "khach@mail.example").findViewById(R.id.btClose).performClick();
        settle();
        assertNull(fragment(login, RegisterFragment.class));
        assertNotNull(server.lastRequest("register_ttv_web_api_vbb"));
    }

    @Test
    public void registerChecksFieldsInOrderThenServerRefusal() {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        tap(login.findViewById(R.id.btRegister));
        // Each row holds name, password, repeated password, email and the expected message. A lone
        // space is refused as empty in every field, and the order of the rows shows that name,
        // password and email are checked before the two passwords are compared. The last row
        // differs only by a trailing space, so the comparison does not trim.
        String[][] cases = {
                {" ", "", "", "", "Bạn chưa nhập tên tài khoản"},
                {"ab", " ", "", "", "Bạn chưa nhập mật khẩu"},
                {"ab", "matkhau9", "matkhau9", " ", "Bạn chưa nhập email"},
                {"ab", "matkhau9", "matkhau9 ", "a@mail.example", "Mật khẩu phải giống nhau"}};
        // The same form is reused, and each call overwrites all four fields.
        for (String[] c : cases) {
            register(login, c[0], c[1], c[2], c[3]);
            assertEquals(c[4], dialogMessage());
        }
        // No case reaches the server.
        assertNull(server.lastRequest("register_ttv_web_api_vbb"));

        register(login, "lamphong", "matkhau9", "matkhau9", "x@mail.example");
        waitUntil(() -> "Tên tài khoản đã tồn tại".equals(dialogMessage()));
        // A server refusal keeps the form attached so the user can edit and retry.
        assertTrue(fragment(login, RegisterFragment.class).isAdded());
    }

    @Test
    public void profileShowsUserAndChangesAvatarFromGallery() throws Exception {
        signIn("tieudao");
        // The storage permission and the Download directory are set up before the screen opens, so
        // this path goes straight to the upload.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        // A photo in the device's gallery.
        android.content.ContentValues photo = new android.content.ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "pic.png");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting a MediaStore row and reading its DATA column gives a file path; a 40 by 30 PNG
        // is written there so a path-based read finds a real image.
        Uri chosen = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        android.database.Cursor row = app().getContentResolver().query(chosen, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File picture = new File(row.getString(0));
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ProfileAct profile = Robolectric.buildActivity(ProfileAct.class).setup().get();
        assertEquals("Tiêu Dao Tử", text(profile, R.id.tvName));
        assertEquals("Converter", text(profile, R.id.tvTitle));
        ImageView avatar = profile.findViewById(R.id.ivAvatar);
        tap(avatar);
        // Item 1 of the avatar dialog opens the gallery picker, which is started with request code
        // 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));

        // A bitmap 40 wide proves the shown avatar is the picked picture, decoded.
        waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 40);
        assertEquals("avatar.jpg", server.lastRequest("update_avatar").param("avatar"));
    }

    @Test
    public void galleryPhotoWithoutFilePathUploadsOnceStorageIsAllowed() {
        signIn("tieudao");
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        ProfileAct profile = Robolectric.buildActivity(ProfileAct.class).setup().get();
        // The picker's provider gives the picture as a stream and no file path.
        Uri chosen = Uri.parse("content://photos.example/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(profile.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(png.toByteArray()));
        profile.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(chosen));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered with request code 112, which resumes the pending upload.
        profile.onRequestPermissionsResult(112, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> server.lastRequest("update_avatar") != null);
    }

    @Test
    public void chooseTitleSetsItOnServerAndStoresUser() {
        signIn("tieudao");
        TitleAct titles = Robolectric.buildActivity(TitleAct.class).setup().get();
        RecyclerView list = titles.findViewById(R.id.rvTitle);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Đang sử dụng", text(row(list, 2), R.id.tvUse));

        row(list, 0).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Đã đổi danh hiệu thành Tân thủ", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.lastRequest("set_title").param("user_title_id"));
        assertEquals("Tân thủ", storedUser().getUsertitle());
        assertEquals("Đang sử dụng", text(row(list, 0), R.id.tvUse));
    }

    /**
     * Builds SkuDetails from a JSON string with id, type inapp, price and title; the constructor
     * throws if the JSON can't be parsed.
     */
    private static SkuDetails sku(String id, String price) throws Exception {
        return new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"price\":\"" + price + "\",\"title\":\"Vàng " + price + "\"}");
    }

    @Test
    public void billingListsProductsAndPurchaseAnswersUnpaid() throws Exception {
        signIn("tieudao");
        // Of three test products, only the two whose ids match BillingAct's are listed, in that
        // order, so row 1 shows the second price.
        BillingClient.setTestProducts(sku(BillingAct.skuPrice1, "22.000 ₫"), sku(BillingAct.skuPrice2, "45.000 ₫"), sku("other", "1 ₫"));
        BillingAct billing = Robolectric.buildActivity(BillingAct.class).setup().get();
        idle();
        RecyclerView list = billing.findViewById(R.id.rvItem);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("45.000 ₫", text(row(list, 1), R.id.tvPrice));

        tap(row(list, 0));
        // With no test purchase set, a tap sends no checkout.
        assertNull(server.lastRequest("checkout-android-iap"));

        // A purchase the test grants is consumed, then sent to the server for checking.
        BillingClient.setTestPurchase(new Purchase("{\"productId\":\"" + BillingAct.skuPrice2 + "\",\"purchaseToken\":\"tok-9\"}", ""));
        row(list, 1).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("tok-9", server.lastRequest("checkout-android-iap").param("purchase_token"));
        assertEquals("Không xác minh được giao dịch", ShadowToast.getTextOfLatestToast());
    }
}
