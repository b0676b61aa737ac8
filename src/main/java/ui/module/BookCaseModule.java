/*
 * Holds the BookCaseFragment and creates a new BookCasePresenter for it on every call, exposed
 * only as a LoadingView.
 */
package ui.module;

import com.book.truyen.tangthuvien.ui.bookcase.BookCaseFragment;

import ui.fragment.LoadingView;
import app.ui.bookcase.BookCasePresenter;

public class BookCaseModule {
    public final BookCaseFragment fragment;

    public BookCaseModule(BookCaseFragment fragment) {
        this.fragment = fragment;
    }

    public LoadingView provideBookCasePresenter() {
        return new BookCasePresenter(fragment);
    }

}
