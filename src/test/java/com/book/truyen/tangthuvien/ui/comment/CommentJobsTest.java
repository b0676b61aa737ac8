/*
 * Robolectric tests of CommentFrag, which shows the comments of a story opened from the detail
 * screen. btDiscuss opens the discussion, titled "Bình luận", with an input footer. btComment
 * opens the reviews, titled "Đánh giá", with the footer hidden and requested with type 1. Like,
 * report and post start LoginAct when no one is signed in. After signIn the same fragment is used
 * again without reopening. Assertions read the JSON text each action sends to the server, held in
 * the request parameter named after its endpoint.
 */
package com.book.truyen.tangthuvien.ui.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.AppTestSupport;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.ui.account.LoginAct;
import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailAct;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Discussion and reviews of a story: list, paging, refresh, post, reply, like, report and expanding a long comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest extends AppTestSupport {

    /** Taps a button of the list, then waits for the comments (CommentFrag loads them 500 ms after it opens). */
    private static CommentFrag openComments(StoryDetailAct act, int button, int count) {
        tap(act.findViewById(button));
        // Lets the fragment's 500 ms delay pass so the first load has started before the polling
        // begins.
        later(500);
        waitUntil(() -> top(act) instanceof CommentFrag && ((CommentFrag) top(act)).adapter.getItemCount() == count);
        return (CommentFrag) top(act);
    }

    /** The row of comment i; the list's refresh header takes position 0. */
    private static View row(CommentFrag frag, int i) {
        return row(frag.mDataRv, i + 1);
    }

    private static void send(CommentFrag frag, String text) {
        // The text has to be in edComment before the tap, because the send button reads the input
        // at that moment.
        frag.edComment.setText(text);
        tap(frag.btSend);
    }

    @Test
    public void discussionPagesAndRefreshesAndReviewsListApart() throws Exception {
        StoryDetailAct act = openDetail(1);
        // Story 1's first discussion page holds 10 comments.
        CommentFrag frag = openComments(act, R.id.btDiscuss, 10);
        assertEquals("Bình luận", frag.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, frag.rlFooter.getVisibility());
        assertEquals(frag.adapter.getItem(0).getContent(), text(row(frag, 0), R.id.tvContent));

        // Scrolling to the end loads the next page under the first.
        RecyclerView list = frag.mDataRv;
        // Scrolling past the end asks for page delta 1 and appends it, so 10 plus 2 gives 12 rows.
        loadMore(list);
        waitUntil(() -> frag.adapter.getItemCount() == 12);
        assertTrue(server.lastRequest("get_comment").param("get_comment").contains("\"delta\":\"1\""));

        // A pull to refresh, through the screen's own refresh callback, loads the first page again.
        Field listener = XRecyclerView.class.getDeclaredField("loadingListener");
        listener.setAccessible(true);
        ((XRecyclerView.LoadingListener) listener.get(list)).onRefresh();
        // A refresh replaces the list with page 0 instead of adding to it, so the count drops back
        // to 10.
        waitUntil(() -> frag.adapter.getItemCount() == 10);
        assertTrue(server.lastRequest("get_comment").param("get_comment").contains("\"delta\":\"0\""));

        act.onBackPressed();
        CommentFrag reviews = openComments(act, R.id.btComment, 3);
        assertEquals("Đánh giá", reviews.tvTitle.getText().toString());
        assertEquals(View.GONE, reviews.rlFooter.getVisibility());
        assertTrue(server.lastRequest("get_comment").param("get_comment").contains("\"type\":\"1\""));
    }

    @Test
    public void postNeedsLoginThenPostsLongCommentThatExpandsAndReplies() {
        StoryDetailAct act = openDetail(4);
        CommentFrag frag = openComments(act, R.id.btDiscuss, 2);
        // Nobody is signed in yet, so sending only opens the login screen and nothing is posted.
        send(frag, "Hay");
        assertEquals(LoginAct.class.getName(), started());

        signIn("hoamai");
        StringBuilder longText = new StringBuilder();
        while (longText.length() <= 600) longText.append("Truyện viết rất chắc tay. ");
        send(frag, longText.toString().trim());
        // The posted comment joins the two already listed, and the input is cleared after success.
        waitUntil(() -> frag.adapter.getItemCount() == 3);
        assertEquals("", frag.edComment.getText().toString());
        assertTrue(server.lastRequest("post_comment").param("post_comment").contains("\"id_of_story\":\"4\""));

        // The new long comment is shown first, at row 0, collapsed with its content view gone.
        View row = row(frag, 0);
        assertEquals("Xem thêm", text(row, R.id.tvShowMore));
        assertEquals(View.GONE, row.findViewById(R.id.content).getVisibility());
        // Tapping the content area toggles the full text and flips the label between "Xem thêm"
        // and "Thu gọn".
        tap(row.findViewById(R.id.lnContent));
        assertEquals(View.VISIBLE, row.findViewById(R.id.content).getVisibility());
        assertEquals("Thu gọn", text(row, R.id.tvShowMore));

        // A reply opens the comment's thread and posts under it.
        int parentId = frag.adapter.getItem(0).getId();
        tap(row.findViewById(R.id.btReply));
        // The reply opens a new CommentFrag on top, so the test waits until the top fragment is no
        // longer the discussion.
        waitUntil(() -> top(act) != frag);
        CommentFrag thread = (CommentFrag) top(act);
        assertEquals(0, thread.adapter.getItemCount());
        // The double quotes come back unchanged in the listed reply, so they survive the JSON the
        // post sends.
        send(thread, "Cảm ơn \"bạn\"");
        waitUntil(() -> thread.adapter.getItemCount() == 1);
        assertEquals("Cảm ơn \"bạn\"", thread.adapter.getItem(0).getContent());
        assertTrue(server.lastRequest("post_comment").param("post_comment").contains("\"id_comment_parent\":\"" + parentId + "\""));
    }

    @Test
    public void likeAndReportNeedLoginThenLikeCountsAndReportIsSent() throws Exception {
        StoryDetailAct act = openDetail(2);
        CommentFrag frag = openComments(act, R.id.btDiscuss, 3);
        // Like and report each open the login screen while signed out, and the like count is left
        // as it was.
        tap(row(frag, 0).findViewById(R.id.btLike));
        assertEquals(LoginAct.class.getName(), started());
        tap(row(frag, 0).findViewById(R.id.btReport));
        assertEquals(LoginAct.class.getName(), started());

        signIn("quynhanh");
        int likes = frag.adapter.getItem(0).getCountLike();
        tap(row(frag, 0).findViewById(R.id.btLike));
        // The count on the row is redrawn from the server's answer, so the test polls until it
        // shows one more than before.
        waitUntil(() -> text(row(frag, 0), R.id.tvLike).equals(String.valueOf(likes + 1)));
        assertTrue(server.lastRequest("post_like_unlike").param("post_like_unlike").contains("\"status\":\"1\""));
        // A second tap on like undoes the first and brings the count back.
        tap(row(frag, 0).findViewById(R.id.btLike));
        waitUntil(() -> text(row(frag, 0), R.id.tvLike).equals(String.valueOf(likes)));

        tap(row(frag, 0).findViewById(R.id.btReport));
        assertEquals("Báo cáo bình luận", text(dialog(), R.id.tvTitleReport));
        ((EditText) dialog().findViewById(R.id.etContent)).setText("Nội dung \"spam\"");
        tap(dialog().findViewById(R.id.btSend));
        // The report is sent to the post_fail endpoint, and the test waits for it because sending
        // runs after the dialog closes.
        waitUntil(() -> server.lastRequest("post_fail") != null);
        // The report names the story and the tapped comment, and its quoted content stays one JSON string.
        JSONObject report = new JSONObject(server.lastRequest("post_fail").param("post_fail"));
        assertEquals("Nội dung \"spam\"", report.getString("content"));
        assertEquals("2", report.getString("id_of_story"));
        assertEquals(String.valueOf(frag.adapter.getItem(0).getId()), report.getString("id_chapter"));
        waitUntil(() -> texts(act.getWindow().getDecorView()).contains("Cảm ơn bạn đã gửi báo cáo"));
    }
}
