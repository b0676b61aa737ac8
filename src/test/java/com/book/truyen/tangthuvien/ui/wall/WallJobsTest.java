/*
 * Robolectric tests for the wall tab of MainActivity. Page 0 of its view pager is the review feed
 * and page 1 is the forum. The tests tap rows and buttons, then check what the fragments hold,
 * which activities start, and the requests the test server recorded. Forum threads open in
 * DetailForumAct through openThread. Links in posts are hit with tapLink, which lays out the
 * TextView and sends a real touch pair. Where an action needs an account, the signed-out case is
 * checked first and must start LoginAct; signIn or removing KEY_USER switches between the two
 * cases.
 */
package com.book.truyen.tangthuvien.ui.wall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.book.truyen.tangthuvien.AppTestSupport;
import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.Comment;
import com.book.truyen.tangthuvien.ui.MainActivity;
import com.book.truyen.tangthuvien.ui.account.LoginAct;
import com.book.truyen.tangthuvien.ui.comment.CommentFrag;
import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailAct;
import com.book.truyen.tangthuvien.ui.wall.forum.ForumFragment;
import com.book.truyen.tangthuvien.ui.wall.forum.detail.DetailForumAct;
import com.book.truyen.tangthuvien.ui.wall.forum.detail.DetailForumFragment;
import com.book.truyen.tangthuvien.ui.wall.forum.new_thread.NewThreadFragment;
import com.book.truyen.tangthuvien.ui.wall.review.ReviewFragment;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.tracking.PrefsHelper;

/** The wall tab: the review feed, the forum and its threads, and a new thread. */
@RunWith(RobolectricTestRunner.class)
public class WallJobsTest extends AppTestSupport {

