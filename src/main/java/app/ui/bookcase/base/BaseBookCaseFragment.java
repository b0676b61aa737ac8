/*
 * Base class for bookcase tab fragments. setRefreshing does nothing here and can be overridden.
 */
package app.ui.bookcase.base;

import com.book.truyen.tangthuvien.base.BaseFragment;

public abstract class BaseBookCaseFragment extends BaseFragment {
    public void setRefreshing(boolean refreshing) {
    }
}
