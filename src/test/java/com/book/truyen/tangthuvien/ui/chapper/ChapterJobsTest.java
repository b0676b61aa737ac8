/*
 * Robolectric tests of a story's chapter list, driven from the story detail screen. Each test
 * opens a detail screen, taps its list button and waits for ChapterFrag. It then reads the
 * fragment's chapters list, the rows bound in its RecyclerView and the intent the last tap
 * started. Read marks persist in RecentReadStore and the chosen chapter in the application cache
 * under KEY_CURRENT_CHAPTER, so reopening the list in the same test sees the earlier taps.
 * openList has to follow openDetail because it taps a button on that activity.
 */
package com.book.truyen.tangthuvien.ui.chapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.AppTestSupport;
import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.Chapter;
import com.book.truyen.tangthuvien.ui.account.LoginAct;
import com.book.truyen.tangthuvien.ui.read.ReadAct;
import com.book.truyen.tangthuvien.ui.search.SearchChapterAct;
import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailAct;
import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.recent.RecentReadStore;
import app.tracking.CacheUtil;
import app.tracking.PrefsHelper;

/** The chapter list of a story (from the server or the downloaded file), read marks, sorting, search and opening the reader. */
@RunWith(RobolectricTestRunner.class)
public class ChapterJobsTest extends AppTestSupport {

    /**
     * The list always starts with two section headers, so waiting for more than two entries waits
     * for at least one real chapter to arrive, from the server or the downloaded file.
     */
    private static ChapterFrag openList(StoryDetailAct act) {
        tap(act.findViewById(R.id.btListChap));
        waitUntil(() -> top(act) instanceof ChapterFrag && ((ChapterFrag) top(act)).chapters.size() > 2);
        return (ChapterFrag) top(act);
    }

    /** The rows' section titles and chapter names. */
    private static List<String> rows(ChapterFrag list) {
        List<String> rows = new ArrayList<>();
        // Header entries are told apart by a non-null group, and chapters fall back to their name,
        // so the result keeps the adapter's order with both kinds mixed.
        for (Chapter c : list.chapters) rows.add(c.getGroup() != null ? c.getGroup() : c.getName());
        return rows;
    }