    @Test
    public void reviewFeedPagesExpandsOpensStoryAndCommentsAndReports() {
        signIn("hoamai");
        MainActivity main = openMain();
        // The wall's view pager holds the review feed at index 0.
        ReviewFragment review = (ReviewFragment) page(wall(main), R.id.view_pager, 0);
        // The first page holds 20 reviews, and loading more appends 2. The second request sends
        // page 1, so pages count from zero.
        waitUntil(() -> review.feeds.size() == 20);
        loadMore(review.recyclerView);
        waitUntil(() -> review.feeds.size() == 22);
        assertEquals("1", server.lastRequest("get_feed").param("page"));

        // A tap on a review opens its full text, a second closes it again.
        View first = row(review.recyclerView, 1);
        assertTrue(texts(first).contains(review.feeds.get(0).getStory().getName()));
        // The first tap shows the full content with the "Thu gọn" label. The second tap brings
        // back the short tv_content view.
        tap(first);
        assertEquals(View.VISIBLE, first.findViewById(R.id.content).getVisibility());
        assertEquals("Thu gọn", ((TextView) first.findViewById(R.id.tvShowMore)).getText().toString());
        tap(first);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_content).getVisibility());

        tap(first.findViewById(R.id.tv_story_name));
        assertEquals(StoryDetailAct.class.getName(), started());
        // The story is handed to the detail screen through the app cache under "STORY", as the
        // same object.
        assertSame(review.feeds.get(0).getStory(), ApplicationTVV.getInstance().getCached("STORY"));

        tap(first.findViewById(R.id.tv_comment_count));
        // The comment screen replaces the wall in the TAB_WALL container after a delay, so the
        // clock is moved past it.
        later(600);
        assertTrue(container(main, "TAB_WALL") instanceof CommentFrag);
        waitUntil(() -> server.lastRequest("get_comment") != null);
        assertTrue(server.lastRequest("get_comment").param("get_comment").contains("\"id_of_story\":\"" + review.feeds.get(0).getStory().getId() + "\""));
        // Back pops the comment screen, so the row can be tapped again.
        main.onBackPressed();

        // The report dialog sends the text; without a stored user the tap goes to the login.
        tap(first.findViewById(R.id.btn_report));
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.etContent)).setText("Bài đánh giá có nội dung xấu");
        tap(report.findViewById(R.id.btSend));
        waitUntil(() -> "Cảm ơn bạn đã gửi báo cáo".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.lastRequest("post_fail").param("post_fail").contains("Bài đánh giá có nội dung xấu"));
        // Removing the stored user signs out. The next report tap is checked at tap time and goes
        // to login.
        PrefsHelper.getInstance().remove("KEY_USER");
        tap(first.findViewById(R.id.btn_report));
        assertEquals(LoginAct.class.getName(), started());
    }

    @Test
    public void forumThreadOpensAndPagesThroughItsPosts() {
        DetailForumFragment thread = openThread(0);
        // The first page holds 20 posts, and the footer with the page buttons is shown.
        assertEquals(20, thread.comments.size());
        assertEquals(View.VISIBLE, thread.actionFooter.getVisibility());
        assertTrue(texts(thread.headerView).contains("Nội quy diễn đàn (đọc trước khi đăng bài)"));

        tap(thread.actionFooter.findViewById(R.id.btn_next));
        // Page 2 holds 3 posts, 23 in all. The field shows pages counted from 1, while the
        // request's delta and the page field count from 0.
        waitUntil(() -> thread.comments.size() == 3);
        assertEquals("2", thread.actionHeader.etPage.getText().toString());
        assertTrue(server.lastRequest("get_comment").param("get_comment").contains("\"delta\":\"1\""));
        tap(thread.actionFooter.findViewById(R.id.btn_next));
        // Next on the last page makes no change: page stays 1.
        assertEquals(1, thread.page);
        tap(thread.actionHeader.findViewById(R.id.btn_first));
        waitUntil(() -> thread.comments.size() == 20);
        tap(thread.actionHeader.findViewById(R.id.btn_prev));
        // Prev on the first page also stays at 0.
        assertEquals(0, thread.page);
        tap(thread.actionHeader.findViewById(R.id.btn_last));
        waitUntil(() -> thread.comments.size() == 3);
        // Last jumps straight to page index 1, which the footer shows as 2.
        assertEquals("2", thread.actionFooter.etPage.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void replyNeedsLoginThenPostsAndQuotesLikesAndLinksWork() {
        DetailForumFragment thread = openThread(1);
        int before = thread.comments.size();
        thread.edComment.setText("Cảm ơn bạn");
        tap(thread.getView().findViewById(R.id.btSend));
        assertEquals(LoginAct.class.getName(), started());
        // The signed-out send starts the login screen and posts nothing.
        assertNull(server.lastRequest("post_comment"));

        signIn("lamphong");
        thread.edComment.setText("Xem thêm ở https://example.com/huong-dan nhé");
        tap(thread.getView().findViewById(R.id.btSend));
        waitUntil(() -> thread.comments.size() == before + 1);
        // Forum replies are posted with type 4. The field is cleared and the new post is added at
        // the end of the list.
        assertTrue(server.lastRequest("post_comment").param("post_comment").contains("\"type\":\"4\""));
        assertEquals("", thread.edComment.getText().toString());
        // The thread's rows have no offset: row n shows comments.get(n).
        View mine = row(thread.recyclerView, before);
        assertTrue(texts(mine).contains("Lâm Phong"));

        // The link in the new post opens in the in-app browser.
        tapLink(mine.findViewById(R.id.tv_content), "https://example.com");
        Intent web = startedIntent();
        assertEquals(FinestWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().toString().contains("https://example.com/huong-dan"));

        Comment top = thread.comments.get(0);
        int likes = top.getCountLike();
        tap(row(thread.recyclerView, 0).findViewById(R.id.btn_quote));
        String quote = thread.edComment.getText().toString();
        // A quote fills the field with "Trích", the author's full name and the post's content.
        assertTrue(quote.startsWith("Trích " + top.getFullName()) && quote.contains(top.getContent()));

        tap(row(thread.recyclerView, 0).findViewById(R.id.btn_wine));
        waitUntil(() -> server.lastRequest("post_like_unlike") != null);
        String like = server.lastRequest("post_like_unlike").param("post_like_unlike");
        // The like sends the post's id with status 1, and the row then shows the count plus one.
        assertTrue(like.contains("\"id_for_like\":\"" + top.getId() + "\"") && like.contains("\"status\":\"1\""));
        assertTrue(texts(row(thread.recyclerView, 0)).containsAll(java.util.Arrays.asList("Phạt rượu", "Có " + (likes + 1) + " đạo hữu mời rượu")));
    }

    @Test
    public void newThreadChecksLengthsThenPostsAndReturnsToTheList() {
        MainActivity main = openMain();
        // This consumes whatever openMain started, so the later started() calls read the login
        // screen.
        started();
        WallFragment wall = wall(main);
        wall.viewPager.setCurrentItem(1);
        settle();
        // The add button in the header is shown on the forum page and opens the new thread form in
        // the TAB_WALL container.
        assertEquals(View.VISIBLE, wall.headerView.ivRight.getVisibility());
        assertNotNull(wall.headerView.ivRight.getDrawable());
        tap(wall.headerView.ivRight);
        NewThreadFragment form = (NewThreadFragment) container(main, "TAB_WALL");
        View save = form.getView().findViewById(R.id.btn_save);
        String subject = "Hỏi về truyện kiếm hiệp hay", content = "Mọi người gợi ý giúp mình vài bộ nhé.";

        form.etSubject.setText(subject);
        form.etContent.setText(content);
        tap(save);
        assertEquals(LoginAct.class.getName(), started());

        signIn("bachvan");
        // Padded with spaces, the subject is ten characters long, still not more than ten, so it
        // is refused.
        form.etSubject.setText("  Ngắn    ");
        tap(save);
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains("Vui lòng nhập tiêu đề lớn hơn 10 ký tự"));
        form.etSubject.setText(subject);
        // A five-character content is refused by the same rule.
        form.etContent.setText("Gợi ý");
        tap(save);
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains("Vui lòng nhập nội dung lớn hơn 10 ký tự"));
        assertNull(server.lastRequest("create_thread"));

        form.etContent.setText(content);
        tap(save);
        // A successful post puts the same WallFragment back into the container.
        waitUntil(() -> container(main, "TAB_WALL") == wall);
        // The thread is created with the typed subject in box 1.
        assertEquals(subject + " 1", server.lastRequest("create_thread").param("subject") + " " + server.lastRequest("create_thread").param("box_id"));
        // Refreshed, the list shows it first after the sticky thread; its end loads the next page.
        ForumFragment forum = (ForumFragment) page(wall, R.id.view_pager, 1);
        // A failing server puts the error state over the list; a tap on it loads the list again.
        server.failPath("get_threads");
        forum.onRefresh();
        // emptyStatus 2 is the error state, which shows tvError over the list.
        waitUntil(() -> forum.mEmptyLayout.emptyStatus == 2);
        assertEquals(View.VISIBLE, forum.mEmptyLayout.tvError.getVisibility());
        server.failPath(null);
        tap(forum.mEmptyLayout);
        // The reloaded list has the sticky thread at index 0 and the new thread at index 1.
        waitUntil(() -> forum.threads.size() == 20 && subject.equals(forum.threads.get(1).getSubject()));
        assertEquals(View.GONE, forum.mEmptyLayout.getVisibility());
        loadMore(forum.recyclerView);
        // Loading more appends 3 threads to the 20.
        waitUntil(() -> forum.threads.size() == 23);
    }

    static WallFragment wall(MainActivity main) {
        // The cast fails if another fragment holds the wall container.
        return (WallFragment) openTab(main, "TAB_WALL");
    }

    /** Opens the forum tab and, with a tap, the thread at this index. */
    static DetailForumFragment openThread(int index) {
        // Each call opens a new MainActivity and takes the forum page of its wall.
        ForumFragment forum = (ForumFragment) page(wall(openMain()), R.id.view_pager, 1);
        // This clears the MainActivity start so nextActivity finds DetailForumAct.
        shadowOf(app()).clearNextStartedActivities();
        waitUntil(() -> forum.threads.size() == 20);
        // The tapped row is one further down than the thread index, as in the review feed.
        tap(row(forum.recyclerView, index + 1));
        DetailForumAct act = nextActivity(DetailForumAct.class);
        DetailForumFragment thread = (DetailForumFragment) act.getSupportFragmentManager().findFragmentById(R.id.container);
        // The test waits for the first page of posts, so callers can read comments at once.
        waitUntil(() -> !thread.comments.isEmpty());
        return thread;
    }

    /** Touches the text just inside the link, as a finger would. */
    static void tapLink(TextView text, String link) {
        // The width is fixed at 440 and the height is left unspecified, so the text wraps and its
        // full height is measured. The layout call gives getLayout a value.
        text.measure(View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        text.layout(0, 0, 440, text.getMeasuredHeight());
        Layout layout = text.getLayout();
        // The touch targets the character after the link's first one, on that character's line.
        int start = text.getText().toString().indexOf(link), line = layout.getLineForOffset(start + 1), x = 0;
        while (layout.getOffsetForHorizontal(line, x) <= start + 1) x++;
        // The touch is at the middle of the line, shifted by the top and left padding, because
        // layout coordinates exclude padding.
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + text.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x + text.getTotalPaddingLeft(), y, 0));
        // A down and an up at the same point, 50 ms apart, make a tap. settle then runs the work
        // it queued.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x + text.getTotalPaddingLeft(), y, 0));
        settle();
    }
}
