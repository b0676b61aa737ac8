/*
 * Drives the three bookcase pages (followed, downloaded, recent), the notification screen opened
 * from the bookcase header, the version check at start, and a Firebase push. Each test seeds
 * StoryDatabase or signs in, opens MainActivity, and reaches the bookcase through bookcase(),
 * which settles before looking it up. The pages are fetched by index from its view pager. The
 * header's ivRight toggles edit mode, which shows each row's btRemove. Assertions read the
 * requests the stub server got, the local database, and the fragments' lists.
 */
package com.book.truyen.tangthuvien.ui.bookcase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.book.truyen.tangthuvien.AppTestSupport;
import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.fcm.MyFirebaseMessagingService;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.VersionModel;
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.ui.MainActivity;
import com.book.truyen.tangthuvien.ui.bookcase.downloaded.DownloadedFragment;
import com.book.truyen.tangthuvien.ui.bookcase.follow.FollowFragment;
import com.book.truyen.tangthuvien.ui.bookcase.notify.NotifyFragment;
import com.book.truyen.tangthuvien.ui.bookcase.notify.NotifyRootFragment;
import com.book.truyen.tangthuvien.ui.bookcase.recent.RecentFragment;
import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.config.AppConstants;
import app.recent.StoryDatabase;
import app.tracking.CacheUtil;
import app.tracking.PrefsHelper;
import server.StubServer;

/** The bookcase tabs, the notification screen, the version check at start and a push message. */
@RunWith(RobolectricTestRunner.class)
public class BookCaseJobsTest extends AppTestSupport {

