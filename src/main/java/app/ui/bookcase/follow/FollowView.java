/*
 * Follow tab callback that also receives the list of loaded stories to show.
 */
package app.ui.bookcase.follow;

import com.book.truyen.tangthuvien.models.Story;

import ui.fragment.ContentCallback;

import java.util.List;

public interface FollowView extends ContentCallback {
    void showStories(List<Story> storyList);
}
