/*
 * Wraps an AlertDialog around a layout that is inflated when the object is constructed. The
 * constructor inflates the layout and passes the view to the subclass's initContent. The
 * AlertDialog itself is built lazily on the first show, using the stored title and cancelable
 * flag. setCancelable works before or after that build because the flag is kept and is also pushed
 * to any dialog that already exists.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public abstract class BaseDialog {

    protected AlertDialog dialog;
    protected View view;
    protected Context context;
    private String title;
    private boolean cancelable = true;

    public BaseDialog(Context context, String title, int layoutResId) {
        this.context = context;
        this.title = title;
        // Inflation must come before initContent, which receives the view. initContent runs inside
        // this constructor, so it runs before any subclass constructor body.
        inflateView(layoutResId);
        initContent(view);
    }

    /**
     * Sets up the inflated content view.
     *
     * @param pView the inflated content view
     */
    public abstract void initContent(View pView);

    /**
     * build dialog
     */
    protected void buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(this.title).setView(view).setCancelable(this.cancelable);
        dialog = builder.create();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public void show() {
        if (dialog == null) {
            // Built only once; later shows reuse this dialog, so a title change after the first
            // show would not reach it.
            buildDialog();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void inflateView(int layout) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(layout, null);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }
}
