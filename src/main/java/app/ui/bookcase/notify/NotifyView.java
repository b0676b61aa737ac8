/*
 * Callbacks the notification presenter drives: replace or append the list, show the empty state,
 * stop loading and set the badge count. onLoadSuccess and onLoadEmpty are redeclared from the
 * content callback.
 */
package app.ui.bookcase.notify;

import com.book.truyen.tangthuvien.models.Notify;

import ui.fragment.ContentCallback;

import java.util.List;

public interface NotifyView extends ContentCallback {
    void showNotifies(List<Notify> notifyList);

    void appendNotifies(List<Notify> notifyList);

    @Override
    void onLoadSuccess();

     void hideLoading();

    @Override
    void onLoadEmpty();

    void showEmpty();

    void setBadgeCount(int badgeCount);
}
