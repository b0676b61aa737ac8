/*
 * Drives the account tab inside MainActivity. openAccountTab clears recorded requests, opens the
 * main screen, waits for the version file the coin gate reads, switches to TAB_ACCOUNT, and clears
 * started activities so later checks see only what row taps start. Rows are found by title through
 * AccountAdapter's items, so tests do not depend on row positions; row 0 is the header. Screens
 * that rows open are looked up in the account tab's child fragment manager.
 */
package com.book.truyen.tangthuvien.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.AppTestSupport;
import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.adapters.AccountAdapter;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.ui.MainActivity;
import com.book.truyen.tangthuvien.ui.account.IAP.BillingAct;
import com.book.truyen.tangthuvien.ui.librarys.all.SeeAllFragment;
import com.book.truyen.tangthuvien.widgets.FragmentTabHost;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.stream.Collectors;

import app.config.AppConstants;
import app.network.api.JsonBodies;
import app.tracking.PrefsHelper;

/** The account tab's jobs, from MainActivity's "Tài khoản" tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabJobsTest extends AppTestSupport {
    /**
     * Set by openAccountTab; child and snackbar checks need it set first.
     */
    private MainActivity main;

    private AccountFragment openAccountTab() {
        // Clearing first makes the wait below see this run's version fetch, not one from an
        // earlier openAccountTab in the same test.
        server.clearRequests();
        main = openMain();
        // The bookcase tab caches the version info the coin gate reads.
        waitUntil(() -> server.lastRequest("android-v3.json") != null);
        idle();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("TAB_ACCOUNT");
        idle();
        // Opening the main screen may start activities; clearing them keeps later started() checks
        // about the row taps.
        shadowOf(app()).clearNextStartedActivities();
        return child(AccountFragment.class);
    }

    private <T extends Fragment> T child(Class<T> type) {
        // Looks only in the account tab's child manager, which must already exist under
        // TAB_ACCOUNT.
        return find(main.getSupportFragmentManager().findFragmentByTag("TAB_ACCOUNT").getChildFragmentManager(), type);
    }

    private static RecyclerView list(AccountFragment account) {
        return account.getView().findViewById(R.id.recycler);
    }

    /**
     * Matches the exact title and throws AssertionError naming the row if none matches, rather
     * than tapping a wrong one.
     */
    private static void tap(AccountFragment account, String title) {
        AccountAdapter adapter = (AccountAdapter) list(account).getAdapter();
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i).getTitle().equals(title)) {
                tap(row(list(account), i));
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Reads a text view of row 0, the header row.
     */
    private static String header(int id, AccountFragment account) {
        return text(row(list(account), 0), id);
    }

    @Test
    public void logOutFromAccountTab() {
        signIn("lamphong");
        AccountFragment account = openAccountTab();
        assertEquals("Lâm Phong", header(R.id.tvUserName, account));
        tap(account, "Đăng xuất");
        // Logging out asks for confirmation first.
        press(DialogInterface.BUTTON_POSITIVE);

        assertNull(PrefsHelper.getInstance().getString("KEY_USER", null));
        assertNull(PrefsHelper.getInstance().getString("KEY_TOKEN", null));
        // The next request goes out signed out too.
        assertEquals("0:", AppConstants.loadingState + ":" + AppConstants.rememberTokenKey);
        assertEquals("Tài khoản", header(R.id.tvUserName, account));
        assertEquals("Đăng nhập", header(R.id.tvTitle, account));
        // Rows that need an account now open the login screen.
        for (String row : new String[]{"Đổi danh hiệu", "Truyện đã đăng", "Nạp vàng", "Vàng của bạn", "Lịch sử mua hàng"}) {
            tap(account, row);
            assertEquals(LoginAct.class.getName(), started());
        }
        // The header row also opens the login screen.
        row(list(account), 0).performClick();
        assertEquals(LoginAct.class.getName(), started());
    }

    /**
     * Opens the row's list screen and waits until it holds stories, so callers read a loaded list.
     */
    private SeeAllFragment openList(AccountFragment account, String row) {
        tap(account, row);
        SeeAllFragment list = child(SeeAllFragment.class);
        later(500);
        waitUntil(() -> !list.stories.isEmpty());
        return list;
    }

    @Test
    public void myUploadedAndCommentedStories() {
        signIn("tieudao");
        AccountFragment account = openAccountTab();
        SeeAllFragment uploaded = openList(account, "Truyện đã đăng");
        assertEquals("Truyện đã đăng", uploaded.groupName);
        // The converter id sent is the signed-in account's id, 2.
        assertEquals("2", server.lastRequest("get_list_story_converter").param("converter_id"));
        assertEquals(9, uploaded.stories.size());

        // Going back returns to the account list before the second row is opened.
        main.onBackPressed();
        idle();
        SeeAllFragment commented = openList(account, "Truyện đã bình luận");
        // The commented list goes through get_list_story with mode Comment inside its JSON
        // parameter.
        assertTrue(server.lastRequest("get_list_story").param("get_list_story").contains("\"mode\":\"Comment\""));
        // tieudao commented on stories 1 and 3.
        assertEquals(Arrays.asList(1, 3), commented.stories.stream().map(Story::getId).sorted().collect(Collectors.toList()));
    }

    @Test
    public void walletShowsBalancesAndHistory() throws Exception {
        signIn("tieudao");
        server.setBalance(2, 120);
        // A purchase is made before the tab opens, so the history has a spend row. The balance of
        // 120 less the item's 20 leaves the 100 gold the wallet waits for.
        ApplicationTVV.getInstance().getApi().buyItem(JsonBodies.syncItemBody(1, "0", "")).execute();
        AccountFragment account = openAccountTab();
        tap(account, "Vàng của bạn");
        WalletFrag wallet = child(WalletFrag.class);
        waitUntil(() -> wallet.tvGold.getText().toString().equals("100"));

        assertEquals("2", server.lastRequest("/api/money/history").param("user_id"));
        assertEquals("100", wallet.tvGold.getText().toString());
        // The other balance comes from the fixture and is left untouched by the purchase.
        assertEquals("350", wallet.tvXu.getText().toString());
        View spend = row(wallet.rvHistory, 0);
        assertEquals("-20 vàng", text(spend, R.id.tvGold));
        assertTrue(text(spend, R.id.tvDes).startsWith("Mua Gói 5 phiếu"));
    }

    @Test
    public void shopPurchaseHistory() throws Exception {
        signIn("hoamai");
        server.setBalance(3, 150);
        // Item 2 costs 100 gold, so the single history row shows 100 out of the 150 set.
        ApplicationTVV.getInstance().getApi().buyItem(JsonBodies.syncItemBody(2, "0", "")).execute();
        AccountFragment account = openAccountTab();
        tap(account, "Lịch sử mua hàng");
        RecyclerView history = child(HistoryFrag.class).getView().findViewById(R.id.rvHistory);
        waitUntil(() -> history.getAdapter().getItemCount() == 1);

        assertEquals("3", server.lastRequest("get_user_shop_histories").header("userid"));
        assertEquals("100", text(row(history, 0), R.id.tvGold));
        assertEquals("Mua Ẩn quảng cáo (100 vàng)", text(row(history, 0), R.id.tvDes));
    }

    /**
     * Clicks the item at the given position in the latest dialog's list, then idles so its action
     * runs.
     */
    private static void choose(int which) {
        dialog().getListView().performItemClick(null, which, which);
        idle();
    }

    @Test
    public void buyCoinsOpensWebTopUpOrBilling() {
        signIn("lamphong");
        AccountFragment account = openAccountTab();
        tap(account, "Nạp vàng");
        // Item 0 opens the web top-up, item 1 opens in-app billing.
        choose(0);
        Intent web = startedIntent();
        assertEquals(FinestWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web activity is built from the started intent to read the URL it actually loads,
        // which carries the user's id 1.
        FinestWebViewActivity page = Robolectric.buildActivity(FinestWebViewActivity.class, web).setup().get();
        android.webkit.WebView view = (android.webkit.WebView) find(page.getWindow().getDecorView());
        assertEquals(server.url() + "/nap-xu-mobile?user_id=1", shadowOf(view).getLastLoadedUrl());

        tap(account, "Nạp vàng");
        choose(1);
        assertEquals(BillingAct.class.getName(), started());
    }

    /**
     * Depth-first search for the first WebView in the view tree, returning null when there is
     * none.
     */
    private static View find(View view) {
        if (view instanceof android.webkit.WebView) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private AccountFragment withVersion(String fields) {
        // Every variant keeps status 1, version 32 and the maintenance message and adds the given
        // fields; reopening the tab fetches this file again before the row is tapped.
        server.setFile("android-v3.json", "{\"status\":1,\"version\":32,\"message_nap\":\"Nạp vàng đang bảo trì\"," + fields + "}");
        AccountFragment account = openAccountTab();
        tap(account, "Nạp vàng");
        return account;
    }

    @Test
    public void buyCoinsGateFollowsCachedVersionInfo() {
        signIn("lamphong");
        // Status 0 gives the generic no-internet or maintenance toast.
        server.setFile("android-v3.json", "{\"status\":0}");
        tap(openAccountTab(), "Nạp vàng");
        assertEquals("Không có internet hoặc hệ thống đang bảo trì", ShadowToast.getTextOfLatestToast());

        // With isnap 0, the file's own message is toasted and nothing starts.
        withVersion("\"isnap\":0");
        assertEquals("Nạp vàng đang bảo trì", ShadowToast.getTextOfLatestToast());
        assertNull(startedIntent());

        // With hidenInApp 1, the web top-up starts at once with no choice dialog.
        withVersion("\"isnap\":1,\"hidenInApp\":1");
        assertTrue(startedIntent().getStringExtra("url").endsWith("/nap-xu-mobile?user_id=1"));

        // With iap 1 the dialog appears, but choosing the web top-up only shows a snackbar.
        withVersion("\"isnap\":1,\"iap\":1");
        choose(0);
        assertEquals("Hình thức này hiện đang chờ cấp phép", snackbar(main));
        assertNull(startedIntent());
    }

    @Test
    public void policyRateAboutAndEmailStartTheirIntents() {
        // These rows work without signing in.
        AccountFragment account = openAccountTab();
        tap(account, "Chính sách");
        assertEquals(Intent.ACTION_VIEW, startedIntent().getAction());
        tap(account, "Rate cho Tàng Thư Viện");
        assertEquals("market://details?id=com.book.truyen.tangthuvien", startedIntent().getDataString());
        tap(account, "Về chúng tôi");
        Intent about = startedIntent();
        assertEquals(ContactAct.class.getName(), about.getComponent().getClassName());
        ContactAct contact = Robolectric.buildActivity(ContactAct.class, about).setup().get();
        assertEquals("Phiên bản 2.1.9", text(contact, R.id.tvVersion));
        tap(account, "Email góp ý");
        // The email row starts a chooser, and the send intent sits in its EXTRA_INTENT extra.
        Intent mail = startedIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("contact@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
