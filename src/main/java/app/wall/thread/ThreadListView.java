/*
 * Screen contract for the thread list, keeping first-load results (showThreads, showError) apart
 * from paged results (appendThreads, showLoadMoreError).
 */
package app.wall.thread;

import com.book.truyen.tangthuvien.models.Thread;

import ui.fragment.ContentCallback;

import java.util.List;

public interface ThreadListView extends ContentCallback {

    void showThreads(List<Thread> threads);

    @Override
    void onLoadStart();

    @Override
    void onLoadSuccess();

    void showError();

    void showLoadMoreError();

    void appendThreads(List<Thread> threads);
}
