/*
 * Container page for the bookcase tab. The base container fragment hosts whatever
 * getContentFragment returns, which here is a new BookCaseFragment on each call.
 */
package app.ui.bookcase;

import android.view.View;

import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.ui.bookcase.BookCaseFragment;

import ui.fragment.BaseContainerFragment;

public class BookCasePage extends BaseContainerFragment {
    @Override
    public BaseFragment getContentFragment() {
        return BookCaseFragment.newInstance();
    }

    @Override
    public void setupListeners(View root) {

    }
}
