/*
 * Injects a ChapterFrag with its presenter and chapter list adapter.
 */
package ui.inject;

import com.book.truyen.tangthuvien.ui.chapper.ChapterFrag;

public interface ChapterInjector {
    void inject(ChapterFrag chapterFrag);
}