    /**
     * Reads the tvTitle view of the row bound at the given adapter position, headers included, so
     * position 2 is the first chapter.
     */
    private static TextView title(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.tvTitle);
    }

    @Test
    public void listFromServerSortsMarksReadAndOpensReader() {
        StoryDetailAct act = openDetail(1);
        ChapterFrag list = openList(act);
        // The server's chapters come newest first, after the two headers, so position 2 holds
        // Chương 7.
        assertEquals("[CHƯƠNG MỚI NHẤT ĐÃ ĐỌC, TOÀN BỘ CHƯƠNG, Chương 7, Chương 6, Chương 5, Chương 4, Chương 3, Chương 2, Chương 1]",
                rows(list).toString());
        assertEquals("Chương 7 : Bí mật Dược Viên", title(list.recyclerView, 2).getText().toString());
        // The sort button reverses the chapter order, and the headers stay in front, so position 2
        // now holds Chương 1 and position 3 Chương 2.
        tap(list.btSort);
        assertEquals("Chương 1", rows(list).get(2));

        // Position 3 after sorting is Chương 2, whose id is 102. Opening it caches the chapter and
        // appends "102:" to the story's read ids, each id ending with a colon.
        tap(row(list.recyclerView, 3));
        Intent read = startedIntent();
        assertEquals(ReadAct.class.getName(), read.getComponent().getClassName());
        assertEquals(1, read.getIntExtra("STORY_ID", 0));
        assertEquals(102, ((Chapter) ApplicationTVV.getInstance().getCached("KEY_CURRENT_CHAPTER")).getId());
        assertEquals("102:", new RecentReadStore(FacebookSdk.getApplicationContext()).getChapters(1));

        // Opened again, the list puts the read chapter under its own title and greys it.
        act.onBackPressed();
        list = openList(act);
        assertEquals("Chương 2", rows(list).get(1));
        assertEquals(Color.parseColor("#B0B6BB"), title(list.recyclerView, 1).getCurrentTextColor());
    }

    @Test
    public void downloadedStoryListsChaptersFromItsFile() throws Exception {
        // A chapter file under the app directory, in a folder named by the story id, makes the
        // story count as downloaded, so no get_list_chapter request is sent.
        File file = new File(CacheUtil.getAppDirectory() + "/1/1_0.json");
        file.getParentFile().mkdirs();
        // Ids 12 and 2 are chosen so that one id ends with the other. The file order is kept as
        // the list order.
        Files.write(file.toPath(), ("{\"chapters\":[{\"id\":12,\"name_id_chapter\":\"Chương 1\",\"content_title_of_chapter\":\"Một\"},"
                + "{\"id\":2,\"name_id_chapter\":\"Chương 2\",\"content_title_of_chapter\":\"Hai\"}]}").getBytes(StandardCharsets.UTF_8));
        StoryDetailAct act = openDetail(1);
        ChapterFrag list = openList(act);
        assertEquals("[CHƯƠNG MỚI NHẤT ĐÃ ĐỌC, TOÀN BỘ CHƯƠNG, Chương 1, Chương 2]", rows(list).toString());
        assertNull(server.lastRequest("get_list_chapter"));

        // Rows 2 and 3 are chapters 12 and 2, tapped in that order, so the read ids keep tap
        // order.
        tap(row(list.recyclerView, 2));
        tap(row(list.recyclerView, 3));
        // A downloaded story opens the reader with KEY_OFFLINE set to 1.
        assertEquals(1, startedIntent().getIntExtra("KEY_OFFLINE", 0));
        // Chapter 2 is marked read although chapter 12's id ends with it.
        assertEquals("12:2:", new RecentReadStore(FacebookSdk.getApplicationContext()).getChapters(1));
    }

    @Test
    public void searchFindsChapterByNameAndOpensIt() {
        StoryDetailAct act = openDetail(1);
        ChapterFrag list = openList(act);
        tap(list.getView().findViewById(R.id.viewSearch));
        // The search screen is started for a result, so the test builds it from the recorded
        // intent and later hands its result back to the detail activity.
        Intent intent = shadowOf(act).getNextStartedActivityForResult().intent;
        SearchChapterAct search = Robolectric.buildActivity(SearchChapterAct.class, intent).setup().get();
        // The search list holds the seven chapters without the two headers.
        assertEquals(7, search.chapterAdapter.getItemCount());
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("chương 5", false);
        // The lower-case query still matches "Chương 5", so matching here does not depend on case.
        assertEquals(1, search.chapterAdapter.getItemCount());
        tap(row(search.recyclerView, 0));
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals(105, result.getIntExtra("KEY_CHAPTER_ID", 0));

        // Returning RESULT_OK with KEY_CHAPTER_ID makes the detail screen open the reader itself
        // and cache chapter 105.
        shadowOf(act).receiveResult(intent, Activity.RESULT_OK, result);
        assertEquals(ReadAct.class.getName(), started());
        assertEquals(105, ((Chapter) ApplicationTVV.getInstance().getCached("KEY_CURRENT_CHAPTER")).getId());
    }

    @Test
    public void expiredSessionSignsOutAndOpensLogin() {
        signIn("lamphong");
        // The signed-in user keeps KEY_USER while the token is replaced, so the list request is
        // the first to meet the expired session.
        PrefsHelper.getInstance().putString("KEY_TOKEN", "expired");
        StoryDetailAct act = openDetail(1);
        tap(act.findViewById(R.id.btListChap));
        // Signing out happens after the response, so the test polls for KEY_USER to be cleared
        // before checking the login screen and the removed token.
        waitUntil(() -> PrefsHelper.getInstance().getString("KEY_USER", null) == null);
        assertEquals(LoginAct.class.getName(), started());
        assertNull(PrefsHelper.getInstance().getString("KEY_TOKEN", null));
    }
}
