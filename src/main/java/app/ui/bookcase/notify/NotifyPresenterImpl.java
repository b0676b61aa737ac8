/*
 * Loads notifications from the main API for the view and marks them read, keeping a local badge
 * count in preferences. loadNotifies fills the list and reports success or empty. loadMoreNotifies
 * appends a further page and takes the badge count from the server. markAsRead lowers or clears
 * the stored badge once the server answers. Only the load-more call and the mark call are kept in
 * fields, so hideLoading can cancel a pending load-more but not a first load. The view's
 * hideLoading runs on every path of loadNotifies, but only on success in loadMoreNotifies.
 */
package app.ui.bookcase.notify;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.models.api.BaseOPO;
import com.book.truyen.tangthuvien.models.api.NotifiesOPO;

import app.network.api.ResponseCallback;
import app.tracking.CommonUtil;
import app.tracking.DebugLog;
import app.tracking.PrefsHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotifyPresenterImpl implements NotifyPresenter {
    private NotifyView view;
    private Call<NotifiesOPO> loadCall;
    private Call<BaseOPO> markCall;

    public NotifyPresenterImpl(NotifyView view) {
        this.view = view;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Cancels only the call stored by loadMoreNotifies. A cancelled Retrofit call reports to
        // onFailure, which then shows the empty state.
        if (loadCall != null) {
            loadCall.cancel();
        }
    }

    @Override
    public void loadMoreNotifies(int typeId, int lastId, int limit) {
        DebugLog.logMessage("Load more");
        // The API receives the arguments as limit, lastId, typeId, the reverse of this method's
        // order.
        loadCall = ApplicationTVV.getInstance().getApi().getNotifications(limit, lastId, typeId);
        // Uses a plain Retrofit Callback, unlike the other calls here, so both a network failure
        // and an empty body end in showEmpty.
        loadCall.enqueue(new Callback<NotifiesOPO>() {
            @Override
            public void onFailure(Call<NotifiesOPO> call, Throwable t) {
                DebugLog.logMessage("GetStories fail");
                view.showEmpty();
            }

            @Override
            public void onResponse(Call<NotifiesOPO> call, Response<NotifiesOPO> response) {
                // An unsuccessful HTTP response carries no body
                if (response.body() == null) {
                    view.showEmpty();
                    return;
                }
                // A status other than 1, or a missing info block, is treated as having no more
                // items.
                if (response.body().getStatus() != 1 || response.body().getInfor() == null) {
                    CommonUtil.isNotEmptyText(response.body().getMessage());
                    view.showEmpty();
                } else {
                    NotifiesOPO result = response.body();
                    DebugLog.logMessage("Status: " + result.getStatus());
                    DebugLog.logMessage("Message: " + result.getMessage());
                    DebugLog.logMessage("Size notifies: " + result.getInfor().getNotifications().size());
                    // On success, in order: the page is appended, the badge is set from the
                    // server's count, and the view is told loading has ended.
                    view.appendNotifies(result.getInfor().getNotifications());
                    view.setBadgeCount(result.getInfor().getBagde());
                    view.hideLoading();
                }
            }
        });
    }

    @Override
    public void loadNotifies(int typeId, int lastId, int limit) {
        // This call is not stored in a field, so hideLoading cannot cancel it.
        ApplicationTVV.getInstance().getApi().getNotifications(limit, lastId, typeId)
                .enqueue(new ResponseCallback<NotifiesOPO>() {
                    @Override
                    public void handleError(Call<NotifiesOPO> call, Throwable t) {
                        DebugLog.logMessage("GetStories fail");
                        view.hideLoading();
                        view.onLoadEmpty();
                    }

                    @Override
                    public void handleResponse(String tag, Call<NotifiesOPO> call, Response<NotifiesOPO> response) {
                        // A failed status shows the empty state only when the server sent a
                        // non-empty message. Without a message, the view just stops loading.
                        if (response.body().getStatus() != 1 || response.body().getInfor() == null) {
                            if (CommonUtil.isNotEmptyText(response.body().getMessage())) {
                                view.onLoadEmpty();
                            }
                        } else {
                            NotifiesOPO result = response.body();
                            DebugLog.logMessage("Status: " + result.getStatus());
                            DebugLog.logMessage("Message: " + result.getMessage());
                            DebugLog.logMessage("Size Notifies: " + result.getInfor().getNotifications().size());
                            view.showNotifies(result.getInfor().getNotifications());
                            view.onLoadSuccess();
                        }
                        // Runs after both branches, so every response ends loading.
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void markAsRead(int notificationId, int type, int all) {
        // Passed as type, all, notificationId, which is not this method's parameter order.
        markCall = ApplicationTVV.getInstance().getApi().markNotificationRead(type, all, notificationId);
        // A failure only logs, so the stored badge stays as it was.
        markCall.enqueue(new ResponseCallback<BaseOPO>() {
            @Override
            public void handleError(Call<BaseOPO> call, Throwable t) {
                DebugLog.logMessage("Notification failure");
            }

            @Override
            public void handleResponse(String tag, Call<BaseOPO> call, Response<BaseOPO> response) {
                DebugLog.logMessage("Notification success");
                // The badge is kept in preferences and changes only after a response arrives. A
                // mark of all (all 1) sets it to 0; anything else lowers it by one, so 3 becomes
                // 2, and 0 stays 0.
                int badge = PrefsHelper.getInstance().getInt("KEY_BAGDE", 0);
                if (all != 1 && badge > 0) {
                    badge--;
                } else {
                    badge = 0;
                }
                // Only the stored preference changes; nothing in this method updates the view.
                PrefsHelper.getInstance().putInt("KEY_BAGDE", badge);
            }
        });
    }
}