    @Test
    public void followedStoriesComeFromServerAndUnfollowSendsTheRest() {
        signIn("lamphong");
        BookCaseFragment bookcase = bookcase(openMain());
        FollowFragment follow = (FollowFragment) page(bookcase, R.id.view_pager, 0);
        waitUntil(() -> follow.followStories.size() == 3);
        StoryDatabase db = new StoryDatabase(app());
        row(follow.recyclerView, 0);
        assertTrue(texts(follow.recyclerView).containsAll(Arrays.asList("Võ Lâm Cố Sự", "Thành Phố Không Ngủ", "Kiếm Tâm Vấn Đạo")));

        // The header's edit control shows the remove buttons; removing the top row unfollows story 4.
        assertNotNull(bookcase.headerViewStyle2.ivRight.getDrawable());
        tap(bookcase.headerViewStyle2.ivRight);
        View remove = row(follow.recyclerView, 0).findViewById(R.id.btRemove);
        assertEquals(View.VISIBLE, remove.getVisibility());
        tap(remove);
        waitUntil(() -> server.lastRequest("post_stories_follow") != null);
        // The remaining ids are posted as list_story[]; they are compared as sets, so order
        // doesn't matter.
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), new HashSet<>(server.lastRequest("post_stories_follow").params.get("list_story[]")));
        assertFalse(texts(follow.recyclerView).contains("Võ Lâm Cố Sự"));
        // Unfollowing also clears the local flag, leaving two favourites.
        assertEquals(2, db.getFavoriteStories().size());

        // The sync button asks first; Yes pulls the server's list, which now holds the two left.
        server.clearRequests();
        // Syncing asks for confirmation, and only Yes fetches the server's list.
        tap(follow.getView().findViewById(R.id.btSync));
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> server.lastRequest("get_stories_follow") != null);
        assertEquals(2, follow.followStories.size());
    }

    @Test
    public void downloadedStoryRemovedClearsFlagAndDeletesFiles() throws Exception {
        StoryDatabase db = new StoryDatabase(app());
        Story story = new Story(5, "Mưa Tháng Sáu");
        story.setDownloaded(1);
        db.insertStory(story);
        // Downloaded chapters live in a folder named after the story id; one chapter file is
        // enough for the test.
        File dir = new File(CacheUtil.getAppDirectory(), "5");
        assertTrue(dir.mkdirs() && new File(dir, "5_0.json").createNewFile());

        BookCaseFragment bookcase = bookcase(openMain());
        // Moving the pager to page 1 makes sure the downloaded page is created before it is read.
        bookcase.mViewPager.setCurrentItem(1);
        DownloadedFragment downloaded = (DownloadedFragment) page(bookcase, R.id.view_pager, 1);
        assertTrue(texts(row(downloaded.recyclerView, 0)).contains("Mưa Tháng Sáu"));
        tap(bookcase.headerViewStyle2.ivRight);
        tap(row(downloaded.recyclerView, 0).findViewById(R.id.btRemove));
        // Removing clears the downloaded flag, deletes the folder and empties the page's list.
        assertTrue(db.getDownloadedStories().isEmpty());
        assertFalse(dir.exists());
        assertEquals(0, downloaded.stories.size());
    }

    @Test
    public void readingHistoryNewestFirstRemoveOneAndClearAll() {
        StoryDatabase db = new StoryDatabase(app());
        // Times are hour:minute day-month-year. By date the order is story 3 (3 Feb), 1 (2 Feb), 2
        // (1 Feb); sorting the text newest first would give 2, 1, 3 instead.
        String[] times = {"09:30 02-02-2020", "10:00 01-02-2020", "08:00 03-02-2020"};
        for (int id = 1; id <= 3; id++) {
            Story s = new Story(id, "Truyện " + id);
            s.setRecent(1);
            // Only story 1 is followed, which decides what survives the clear-all below.
            s.setFollow(id == 1 ? 1 : 0);
            db.insertStory(s);
            // The time is set directly in SQL after the insert, so the test controls the order.
            db.getWritableDatabase().execSQL("UPDATE tbl_story SET time_updated=? WHERE id=?", new Object[]{times[id - 1], id});
        }
        BookCaseFragment bookcase = bookcase(openMain());
        bookcase.mViewPager.setCurrentItem(2);
        RecentFragment recent = (RecentFragment) page(bookcase, R.id.view_pager, 2);
        // Newest by date and time, not by text or by storage order.
        assertEquals(Arrays.asList(3, 1, 2), ids(recent.recentStories));

        // Turning the edit mode on here offers to clear all; No keeps the list for removing one row.
        tap(bookcase.headerViewStyle2.ivRight);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        press(DialogInterface.BUTTON_NEGATIVE);
        // Removing the top row (story 3) takes it off the history but keeps its database row.
        tap(row(recent.recyclerView, 0).findViewById(R.id.btRemove));
        assertEquals(Arrays.asList(1, 2), ids(recent.recentStories));
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), new HashSet<>(ids(db.getRecentStories())));
        assertTrue(db.isStoryStored(3));

        // Turning it off asks nothing; on again, Yes clears the history and keeps the followed story.
        tap(bookcase.headerViewStyle2.ivRight);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(bookcase.headerViewStyle2.ivRight);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(db.getRecentStories().isEmpty() && recent.recentStories.isEmpty());
        // Clearing all deletes history-only stories and keeps the followed one.
        assertTrue(db.isStoryStored(1));
        assertFalse(db.isStoryStored(2));
    }

    @Test
    public void notificationsOfThreeKindsPageAndTapMarksReadLoweringTheBadge() {
        User user = signIn("lamphong");
        // Seeds the stored badge from the user's count, 31, which the header shows.
        PrefsHelper.getInstance().putInt("KEY_BAGDE", user.getBagde());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        BookCaseFragment bookcase = bookcase(main);
        assertEquals("31", bookcase.headerViewStyle2.tvBadge.getText().toString());

        tap(bookcase.headerViewStyle2.ivNotify);
        Fragment notifyPage = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        NotifyRootFragment root = (NotifyRootFragment) notifyPage.getChildFragmentManager().getFragments().get(0);
        NotifyFragment updates = (NotifyFragment) page(root, R.id.view_pager, 0);
        NotifyFragment system = (NotifyFragment) page(root, R.id.view_pager, 1);
        // The first load gives 20 update notices and 4 system ones.
        waitUntil(() -> updates.notifies.size() == 20 && system.notifies.size() == 4);

        // The end of the list loads page 1, whose answer carries the badge count.
        loadMore(updates.recyclerView);
        waitUntil(() -> updates.notifies.size() == 22);
        assertEquals("1", server.lastRequest("get_notification").param("page"));
        assertEquals(31, PrefsHelper.getInstance().getInt("KEY_BAGDE", 0));

        // A tap on the first row marks that notification read, and the badge drops by one.
        tap(row(updates.recyclerView, 1));
        waitUntil(() -> server.lastRequest("read_delete_notification") != null);
        StubServer.Request read = server.lastRequest("read_delete_notification");
        assertEquals(updates.notifies.get(0).getId() + " 2", read.param("notification_id") + " " + read.param("type"));
        // The badge drops from 31 to 30 after the read.
        waitUntil(() -> PrefsHelper.getInstance().getInt("KEY_BAGDE", 0) == 30);
        // The row stays read: a second tap marks nothing.
        tap(row(updates.recyclerView, 1));

        // Moving the pager to page 2 loads personal notices with type 3.
        root.viewPager.setCurrentItem(2);
        NotifyFragment personal = (NotifyFragment) page(root, R.id.view_pager, 2);
        waitUntil(() -> personal.notifies.size() == 5);
        assertEquals("3", server.lastRequest("get_notification").param("type"));

        main.onBackPressed();
        // Going back and resuming refreshes the header badge to the stored 30.
        controller.pause().resume();
        assertEquals("30", bookcase.headerViewStyle2.tvBadge.getText().toString());
    }

    @Test
    public void versionCheckAtStartKeepsAdTypeAndAsksToUpdate() {
        // The default version file raises no dialog.
        openMain();
        waitUntil(() -> ApplicationTVV.getInstance().getCached(AppConstants.versionKey) != null);
        assertNull(ShadowDialog.getLatestDialog());

        // A newer version: Yes opens the store link; the ad type is kept.
        server.setFile("android-v3.json", "{\"status\":1,\"version\":40,\"force_update\":0,\"ad_type\":1,"
                + "\"message\":\"Có bản mới\",\"store_android\":\"https://store.example/app\"}");
        MainActivity main = openMain();
        waitUntil(() -> "Có bản mới".equals(dialogMessage()));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://store.example/app", store.getAction() + " " + store.getDataString());
        assertEquals(1, AppConstants.adType);

        // A forced update can't be put off: No closes the app.
        server.setFile("android-v3.json", "{\"status\":1,\"version\":33,\"force_update\":1,\"ad_type\":2,\"message\":\"Bắt buộc\"}");
        MainActivity forced = openMain();
        waitUntil(() -> "Bắt buộc".equals(dialogMessage()));
        assertEquals(33, ((VersionModel) ApplicationTVV.getInstance().getCached(AppConstants.versionKey)).getVersion());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(forced.isFinishing());
        assertEquals(2, AppConstants.adType);

        // An answer that can't be read tells of maintenance.
        server.setFile("android-v3.json", "bảo trì");
        openMain();
        waitUntil(() -> "Hệ thống đang bảo trì".equals(ShadowToast.getTextOfLatestToast()));

        // A newer version that answers after the screen has gone shows nothing.
        server.setFile("android-v3.json", null);
        ActivityController<MainActivity> gone = Robolectric.buildActivity(MainActivity.class).setup();
        FollowFragment follow = (FollowFragment) page(bookcase(gone.get()), R.id.view_pager, 0);
        gone.pause().stop().destroy();
        // checkVersion runs on a page whose activity is destroyed; the test passes only if nothing
        // throws while settling.
        server.setFile("android-v3.json", "{\"status\":1,\"version\":40,\"message\":\"Có bản mới\"}");
        follow.checkVersion();
        settle();
    }

    @Test
    public void pushWithStoryPostsNotificationThatOpensTheStory() {
        // The intent carries the Firebase messaging action with a message and a story as JSON.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "server")
                .putExtra("message", "Có chương mới").putExtra("story", "{\"id\":1,\"name\":\"Kiếm Tâm Vấn Đạo\"}");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onStartCommand(push, 0, 1);

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Có chương mới", shadowOf(posted.get(0)).getContentText().toString());

        // Clearing the cached story makes the detail screen load the story named in the intent.
        ApplicationTVV.getInstance().putCached("STORY", null);
        // The detail screen is built from the intent saved in the notification's PendingIntent.
        StoryDetailAct detail = Robolectric.buildActivity(StoryDetailAct.class, shadowOf(posted.get(0).contentIntent).getSavedIntent()).setup().get();
        waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("Tác giả: Mộc Lan Hương"));
        assertEquals("1", server.lastRequest("get_list_story_author").param("id_story"));
    }

    static BookCaseFragment bookcase(MainActivity main) {
        // Settles first so the tab's fragment is attached before it is looked up.
        settle();
        return (BookCaseFragment) container(main, "TAB_BOOK_CASE");
    }

    /**
     * Keeps list order, so tests can assert sort order by id.
     */
    static List<Integer> ids(List<Story> stories) {
        List<Integer> ids = new ArrayList<>();
        for (Story s : stories) ids.add(s.getId());
        return ids;
    }
}
