package com.book.truyen.tangthuvien.ui.storydetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.book.truyen.tangthuvien.AppTestSupport;
import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.ui.MainActivity;
import com.book.truyen.tangthuvien.ui.chapper.ChapterFrag;
import com.book.truyen.tangthuvien.ui.read.ReadAct;
import com.google.gson.Gson;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.config.AppConstants;
import app.reader.ReaderFragment;
import app.recent.StoryDatabase;
import app.tracking.CacheUtil;
import app.tracking.PrefsHelper;

/** Downloading a story, reading it offline with its chapter list from the file, and the recharge gate of a paid story. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest extends AppTestSupport {
    private Story detailStory;

    @Test
    public void downloadsStoryThenReadsItOfflineAndResumesItAtStart() {
        DownloadAct download = startDownload(1, "Kiếm Tâm Vấn Đạo");
        assertEquals("Truyện Kiếm Tâm Vấn Đạo được tải miễn phí. Bạn có muốn tải truyện về máy?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ReadAct reader = nextActivity(ReadAct.class);
        assertTrue(download.isFinishing());
        File dir = new File(CacheUtil.getAppDirectory(), "1");
        for (String name : new String[]{"1_0.json", "1_1.json", "1_2.json"}) assertTrue(name, new File(dir, name).isFile());
        assertEquals(3, server.requests().stream().filter(r -> r.path.endsWith("file_download")).count());
        Story row = new StoryDatabase(app()).getStory(1);
        assertEquals(1, row.getDownloaded());
        assertEquals(1, row.getFollow());

        ReaderFragment offline = (ReaderFragment) reader.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(offline.listContent.getText().toString().startsWith("Chương 1:\u00a0Thiếu niên dưới chân núi\nNgười đăng: Tiêu Dao Tử"));
        for (int i = 0; i < 5; i++) offline.nextButton.performClick();
        // The sixth chapter is the first of the second file.
        assertTrue(offline.listContent.getText().toString().startsWith("Chương 6"));
        assertEquals(0, server.requests().stream().filter(r -> r.path.endsWith("get_content_chapter")).count());

        // The chapter list comes from the downloaded file.
        server.clearRequests();
        detailStory = new Story(1, "Kiếm Tâm Vấn Đạo");
        ApplicationTVV.getInstance().putCached("STORY", detailStory);
        StoryDetailAct detail = Robolectric.buildActivity(StoryDetailAct.class).setup().get();
        detail.findViewById(R.id.btListChap).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ChapterFrag list = (ChapterFrag) detail.getSupportFragmentManager().findFragmentById(R.id.container);
        int all = list.chapters.size() - 7;
        assertEquals("TOÀN BỘ CHƯƠNG", list.chapters.get(all - 1).getGroup());
        for (int i = 0; i < 7; i++) assertEquals(101 + i, list.chapters.get(all + i).getId());
        assertEquals(null, server.lastRequest("get_list_chapter"));

        // At the next start the reader opens offline where it was left.
        shadowOf(app()).clearNextStartedActivities();
        Robolectric.buildActivity(MainActivity.class).setup();
        ReaderFragment resumed = (ReaderFragment) nextActivity(ReadAct.class).getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(106, resumed.currentChapter.getId());
        assertTrue(resumed.listContent.getText().toString().startsWith("Chương 6"));

        // A chapter whose file is missing sends the reader to the download screen.
        new File(dir, "1_1.json").delete();
        resumed.requireView().findViewById(R.id.btPrev).performClick();
        assertEquals(DownloadAct.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidStoryWithoutGoldEndsAtTheRechargeGate() {
        DownloadAct download = startDownload(3, "Hậu Duệ Tinh Hà");
        assertEquals("Tải truyện Hậu Duệ Tinh Hà cần 50 vàng. Bạn có muốn tải truyện về máy?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> dialogMessage().startsWith("Bạn không đủ vàng"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent topUp = shadowOf(app()).getNextStartedActivity();
        assertEquals(FinestWebViewActivity.class.getName(), topUp.getComponent().getClassName());
        assertEquals(server.url() + "/nap-xu-mobile?user_id=1", topUp.getStringExtra("url"));
        assertTrue(download.isFinishing());
        assertFalse(new File(CacheUtil.getAppDirectory(), "3/3_0.json").exists());
        assertEquals(0, server.requests().stream().filter(r -> r.path.endsWith("file_download")).count());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Signs in and opens the download screen as the story detail's download button does, with storage granted. */
    private static DownloadAct startDownload(int id, String name) {
        User user = new Gson().fromJson(server.signIn("lamphong"), User.class);
        PrefsHelper.getInstance().putObject("KEY_USER", user);
        PrefsHelper.getInstance().putString2("KEY_TOKEN", user.getRememberToken());
        AppConstants.loadingState = 0;
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(app(), DownloadAct.class).putExtra("STORY", new Story(id, name));
        DownloadAct act = Robolectric.buildActivity(DownloadAct.class, intent).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        return act;
    }
}
