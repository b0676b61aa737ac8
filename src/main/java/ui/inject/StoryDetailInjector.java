/*
 * Injects a StoryDetailFrag with its presenter and horizontal story list adapter.
 */
package ui.inject;

import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailFrag;

public interface StoryDetailInjector {
    void inject(StoryDetailFrag fragment);
}
