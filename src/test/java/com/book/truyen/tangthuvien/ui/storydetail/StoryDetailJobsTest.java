/*
 * Robolectric tests for the story detail screen. Each test opens StoryDetailAct through
 * openDetail, reads the StoryDetailFrag on top of it, taps its buttons, and checks three things:
 * the views, the StoryDatabase rows and the requests the test server recorded. A recurring pattern
 * checks that an action taken while signed out starts LoginAct. After signIn, the same action on
 * the same or a new screen goes through, which shows the sign-in is read at tap time. Server
 * replies arrive asynchronously, so results are awaited with waitUntil rather than asserted at
 * once. Server failures are switched on and off with failPath, and the gold balance is set with
 * setBalance.
 */
package com.book.truyen.tangthuvien.ui.storydetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.AppTestSupport;
import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.VersionModel;
import com.book.truyen.tangthuvien.ui.account.LoginAct;
import com.book.truyen.tangthuvien.ui.decu.DecuFrag;
import com.book.truyen.tangthuvien.ui.general.shop.ShopFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConstants;
import app.recent.StoryDatabase;

/** Story detail jobs: info, legal notice, like, bookmark, follow, rate, report, share and nominate. */
@RunWith(RobolectricTestRunner.class)
public class StoryDetailJobsTest extends AppTestSupport {
    /** The app's cache holds its entries weakly; the test keeps the version info alive as the bookcase would. */
    private VersionModel version;

    /**
     * This casts whatever fragment is on top. If a DecuFrag or ShopFragment has been pushed over
     * the detail, the cast throws ClassCastException, which is why the nominate test reads
     * top(act) directly.
     */
    private static StoryDetailFrag detail(StoryDetailAct act) {
        return (StoryDetailFrag) top(act);
    }

    @Test
    public void detailShowsServerStoryAndOpensSameAuthorStory() {
        StoryDetailAct act = openDetail(1);
        View v = detail(act).getView();
        assertEquals("Kiếm Tâm Vấn Đạo", text(v, R.id.tvName));
        assertEquals("Tác giả: Mộc Lan Hương", text(v, R.id.tvAuthor));
        assertEquals("Số chương: 7", text(v, R.id.tvNo));
        assertEquals("Chương 7: Bí mật Dược Viên", text(v, R.id.tvChapName));
        // The stars show the average's whole part.
        assertEquals("4.7", text(v, R.id.tvRate));
        // An average of 4.7 gives 4 stars, not 5, so the whole part is taken without rounding.
        assertEquals(4, detail(act).ratingBar.getRating());
        assertEquals("7", text(v, R.id.tvLike));
        assertEquals("10", text(v, R.id.tvDecu));
        // The cover is fetched from the test server by story id. Waiting for it lets the image
        // load finish before the list is tapped.
        waitUntil(() -> server.lastRequest("/story_1.jpg") != null);

        // The same author's stories; a tap opens that story's detail over this one.
        RecyclerView authorList = v.findViewById(R.id.recycleAuthor);
        assertEquals("Hậu Duệ Tinh Hà", text(authorList.getChildAt(0), R.id.tvName));
        // The tapped story replaces the content of the same activity, so detail(act) then reads
        // the new story's name.
        tap(authorList.getChildAt(0));
        waitUntil(() -> "Hậu Duệ Tinh Hà".equals(text(detail(act).getView(), R.id.tvName)));
        // The author list is requested with the id of the story that was opened, story 3 here.
        assertEquals("3", server.lastRequest("get_list_story_author").param("id_story"));
    }

    @Test
    public void legalNoticeClosesBlockedStoryUnlessBookmarked() throws Exception {
        // The version info is fetched synchronously with execute and put in the app cache before
        // any detail screen opens. The legal notice check therefore has it ready, and the field
        // keeps it from being dropped by the cache.
        version = ApplicationTVV.getInstance().getApi().getAppVersion().execute().body();
        ApplicationTVV.getInstance().putCached(AppConstants.versionKey, version);
        StoryDatabase db = new StoryDatabase(app());
        Story blocked = new Story(6, "Dị Giới Linh Hồn");
        db.insertStory(blocked);
        // A bookmark is stored with updateBookmark after insertStory, so the row exists before the
        // flag is written.
        blocked.setBookmark(1);
        db.updateBookmark(blocked);

        StoryDetailAct act = openDetail(6);
        // The notice comes after a delay; 600 ms moves the clock past the half second it waits.
        later(600);
        // A bookmarked blocked story gets no notice.
        assertNull(ShadowDialog.getLatestDialog());

        blocked.setBookmark(0);
        db.updateBookmark(blocked);
        act = openDetail(6);
        later(600);
        TextView message = dialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("pháp lý"));
        // Accepting the notice closes the screen.
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(act.isFinishing());

