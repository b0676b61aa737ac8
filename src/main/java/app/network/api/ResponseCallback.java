/*
 * Adapts Retrofit's Callback so that subclasses receive each outcome through handleResponse or
 * handleError. The shared loading dialog is released either way, and a failure also triggers a
 * network status check.
 */
package app.network.api;

import com.book.truyen.tangthuvien.ApplicationTVV;

import app.tracking.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResponseCallback<T> implements Callback<T> {

    public abstract void handleError(Call<T> call, Throwable t);

    public abstract void handleResponse(String tag, Call<T> call, Response<T> response);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        handleError(call, t);
        LoadingDialog.getInstance().release();
        ApplicationTVV.getNetworkStatus();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A response without a body is reported as an error
        if (response.body() == null) {
            // Retrofit also leaves body() null for HTTP error statuses. On this path the dialog is
            // released before handleError, while on success it is released after handleResponse.
            LoadingDialog.getInstance().release();
            handleError(call, new Throwable());
            return;
        }
        handleResponse("Response", call, response);
        LoadingDialog.getInstance().release();
    }
}
