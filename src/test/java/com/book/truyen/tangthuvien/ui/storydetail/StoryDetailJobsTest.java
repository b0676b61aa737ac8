package com.book.truyen.tangthuvien.ui.storydetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.AppTestSupport;
import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.VersionModel;
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.ui.account.LoginAct;
import com.book.truyen.tangthuvien.ui.decu.DecuFrag;
import com.book.truyen.tangthuvien.ui.general.shop.ShopFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.config.AppConstants;
import app.recent.StoryDatabase;
import app.tracking.PrefsHelper;

/** Story detail jobs: info, legal notice, like, bookmark, follow, rate, report, share and nominate. */
@RunWith(RobolectricTestRunner.class)
public class StoryDetailJobsTest extends AppTestSupport {
    /** The app's cache holds its entries weakly; the test keeps them alive as a list screen would. */
    private static Story opened;
    private VersionModel version;

    /** Opens the detail screen as the list screens do: the story in the cache under "STORY", then the activity. */
    public static StoryDetailAct open(int id) {
        opened = new Story(id, "");
        ApplicationTVV.getInstance().putCached("STORY", opened);
        StoryDetailAct act = Robolectric.buildActivity(StoryDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), StoryDetailAct.class)).setup().get();
        waitUntil(() -> detail(act).story.getAuthor() != null);
        return act;
    }

    private static StoryDetailFrag detail(StoryDetailAct act) {
        return (StoryDetailFrag) top(act);
    }

    public static Fragment top(StoryDetailAct act) {
        return act.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static User signIn(String name) {
        User user = new Gson().fromJson(server.signIn(name), User.class);
        PrefsHelper.getInstance().putObject("KEY_USER", user);
        PrefsHelper.getInstance().putString2("KEY_TOKEN", user.getRememberToken());
        return user;
    }

    public static String started() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap, then what it posted runs (ButterKnife re-enables clicks and dialog buttons act by a post). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a visible text view under root shows text. */
    public static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void detailShowsServerStoryAndOpensSameAuthorStory() {
        StoryDetailAct act = open(1);
        View v = detail(act).getView();
        assertEquals("Kiếm Tâm Vấn Đạo", text(v, R.id.tvName));
        assertEquals("Tác giả: Mộc Lan Hương", text(v, R.id.tvAuthor));
        assertEquals("Số chương: 7", text(v, R.id.tvNo));
        assertEquals("Chương 7: Bí mật Dược Viên", text(v, R.id.tvChapName));
        // The stars show the average's whole part.
        assertEquals("4.7", text(v, R.id.tvRate));
        assertEquals(4, detail(act).ratingBar.getRating());
        assertEquals("7", text(v, R.id.tvLike));
        assertEquals("10", text(v, R.id.tvDecu));
        waitUntil(() -> server.lastRequest("/story_1.jpg") != null);

        // The same author's stories; a tap opens that story's detail over this one.
        RecyclerView authorList = v.findViewById(R.id.recycleAuthor);
        assertEquals("Hậu Duệ Tinh Hà", text(authorList.getChildAt(0), R.id.tvName));
        click(authorList.getChildAt(0));
        waitUntil(() -> "Hậu Duệ Tinh Hà".equals(text(detail(act).getView(), R.id.tvName)));
        assertEquals("3", server.lastRequest("get_list_story_author").param("id_story"));
    }

    @Test
    public void legalNoticeClosesBlockedStoryUnlessBookmarked() throws Exception {
        version = ApplicationTVV.getInstance().getApi().getAppVersion().execute().body();
        ApplicationTVV.getInstance().putCached(AppConstants.versionKey, version);
        StoryDatabase db = new StoryDatabase(RuntimeEnvironment.getApplication());
        Story blocked = new Story(6, "Dị Giới Linh Hồn");
        db.insertStory(blocked);
        blocked.setBookmark(1);
        db.updateBookmark(blocked);

        StoryDetailAct act = open(6);
        idle(600);
        assertNull(ShadowDialog.getLatestDialog());

        blocked.setBookmark(0);
        db.updateBookmark(blocked);
        act = open(6);
        idle(600);
        TextView message = dialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("pháp lý"));
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(act.isFinishing());
    }

    @Test
    public void likeNeedsLoginThenLikesAndUnlikes() {
        StoryDetailAct act = open(1);
        click(act.findViewById(R.id.btLike));
        assertEquals(LoginAct.class.getName(), started());

        signIn("tieudao");
        StoryDetailAct screen = open(1);
        click(screen.findViewById(R.id.btLike));
        waitUntil(() -> detail(screen).tvLike.getText().toString().equals("8"));
        assertTrue(server.lastRequest("post_like_unlike").param("post_like_unlike").contains("\"status\":\"1\""));
        assertEquals(screen.getColor(R.color.yellow_color), detail(screen).tvLike.getCurrentTextColor());
        click(screen.findViewById(R.id.btLike));
        waitUntil(() -> detail(screen).tvLike.getText().toString().equals("7"));
        assertTrue(server.lastRequest("post_like_unlike").param("post_like_unlike").contains("\"status\":\"0\""));
    }

    @Test
    public void bookmarkAndFollowAreStoredAndFollowListSent() {
        StoryDetailAct act = open(2);
        StoryDatabase db = new StoryDatabase(act);
        click(act.findViewById(R.id.btBookmark));
        assertEquals(1, db.getStory(2).getBookmark());
        assertEquals("Đã đánh dấu!", ShadowToast.getTextOfLatestToast());
        click(act.findViewById(R.id.btBookmark));
        assertEquals(0, db.getStory(2).getBookmark());

        // Following also bookmarks, and sends the server every bookmarked or followed id.
        click(act.findViewById(R.id.btNoti));
        assertEquals(1, db.getStory(2).getFollow());
        assertEquals(1, db.getStory(2).getBookmark());
        waitUntil(() -> server.lastRequest("post_stories_follow") != null);
        assertEquals("[2]", server.lastRequest("post_stories_follow").params.get("list_story[]").toString());
        click(act.findViewById(R.id.btNoti));
        assertEquals(0, db.getStory(2).getFollow());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Đã tắt thông báo"));
    }

    @Test
    public void rateNeedsLoginForAReviewThenPostsStars() {
        StoryDetailAct act = open(5);
        click(act.findViewById(R.id.ratingBar));
        ((EditText) dialog().findViewById(R.id.etContent)).setText("Truyện nhẹ nhàng");
        click(dialog().findViewById(R.id.btRating));
        assertEquals(LoginAct.class.getName(), started());

        signIn("hoamai");
        View bar = dialog().findViewById(R.id.ratingBar);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1000, 5, 0));
        assertEquals("Rất hay", ((TextView) dialog().findViewById(R.id.tvInfo)).getText().toString());
        click(dialog().findViewById(R.id.btRating));
        waitUntil(() -> !dialog().isShowing());
        assertEquals("Cảm ơn bạn đã đánh giá truyện", ShadowToast.getTextOfLatestToast());
        assertTrue(server.lastRequest("post_comment").param("post_comment").contains("\"id_of_story\":\"5\",\"user_id\":\"3\",\"id_comment_parent\":\"0\",\"type\":\"1\",\"count_rate\":\"5\""));
    }

    @Test
    public void reportNeedsLoginThenSendsAndShareOffersLink() {
        StoryDetailAct act = open(1);
        click(act.findViewById(R.id.btReport));
        assertEquals(LoginAct.class.getName(), started());

        signIn("lamphong");
        click(act.findViewById(R.id.btReport));
        assertEquals("Báo lỗi truyện", ((TextView) dialog().findViewById(R.id.tvTitleReport)).getText().toString());
        // An empty report is not sent.
        click(dialog().findViewById(R.id.btSend));
        assertNull(server.lastRequest("post_fail"));
        click(act.findViewById(R.id.btReport));
        ((EditText) dialog().findViewById(R.id.etContent)).setText("Sai chính tả");
        click(dialog().findViewById(R.id.btSend));
        waitUntil(() -> server.lastRequest("post_fail") != null);
        String body = server.lastRequest("post_fail").param("post_fail");
        assertTrue(body, body.contains("\"id_of_story\":\"1\"") && body.contains("\"id_chapter\":\"107\""));
        waitUntil(() -> shows(act.getWindow().getDecorView(), "Cảm ơn bạn đã gửi báo cáo"));

        click(act.findViewById(R.id.btShare));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(server.url() + "/truyen/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void nominateShowsBoardVotesAndLeadsToShopWhenOut() {
        StoryDetailAct act = open(2);
        String month = detail(act).tvDecu.getText().toString();
        click(act.findViewById(R.id.btDecu));
        waitUntil(() -> top(act) instanceof DecuFrag && ((DecuFrag) top(act)).adapter.getItemCount() > 0);
        DecuFrag decu = (DecuFrag) top(act);
        assertEquals(month, decu.tvMonth.getText().toString());
        click(decu.getView().findViewById(R.id.btPush));
        assertEquals(LoginAct.class.getName(), started());

        signIn("hoamai");
        act.onBackPressed();
        click(act.findViewById(R.id.btDecu));
        waitUntil(() -> top(act) instanceof DecuFrag && ((DecuFrag) top(act)).btPhieu.getText().toString().equals("Có 2 phiếu"));
        DecuFrag signed = (DecuFrag) top(act);
        for (String left : new String[]{"Có 1 phiếu", "Có 0 phiếu"}) {
            click(signed.getView().findViewById(R.id.btPush));
            waitUntil(() -> signed.btPhieu.getText().toString().equals(left));
        }
        click(signed.getView().findViewById(R.id.btPush));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString().contains("hết phiếu"));
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(top(act) instanceof ShopFragment);
    }
}
