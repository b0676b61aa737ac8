/*
 * Screen callbacks driven by FilterPresenterImpl: loading and empty states, plus appending
 * first-load results or replacing the list with a fetched page.
 */
package app.story.filter;

import com.book.truyen.tangthuvien.models.Story;

import java.util.List;

import ui.fragment.ContentCallback;

public interface FilterView extends ContentCallback {
    @Override
    void onLoadStart();

    @Override
    void onLoadEmpty();

    void hideLoading();

    @Override
    void onLoadSuccess();

    void showEmpty();
    void appendStories(List<Story> list);
    void replaceStories(List<Story> list);
}
