/*
 * Holds a ChapterFrag, its RecyclerView and its chapter list, and builds the chapter screen's
 * presenter and adapter from them.
 */
package ui.module;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.models.Chapter;
import com.book.truyen.tangthuvien.ui.chapper.ChapterFrag;

import java.util.List;

import app.ui.adapter.ChapterAdapter;
import ui.fragment.LoadingView;
import app.chapter.ChapterPresenter;

public class ChapterModule {
    public final ChapterFrag fragment;
    public RecyclerView recyclerView;
    public List<Chapter> chapters;

    public ChapterModule(ChapterFrag fragment, RecyclerView recyclerView, List<Chapter> chapters) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.chapters = chapters;
    }

    public ChapterAdapter provideChapterAdapter() {
        // Sets a vertical list layout on the RecyclerView as a side effect, replacing any earlier
        // layout manager each time an adapter is provided; both objects use the fragment's
        // context.
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        return new ChapterAdapter(fragment.getContext(), chapters);
    }

    public LoadingView provideChapterPresenter() {
        return new ChapterPresenter(fragment);
    }

}
