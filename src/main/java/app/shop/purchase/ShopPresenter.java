/*
 * Loads the shop's items and buys an item, both as asynchronous API calls whose outcomes go to a
 * ShopView. Buying signs the request with a SHA-256 hash over the session key, item id and a
 * timestamp, and keeps a shared loading dialog open until the response or failure arrives. Each
 * started call is stored in a field, replacing the previous one.
 */
package app.shop.purchase;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.models.api.BaseOPO;
import com.book.truyen.tangthuvien.models.api.BuyItemOPO;
import com.book.truyen.tangthuvien.models.api.GetItemsOPO;

import app.config.AppConstants;
import app.network.api.JsonBodies;
import app.network.api.ResponseCallback;
import app.tracking.HashUtil;
import app.tracking.LoadingDialog;

import retrofit2.Call;
import retrofit2.Response;

public class ShopPresenter implements ShopContract {
    public ShopView view;
    public Call<BuyItemOPO> buyCall;
    public Call<GetItemsOPO> itemsCall;

    public ShopPresenter(ShopView view) {
        this.view = view;
    }

    @Override
    public void loadItems() {
        view.onLoadStart();
        itemsCall = ApplicationTVV.getInstance().getApi().getItems();
        itemsCall.enqueue(new ResponseCallback<GetItemsOPO>() {
            @Override
            public void handleResponse(String str, Call<GetItemsOPO> call, Response<GetItemsOPO> response) {
                GetItemsOPO opo = response.body();
                // Items are shown only for status 1; a null or non-1 body shows nothing, yet
                // loading still ends.
                if (opo != null && opo.getStatus() == 1) {
                    getView(ShopPresenter.this).showItems(opo.getItems());
                }
                getView(ShopPresenter.this).onLoadSuccess();
            }

            @Override
            public void handleError(Call<GetItemsOPO> call, Throwable t) {
                getView(ShopPresenter.this).onLoadEmpty();
            }
        });
    }

    @Override
    public void buyItem(int id, String time) {
        // Whole seconds since the epoch, e.g. 123456789 ms gives "123456"; the same string goes
        // into both the hash and the body.
        String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
        String hash = HashUtil.sha256(AppConstants.rememberTokenKey + id + timeStr + "YOUR_API_SALT");
        String msg = JsonBodies.syncItemBody(id, timeStr, hash);
        // Opened before enqueueing and released in both callbacks, so every outcome closes it.
        LoadingDialog.getInstance().show(view.getContext());
        buyCall = ApplicationTVV.getInstance().getApi().buyItem(msg);
        buyCall.enqueue(new ResponseCallback<BuyItemOPO>() {
            @Override
            public void handleResponse(String str, Call<BuyItemOPO> call, Response<BuyItemOPO> response) {
                BaseOPO opo = response.body();
                // A null body shows a snackbar, status 1 reports success with the server message,
                // and any other status shows that message as an error.
                if (opo == null) {
                    getView(ShopPresenter.this).showSnackbar("Null. Xảy ra lỗi vui lòng thử lại");
                } else if (opo.getStatus() == 1) {
                    getView(ShopPresenter.this).showBuySuccess(opo.getMessage());
                } else {
                    getView(ShopPresenter.this).showError(opo.getMessage());
                }
                LoadingDialog.getInstance().release();
            }

            @Override
            public void handleError(Call<BuyItemOPO> call, Throwable t) {
                LoadingDialog.getInstance().release();
                getView(ShopPresenter.this).showSnackbar("onMyFailure: Xảy ra lỗi vui lòng thử lại");
            }
        });
    }

    @Override
    public void showLoading() {

    }

    /**
     * The callbacks read the field through this when they run, so a view assigned after the call
     * started receives the result.
     */
    public static ShopView getView(ShopPresenter presenter) {
        return presenter.view;
    }
}
