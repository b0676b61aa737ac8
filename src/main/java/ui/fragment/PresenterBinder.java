/*
 * Assigns a presenter directly to a fragment's presenter field, matching the fragment's
 * LoadingView type.
 */
package ui.fragment;

import com.book.truyen.tangthuvien.base.BaseFragment;

public final class PresenterBinder {
    public static <T extends LoadingView> void bindPresenter(BaseFragment<T> instance, T presenter) {
        instance.presenter = presenter;
    }
}
