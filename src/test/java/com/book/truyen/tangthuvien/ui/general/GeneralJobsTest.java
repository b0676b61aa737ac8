/*
 * Robolectric tests of MainActivity's general tab and the screens it swaps into its container.
 * Each ranking row opens a TopFrag whose type, sent as the "type" parameter of get_rank_user, also
 * sets its title. The shop opens ShopFragment, which lists items and buys them with the signed-in
 * user's gold. Back presses return the container to the same GeneralFragment, which the tests wait
 * for before the next tap. ButtonActionView is checked on its own, built from an attribute set.
 */
package com.book.truyen.tangthuvien.ui.general;

import static org.junit.Assert.*;

import androidx.fragment.app.Fragment;

import com.book.truyen.tangthuvien.AppTestSupport;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.ui.MainActivity;
import com.book.truyen.tangthuvien.ui.general.shop.ShopFragment;
import com.book.truyen.tangthuvien.widgets.ButtonActionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The general tab: the four user rankings, the shop and the game button; the icon-and-title button. */
@RunWith(RobolectricTestRunner.class)
public class GeneralJobsTest extends AppTestSupport {

    @Test
    public void fourRankingsEachAskForTheirOwnList() {
        // Gives the server a balance of 500 so the rich ranking, type 0, shows it in its second
        // row.
        server.setBalance(3, 500);
        MainActivity main = openMain();
        GeneralFragment general = general(main);
        // Row order does not follow type order: rows 0 to 3 send types 1, 2, 0 and 3.
        String[][] expected = {{"1", "Top converter tháng"}, {"2", "Top người dùng"}, {"0", "Top đại gia"}, {"3", "Top tiêu phí vàng tháng"}};
        for (int i = 0; i < 4; i++) {
            // Clearing before each tap makes lastRequest name the request of this row only.
            server.clearRequests();
            tap(row(general.recyclerView, i));
            TopFrag top = (TopFrag) container(main);
            waitUntil(() -> top.users.size() == 10);
            assertEquals(expected[i][0], server.lastRequest("get_rank_user").param("type"));
            assertEquals(expected[i][1], top.tvTitle.getText().toString());
            if (i == 2) assertTrue(texts(row(top.rvTop, 1)).containsAll(Arrays.asList("Hoa Mai", "500")));
            main.onBackPressed();
            // Waiting for the tab to show GeneralFragment again keeps the next row tap from
            // hitting a screen that is still leaving.
            waitUntil(() -> container(main) == general);
        }
    }

    @Test
    public void aRankingRecreatedByTheSystemKeepsItsType() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tap(row(general(controller.get()).recyclerView, 0));
        waitUntil(() -> ((TopFrag) container(controller.get())).users.size() == 10);
        // Requests are cleared before recreate, so the get_rank_user that follows proves the
        // restored TopFrag loaded again with type 1, kept across the recreation.
        server.clearRequests();
        MainActivity main = controller.recreate().get();
        TopFrag top = await(() -> container(main) instanceof TopFrag ? (TopFrag) container(main) : null);
        waitUntil(() -> server.lastRequest("get_rank_user") != null);
        assertEquals("1", server.lastRequest("get_rank_user").param("type"));
        assertEquals("Top converter tháng", top.tvTitle.getText().toString());
    }

    @Test
    public void shopBuysWithGoldUntilTheGoldGateAndTheGameIsNotReady() {
        signIn("lamphong");
        // 110 gold less the 20 of the first item leaves 90, below the 100 the second item costs.
        server.setBalance(1, 110);
        MainActivity main = openMain();
        GeneralFragment general = general(main);
        tap(general.getView().findViewById(R.id.btn_shop));
        ShopFragment shop = (ShopFragment) container(main);
        waitUntil(() -> shop.items.size() == 3);
        assertEquals(android.view.View.GONE, shop.mEmptyLayout.getVisibility());
        assertEquals("Cửa hàng", shop.tvTitle.getText().toString());
        assertEquals("Gói 5 phiếu đề cử (20 vàng)", texts(row(shop.recyclerView, 0)).get(0));

        tap(row(shop.recyclerView, 0));
        waitUntil(() -> "Mua thành công Gói 5 phiếu đề cử (20 vàng)".equals(dialogMessage()));
        // The match includes the space after the colon, exactly as the buy request writes its item
        // id.
        assertTrue(server.lastRequest("buy_item").param("buy_item").contains("\"item_id\": \"1\""));
        // Dismissing the success dialog keeps it from being taken for the next message.
        ShadowDialog.getLatestDialog().dismiss();

        // 90 gold left: the 100 gold item stops at the gold gate with the server's message.
        tap(row(shop.recyclerView, 1));
        waitUntil(() -> texts(main.getWindow().getDecorView())
                .contains("Bạn không đủ vàng để mua Ẩn quảng cáo (100 vàng), hãy nạp thêm vàng"));

        main.onBackPressed();
        waitUntil(() -> container(main) == general);
        tap(general.getView().findViewById(R.id.btn_game));
        // The game button only shows a message and starts no screen.
        assertEquals("Chức năng này đang được phát triển", dialogMessage());
    }

    @Test
    public void actionButtonTitleTakesTheColourItsLayoutNames() {
        ButtonActionView button = new ButtonActionView(app(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bav_title, "Cửa hàng").addAttribute(R.attr.bav_titleColor, "@color/colorAccent").build());
        assertEquals("Cửa hàng", button.mTextViewTitle.getText().toString());
        assertEquals(app().getColor(R.color.colorAccent), button.mTextViewTitle.getCurrentTextColor());
    }

    /**
     * The general tab swaps its screens into the container tagged TAB_GENERAL, so this returns
     * whichever fragment it shows now.
     */
    static Fragment container(MainActivity main) {
        return container(main, "TAB_GENERAL");
    }

    static GeneralFragment general(MainActivity main) {
        return (GeneralFragment) openTab(main, "TAB_GENERAL");
    }
}
