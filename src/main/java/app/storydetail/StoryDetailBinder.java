/*
 * Assigns the given grid adapter straight into the fragment's adapter field, with no other setup.
 */
package app.storydetail;

import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailFrag;

import app.ui.adapter.StoryGridAdapter;

public final class StoryDetailBinder {

    public static void bindAdapter(final StoryDetailFrag frag, final StoryGridAdapter adapter) {
        frag.adapter = adapter;
    }
}
