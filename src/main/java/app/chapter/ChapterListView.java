/*
 * View contract that adds delivery of a loaded ChapterOPO to the ContentCallback load-state
 * callbacks.
 */
package app.chapter;

import com.book.truyen.tangthuvien.models.api.ChapterOPO;

import ui.fragment.ContentCallback;

public interface ChapterListView extends ContentCallback {
    void showChapters(ChapterOPO opo);
}
