/*
 * Checks StoryDatabase's flag rules against Robolectric's application context. Each test opens a
 * new instance and inserts stories with the stored helper. It then sets flags through the update
 * methods and reads the results back through getStory, isStoryStored and the list queries.
 */
package app.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.book.truyen.tangthuvien.models.Story;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoryDatabaseTest {
    private StoryDatabase db;

    @Before
    public void open() {
        // Runs before each test, so every test works through its own StoryDatabase instance.
        db = new StoryDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Inserting stores the story without any flags; the caller gets the same object back to set a
     * flag and pass to an update method.
     */
    private Story stored(int id, String name) {
        Story story = new Story(id, name);
        db.insertStory(story);
        return story;
    }

    @Test
    public void storesAndFindsStory() {
        Story story = new Story(7, "Truyện bảy");
        story.setAuthor("Tác giả");
        db.insertStory(story);

        assertTrue(db.isStoryStored(7));
        assertFalse(db.isStoryStored(8));
        assertEquals("Truyện bảy", db.getStory(7).getName());
        assertEquals("Tác giả", db.getStory(7).getAuthor());
        // A missing id gives a blank story rather than null.
        assertEquals(0, db.getStory(8).getId());
    }

    @Test
    public void flagsDecideWhichListsHoldAStory() {
        Story bookmarked = stored(1, "A");
        bookmarked.setBookmark(1);
        db.updateBookmark(bookmarked);
        Story followed = stored(2, "B");
        followed.setFollow(1);
        db.updateFollow(followed);
        Story downloaded = stored(3, "C");
        downloaded.setDownloaded(1);
        db.updateDownloaded(downloaded);
        stored(4, "D");

        List<Story> favorites = db.getFavoriteStories();
        // Stories 1, 2 and 3 each carry a bookmark, follow or download flag, while story 4 has
        // none, hence 3.
        assertEquals(3, favorites.size());
        List<Story> downloads = db.getDownloadedStories();
        assertEquals(1, downloads.size());
        assertEquals(3, downloads.get(0).getId());
        // Marking downloaded also bookmarks and follows.
        assertEquals(1, db.getStory(3).getFollow());
        assertEquals(1, db.getStory(3).getBookmark());
        // Updating an id that isn't stored changes nothing.
        assertEquals(0, db.updateBookmark(new Story(99, "X")));
    }

    @Test
    public void recentListIsNewestFirstAndCleanUpKeepsFollowed() {
        // Stories are marked recent in the order 1, 2, 3, so 3 is the newest; only story 2 gains a
        // bookmark along the way.
        for (int id = 1; id <= 3; id++) {
            Story story = stored(id, "S" + id);
            story.setRecent(1);
            if (id == 2) story.setBookmark(1);
            db.updateRecent(story);
        }
        // Re-reading from the database makes the follow update start from the stored values,
        // including the recent flag.
        Story followed = db.getStory(3);
        followed.setFollow(1);
        db.updateFollow(followed);

        List<Story> recent = db.getRecentStories();
        assertEquals(3, recent.get(0).getId());
        assertEquals(1, recent.get(2).getId());

        db.cleanUpStories();

        // Story 1 was only in the history, so clean-up removes it entirely, while followed story 3
        // stays.
        assertTrue(db.getRecentStories().isEmpty());
        assertFalse(db.isStoryStored(1));
        assertTrue(db.isStoryStored(3));
        assertEquals(1, db.getStory(3).getFollow());
        // A bookmarked story that isn't followed leaves the history but keeps its bookmark.
        assertTrue(db.isStoryStored(2));
        assertEquals(1, db.getStory(2).getBookmark());
    }

    @Test
    public void readProgressIsSavedForStoredStoryOnly() {
        Story story = stored(5, "E");
        story.setChap_readed_last(120);
        story.setChap_index(3);
        story.setChap_name("Chương 4");
        db.updateReadProgress(story);

        Story read = db.getStory(5);
        assertEquals(120, read.getChap_readed_last());
        assertEquals(3, read.getChap_index());
        assertEquals("Chương 4", read.getChap_name());
        // Story 6 was never inserted, so no row is updated.
        assertEquals(0, db.updateReadProgress(new Story(6, "F")));
    }
}
