/*
 * Robolectric tests that drive DownloadAct through its confirm dialog against the AppTestSupport
 * test server, then check the files written under CacheUtil's app directory, the StoryDatabase row
 * and the ReadAct that opens next. Every test starts with startDownload, which signs in, grants
 * storage and waits for the first dialog, so the press calls that follow always have a dialog to
 * act on. Offline reading is shown by counting server requests: one file_download per archive
 * file, and no get_content_chapter while paging. Files are then deleted or cut short to check that
 * the reader falls back to the download screen.
 */
package com.book.truyen.tangthuvien.ui.storydetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.book.truyen.tangthuvien.AppTestSupport;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.ui.read.ReadAct;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.reader.ReaderFragment;
import app.recent.StoryDatabase;
import app.tracking.CacheUtil;

/** Downloading a story, reading it offline, and the recharge gate of a paid story. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest extends AppTestSupport {

    @Test
    public void downloadsStoryThenReadsItOfflineAndResumesItAtStart() {
        // The prompt shows that story 1 downloads for free. Pressing the positive button starts
        // the download with no gold check.
        DownloadAct download = startDownload(1, "Kiếm Tâm Vấn Đạo");
        assertEquals("Truyện Kiếm Tâm Vấn Đạo được tải miễn phí. Bạn có muốn tải truyện về máy?", dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);

        // The download screen finishes only after it has started ReadAct, so both checks hold once
        // nextActivity returns.
        ReadAct reader = nextActivity(ReadAct.class);
        assertTrue(download.isFinishing());
        // Files are written to a directory named after the story id, as <id>_<n>.json. Three files
        // and three file_download requests mean one request per file.
        File dir = new File(CacheUtil.getAppDirectory(), "1");
        for (String name : new String[]{"1_0.json", "1_1.json", "1_2.json"}) assertTrue(name, new File(dir, name).isFile());
        assertEquals(3, server.requests().stream().filter(r -> r.path.endsWith("file_download")).count());
        // A finished download marks the row as both downloaded and followed.
        Story row = new StoryDatabase(app()).getStory(1);
        assertEquals(1, row.getDownloaded());
        assertEquals(1, row.getFollow());

        ReaderFragment offline = (ReaderFragment) top(reader);
        assertTrue(offline.listContent.getText().toString().startsWith("Chương 1:\u00a0Thiếu niên dưới chân núi\nNgười đăng: Tiêu Dao Tử"));
        for (int i = 0; i < 5; i++) offline.nextButton.performClick();
        // The sixth chapter is the first of the second file.
        assertTrue(offline.listContent.getText().toString().startsWith("Chương 6"));
        // No chapter content requests at all, so every chapter shown came from the files on disk.
        assertEquals(0, server.requests().stream().filter(r -> r.path.endsWith("get_content_chapter")).count());

        // At the next start the reader opens offline where it was left.
        shadowOf(app()).clearNextStartedActivities();
        openMain();
        ReaderFragment resumed = (ReaderFragment) top(nextActivity(ReadAct.class));
        // The resume uses the saved chapter id and not the chapter number: chapter 6 has id 106.
        assertEquals(106, resumed.currentChapter.getId());
        assertTrue(resumed.listContent.getText().toString().startsWith("Chương 6"));

        // A chapter whose file is missing sends the reader to the download screen.
        new File(dir, "1_1.json").delete();
        // Going back from chapter 6 needs chapter 5, which was in the file just deleted.
        resumed.requireView().findViewById(R.id.btPrev).performClick();
        assertEquals(DownloadAct.class.getName(), started());
    }

    @Test
    public void paidStoryWithoutGoldEndsAtTheRechargeGate() {
        // Story 3 costs gold and the signed-in account has none. The refusal comes in a second
        // dialog after the server replies, hence the waitUntil.
        DownloadAct download = startDownload(3, "Hậu Duệ Tinh Hà");
        assertEquals("Tải truyện Hậu Duệ Tinh Hà cần 50 vàng. Bạn có muốn tải truyện về máy?", dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> String.valueOf(dialogMessage()).startsWith("Bạn không đủ vàng"));
        press(AlertDialog.BUTTON_POSITIVE);

        // The recharge page opens in the in-app browser, at a url built from the server base and
        // user id 1.
        Intent topUp = startedIntent();
        assertEquals(FinestWebViewActivity.class.getName(), topUp.getComponent().getClassName());
        assertEquals(server.url() + "/nap-xu-mobile?user_id=1", topUp.getStringExtra("url"));
        assertTrue(download.isFinishing());
        // The gate stops the job before any archive is requested or written.
        assertFalse(new File(CacheUtil.getAppDirectory(), "3/3_0.json").exists());
        assertEquals(0, server.requests().stream().filter(r -> r.path.endsWith("file_download")).count());
    }

    @Test
    public void cutShortFilesSendTheOfflineReaderBackToTheDownloadScreen() throws IOException {
        startDownload(1, "Kiếm Tâm Vấn Đạo");
        press(AlertDialog.BUTTON_POSITIVE);
        ReaderFragment offline = (ReaderFragment) top(nextActivity(ReadAct.class));
        File dir = new File(CacheUtil.getAppDirectory(), "1");
        // The JSON is cut off inside a string, so chapter 6 cannot be parsed when the reader
        // reaches it after five taps.
        Files.write(new File(dir, "1_2.json").toPath(), "[{\"content\":\"Chương 6".getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < 5; i++) offline.nextButton.performClick();
        assertEquals(DownloadAct.class.getName(), started());

        // A cut-short chapter list opens no chapter at the next start, and the volume keys go to the system.
        Files.write(new File(dir, "1_0.json").toPath(), "{\"chapters\":[".getBytes(StandardCharsets.UTF_8));
        shadowOf(app()).clearNextStartedActivities();
        openMain();
        ReadAct again = nextActivity(ReadAct.class);
        // top returns null here: no reader fragment was added for the broken chapter list.
        assertNull(top(again));
        // A false result means the activity did not consume the key.
        assertFalse(again.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void storedCopyWithAnUpdateTimeThenAFailedArchiveIsToldAndClosesTheScreen() {
        Story stored = new Story(1, "Kiếm Tâm Vấn Đạo");
        // A stored copy with a time_fix is already in the database before the screen opens.
        stored.setTime_fix("2024-05-01 08:00:00");
        new StoryDatabase(app()).insertStory(stored);
        DownloadAct download = startDownload(1, "Kiếm Tâm Vấn Đạo");
        // The failure is set after the dialog appears but before the confirm. It must be in place
        // before the first file_download request is sent.
        server.failPath("file_download");
        press(AlertDialog.BUTTON_POSITIVE);
        waitUntil(download::isFinishing);
        // A failed archive shows a toast, and the screen finishes rather than opening the reader.
        assertEquals("Tải truyện không thành công. Mấy phút sau tải lại đạo hữu nhé!", ShadowToast.getTextOfLatestToast());
    }

    /** Signs in and opens the download screen as the story detail's download button does, with storage granted. */
    private static DownloadAct startDownload(int id, String name) {
        signIn("lamphong");
        // The permissions are granted before the activity is built, so the screen starts with
        // storage already held.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(app(), DownloadAct.class).putExtra("STORY", new Story(id, name));
        // setup runs the create, start and resume steps in one call.
        DownloadAct act = Robolectric.buildActivity(DownloadAct.class, intent).setup().get();
        // The prompt is shown asynchronously, and callers read dialogMessage straight after this
        // returns, so it must already exist.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        return act;
    }
}
