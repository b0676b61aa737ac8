/*
 * Simulates a load for the bookcase view. showLoading signals the start at once. One second later,
 * a Handler bound to the calling thread's Looper posts a toast and reports an empty result.
 */
package app.ui.bookcase;

import android.os.Handler;

import ui.fragment.LoadingView;

public class BookCasePresenter implements LoadingView {
    private BookCaseView view;

    public BookCasePresenter(BookCaseView view) {
        this.view = view;
    }

    @Override
    public void showLoading() {
        view.onLoadStart();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.showToast("Hello JJ");
                view.onLoadEmpty();
            }
        }, 1000);
    }
}
