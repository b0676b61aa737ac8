package ui.module;

import com.book.truyen.tangthuvien.ui.read.ReadFrag;

import ui.fragment.LoadingView;
import app.reader.ChapterPresenter;

public class ReadModule {
    public final ReadFrag fragment;

    public ReadModule(ReadFrag fragment) {
        this.fragment = fragment;
    }

    /**
     * Builds the ChapterPresenter from app.reader, not the app.chapter one that
     * ChapterModule uses.
     */
    public LoadingView provideReadPresenter() {
        return new ChapterPresenter(fragment);
    }

}