        // Left within half a second, the screen has no notice to show.
        ActivityController<StoryDetailAct> left = Robolectric.buildActivity(StoryDetailAct.class, new Intent(app(), StoryDetailAct.class)).setup();
        left.pause().stop().destroy();
        later(600);
    }

    @Test
    public void likeNeedsLoginThenLikesAndUnlikes() {
        StoryDetailAct act = openDetail(1);
        tap(act.findViewById(R.id.btLike));
        // Signed out, the like opens the login screen instead of posting.
        assertEquals(LoginAct.class.getName(), started());

        signIn("tieudao");
        StoryDetailAct screen = openDetail(1);
        tap(screen.findViewById(R.id.btLike));
        // The like count goes from 7 to 8 and back to 7. The post carries status 1 to like and 0
        // to unlike.
        waitUntil(() -> detail(screen).tvLike.getText().toString().equals("8"));
        assertTrue(server.lastRequest("post_like_unlike").param("post_like_unlike").contains("\"status\":\"1\""));
        // A liked story shows its count in the yellow colour.
        assertEquals(screen.getColor(R.color.yellow_color), detail(screen).tvLike.getCurrentTextColor());
        tap(screen.findViewById(R.id.btLike));
        waitUntil(() -> detail(screen).tvLike.getText().toString().equals("7"));
        assertTrue(server.lastRequest("post_like_unlike").param("post_like_unlike").contains("\"status\":\"0\""));
    }

    @Test
    public void bookmarkAndFollowAreStoredAndFollowListSent() {
        StoryDetailAct act = openDetail(2);
        StoryDatabase db = new StoryDatabase(act);
        tap(act.findViewById(R.id.btBookmark));
        // Each bookmark tap toggles the stored flag between 1 and 0.
        assertEquals(1, db.getStory(2).getBookmark());
        assertEquals("Đã đánh dấu!", ShadowToast.getTextOfLatestToast());
        tap(act.findViewById(R.id.btBookmark));
        assertEquals(0, db.getStory(2).getBookmark());

        // Following also bookmarks, and sends the server every bookmarked or followed id.
        tap(act.findViewById(R.id.btNoti));
        assertEquals(1, db.getStory(2).getFollow());
        assertEquals(1, db.getStory(2).getBookmark());
        waitUntil(() -> server.lastRequest("post_stories_follow") != null);
        // Only story 2 is bookmarked or followed, so the follow list sent is just [2].
        assertEquals("[2]", server.lastRequest("post_stories_follow").params.get("list_story[]").toString());
        // Opened again, the screen holds the server's copy; turning notifications off keeps the bookmark.
        act = openDetail(2);
        tap(act.findViewById(R.id.btNoti));
        assertEquals(0, db.getStory(2).getFollow());
        assertEquals(1, db.getStory(2).getBookmark());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Đã tắt thông báo"));
    }

    @Test
    public void rateNeedsLoginForAReviewThenPostsStars() {
        StoryDetailAct act = openDetail(5);
        // The rating bar opens a review dialog. Sending it while signed out starts LoginAct but
        // leaves the dialog open, and the same dialog is reused after signIn.
        tap(act.findViewById(R.id.ratingBar));
        ((EditText) dialog().findViewById(R.id.etContent)).setText("Truyện nhẹ nhàng");
        tap(dialog().findViewById(R.id.btRating));
        assertEquals(LoginAct.class.getName(), started());

        signIn("hoamai");
        // A failed post keeps the dialog open.
        server.failPath("post_comment");
        tap(dialog().findViewById(R.id.btRating));
        waitUntil(() -> server.lastRequest("post_comment") != null);
        assertTrue(dialog().isShowing());
        // Passing null removes the failure so the next post succeeds.
        server.failPath(null);
        View bar = dialog().findViewById(R.id.ratingBar);
        long t = SystemClock.uptimeMillis();
        // A touch far to the right sets the highest rating. The label shows it, and the post
        // carries count_rate 5.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1000, 5, 0));
        assertEquals("Rất hay", text(dialog(), R.id.tvInfo));
        tap(dialog().findViewById(R.id.btRating));
        waitUntil(() -> !dialog().isShowing());
        assertEquals("Cảm ơn bạn đã đánh giá truyện", ShadowToast.getTextOfLatestToast());
        // The review is posted as JSON in the post_comment parameter, with type 1, no parent
        // comment and the signed-in user's id 3.
        assertTrue(server.lastRequest("post_comment").param("post_comment").contains("\"id_of_story\":\"5\",\"user_id\":\"3\",\"id_comment_parent\":\"0\",\"type\":\"1\",\"count_rate\":\"5\""));
    }

    @Test
    public void reportNeedsLoginThenSendsAndShareOffersLink() {
        StoryDetailAct act = openDetail(1);
        tap(act.findViewById(R.id.btReport));
        assertEquals(LoginAct.class.getName(), started());

        signIn("lamphong");
        // The same screen now goes through: the sign-in state is read when the button is tapped.
        tap(act.findViewById(R.id.btReport));
        assertEquals("Báo lỗi truyện", text(dialog(), R.id.tvTitleReport));
        // An empty report is not sent.
        tap(dialog().findViewById(R.id.btSend));
        assertNull(server.lastRequest("post_fail"));
        tap(act.findViewById(R.id.btReport));
        ((EditText) dialog().findViewById(R.id.etContent)).setText("Sai chính tả");
        tap(dialog().findViewById(R.id.btSend));
        waitUntil(() -> server.lastRequest("post_fail") != null);
        String body = server.lastRequest("post_fail").param("post_fail");
        // The report names the story and its newest chapter, whose id is 107.
        assertTrue(body, body.contains("\"id_of_story\":\"1\"") && body.contains("\"id_chapter\":\"107\""));
        // The thanks shows as text in the activity's window, not as a toast, so the decor view's
        // texts are searched.
        waitUntil(() -> texts(act.getWindow().getDecorView()).contains("Cảm ơn bạn đã gửi báo cáo"));
        // A story without a newest chapter can be reported too.
        detail(act).story.setChapter_new(null);
        tap(act.findViewById(R.id.btReport));
        assertEquals("Báo lỗi truyện", text(dialog(), R.id.tvTitleReport));

        tap(act.findViewById(R.id.btShare));
        // Share wraps an ACTION_SEND intent in a chooser. The text is the story link built from
        // the server base and /truyen/<id>.
        Intent chooser = startedIntent();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(server.url() + "/truyen/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void nominateShowsBoardVotesAndLeadsToShopWhenOut() {
        StoryDetailAct act = openDetail(2);
        // The count shown on the detail screen must match the one DecuFrag shows in tvMonth.
        String month = detail(act).tvDecu.getText().toString();
        tap(act.findViewById(R.id.btDecu));
        // The test waits for both the fragment swap and the first board load before it reads
        // DecuFrag's views.
        waitUntil(() -> top(act) instanceof DecuFrag && ((DecuFrag) top(act)).adapter.getItemCount() > 0);
        DecuFrag decu = (DecuFrag) top(act);
        assertEquals(month, decu.tvMonth.getText().toString());
        tap(decu.getView().findViewById(R.id.btPush));
        assertEquals(LoginAct.class.getName(), started());

        signIn("hoamai");
        // The signed-in account, user id 3, gets 20 gold and no votes.
        server.setBalance(3, 20);
        // Back pops DecuFrag, so reopening it fetches the vote count again for the signed-in user.
        act.onBackPressed();
        tap(act.findViewById(R.id.btDecu));
        waitUntil(() -> top(act) instanceof DecuFrag && ((DecuFrag) top(act)).btPhieu.getText().toString().equals("Có 0 phiếu"));
        // Votes are bought: with none, a vote leads to the shop, where 20 gold buy five.
        tap(top(act).getView().findViewById(R.id.btPush));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(text(dialog(), android.R.id.message).contains("hết phiếu"));
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        ShopFragment shop = (ShopFragment) top(act);
        // The shop lists three items. Row 0 is the five-vote pack for 20 gold, which uses the
        // whole balance.
        waitUntil(() -> shop.items.size() == 3);
        tap(row(shop.recyclerView, 0));
        waitUntil(() -> "Mua thành công Gói 5 phiếu đề cử (20 vàng)".equals(dialogMessage()));
        ShadowDialog.getLatestDialog().dismiss();
        // Two backs pop the shop and then DecuFrag, leaving the detail screen on top.
        act.onBackPressed();
        act.onBackPressed();
        tap(act.findViewById(R.id.btDecu));
        waitUntil(() -> top(act) instanceof DecuFrag && ((DecuFrag) top(act)).btPhieu.getText().toString().equals("Có 5 phiếu"));
        DecuFrag signed = (DecuFrag) top(act);
        tap(signed.getView().findViewById(R.id.btPush));
        // One vote takes the count from 5 to 4.
        waitUntil(() -> signed.btPhieu.getText().toString().equals("Có 4 phiếu"));
    }
}
