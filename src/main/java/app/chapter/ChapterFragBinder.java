/*
 * Gives code outside ChapterFrag a way to assign that fragment's chapterAdapter field directly.
 */
package app.chapter;

import com.book.truyen.tangthuvien.ui.chapper.ChapterFrag;

import app.ui.adapter.ChapterAdapter;

public final class ChapterFragBinder {
    public static void bindAdapter(ChapterFrag fragment, ChapterAdapter adapter) {
        fragment.chapterAdapter = adapter;
    }
}
