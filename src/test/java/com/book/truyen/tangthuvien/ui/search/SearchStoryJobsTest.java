/*
 * Exercises the search screen under Robolectric against the shared fake server. open builds the
 * activity and waits until the fragment holds a loaded story list, and shown reads the names out
 * of the adapter so tests compare the visible results in order. One test starts without a list
 * file and checks the download and search in both modes; the other writes a one-story list first
 * and checks that search uses it without any request.
 */
package com.book.truyen.tangthuvien.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.book.truyen.tangthuvien.AppTestSupport;
import com.book.truyen.tangthuvien.models.Story;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.tracking.CacheUtil;

/** Search stories by name or author in the downloaded story list. */
@RunWith(RobolectricTestRunner.class)
public class SearchStoryJobsTest extends AppTestSupport {

    private static List<String> shown(SearchStoryFrag search) {
        List<String> names = new ArrayList<>();
        // The adapter hands back plain objects, so each one is cast to Story before its name is
        // read.
        for (Object s : search.storyAdapter.getItems()) names.add(((Story) s).getName());
        return names;
    }

    private static SearchStoryFrag open() {
        // The library's and the bookcase's search icons start it with a plain intent.
        SearchStoryAct act = Robolectric.buildActivity(SearchStoryAct.class, new Intent(app(), SearchStoryAct.class)).setup().get();
        // The one-element array lets the waiting lambda store the fragment it finds.
        SearchStoryFrag[] search = new SearchStoryFrag[1];
        // The wait ends only when the fragment exists and its list is not empty.
        waitUntil(() -> (search[0] = find(act.getSupportFragmentManager(), SearchStoryFrag.class)) != null && search[0].stories.size() > 0);
        return search[0];
    }

    @Test
    public void searchDownloadsTheListAndFindsByNameOrAuthorWithoutAccents() {
        File json = new File(CacheUtil.getAppDirectory(), "stories.json");
        // Starting without the file forces the screen to fetch the list.
        assertFalse(json.exists());
        SearchStoryFrag search = open();
        // The list came as a zip, unpacked beside it.
        assertTrue(server.lastRequest("get_json_story") != null && json.exists());
        assertEquals(22, search.stories.size());

        // As you type, without accents or capitals.
        search.searchView.setQuery("KIEM", false);
        assertEquals(Arrays.asList("Kiếm Tâm Vấn Đạo", "Kiếm Khách Giang Nam"), shown(search));
        // On submit, with accents and đ.
        search.searchView.setQuery("Đế Vương", true);
        assertEquals(Arrays.asList("Đế Vương Lạc Nhạn"), shown(search));

        // By author: the query is cleared and every story shows, then the author's stories.
        search.btAuthor.performClick();
        idle();
        assertEquals("", search.searchView.getQuery().toString());
        assertEquals(22, shown(search).size());
        search.searchView.setQuery("moc lan huong", true);
        assertEquals(Arrays.asList("Kiếm Tâm Vấn Đạo", "Hậu Duệ Tinh Hà", "Tu Tiên Từ Việc Trồng Rau"), shown(search));
        // A name query no longer matches by author.
        search.searchView.setQuery("kiem tam", true);
        // In author mode a story's own name is not searched, so a title query finds nothing.
        assertEquals(0, shown(search).size());

        search.btName.performClick();
        idle();
        search.searchView.setQuery("hau due", true);
        // A result row shows the name, the author and the chapter count.
        assertTrue(texts(row(search.recyclerView, 0)).containsAll(Arrays.asList("Hậu Duệ Tinh Hà", "Mộc Lan Hương", "6 chương")));
        assertOpensDetail(search.recyclerView, 0, "Hậu Duệ Tinh Hà");
    }

    @Test
    public void aListAlreadyThereIsSearchedWithoutDownloadingOnMobileData() throws Exception {
        Files.write(new File(CacheUtil.getAppDirectory(), "stories.json").toPath(),
                "{\"story\":[{\"id\":9,\"name\":\"Người Máy Biết Khóc\",\"author\":\"Lam Tinh\"}]}".getBytes(StandardCharsets.UTF_8));
        SearchStoryFrag search = open();
        search.searchView.setQuery("nguoi may", true);
        assertEquals(Arrays.asList("Người Máy Biết Khóc"), shown(search));
        // Robolectric's network is mobile data, not wifi.
        Thread.sleep(500);
        assertNull(server.lastRequest("get_json_story"));
    }
}
