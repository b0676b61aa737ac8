/*
 * Screen callbacks driven by CategoryPresenterImpl: load start, empty, success, hiding the loading
 * indicator and the stories to show.
 */
package app.story.category;

import com.book.truyen.tangthuvien.models.Story;

import java.util.List;

import ui.fragment.ContentCallback;

public interface CategoryView extends ContentCallback {
    @Override
    void onLoadStart();

    @Override
    void onLoadEmpty();

    void hideLoading();

    @Override
    void onLoadSuccess();

    void showStories(List<Story> list);
}
