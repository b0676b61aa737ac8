/*
 * Injects dependencies into a given BookCaseFragment, which the implementation uses to bind its
 * presenter.
 */
package ui.inject;

import com.book.truyen.tangthuvien.ui.bookcase.BookCaseFragment;

public interface BookCaseInjector {
    void inject(BookCaseFragment bookCaseFragment);
}
