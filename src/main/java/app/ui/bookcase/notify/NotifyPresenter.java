/*
 * Contract for the notification list: a first load, a further page after a last id, and marking
 * one or all as read.
 */
package app.ui.bookcase.notify;

import ui.fragment.LoadingView;

public interface NotifyPresenter extends LoadingView {
    void loadMoreNotifies(int typeId, int lastId, int limit);
    void loadNotifies(int typeId, int lastId, int limit);
    void markAsRead(int notificationId, int type, int all);
}
