/*
 * Chapter picker for a story that reports the chosen chapter to a listener and then removes itself
 * from the back stack. newInstance runs setup, which stores the story and scroll position and
 * adopts the callback fragment as the listener.
 */
package app.chapter;

import androidx.fragment.app.Fragment;

import com.book.truyen.tangthuvien.models.Chapter;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.ui.chapper.ChapterFrag;

public class StoryChapterFrag extends ChapterFrag {
    public OnChapterSelectListener listener;
    public int scrollPosition;

    public static StoryChapterFrag newInstance(Story story, boolean sort, int position, Fragment callback) {
        StoryChapterFrag fragment = new StoryChapterFrag();
        fragment.setup(story, sort, position, callback);
        return fragment;
    }

    @Override
    public void onChaptersUpdated() {
        super.onChaptersUpdated();
        // Re-sorting happens before the scroll, so scrollPosition indexes the sorted list.
        onSort();
        recyclerView.scrollToPosition(scrollPosition);
    }

    @Override
    public void openReader(Chapter item) {
        listener.onChapterSelected(item);
        // Popping the back stack after notifying closes the picker once a chapter is chosen.
        getFragmentManager().popBackStack();
    }

    public void setListener(OnChapterSelectListener listener) {
        this.listener = listener;
    }

    public void setup(Story story, boolean sort, int position, Fragment callback) {
        this.story = story;
        this.scrollPosition = position;
        // The callback must implement OnChapterSelectListener, or the cast throws
        // ClassCastException.
        setListener((OnChapterSelectListener) callback);
    }
}
