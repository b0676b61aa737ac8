/*
 * Process-wide loading spinner, kept as a lazily created singleton with a counter of show calls.
 * show displays the dialog only when the counter is 0 and then increments it. release dismisses a
 * showing dialog whenever the counter is at least 1, drops the reference so the next show builds a
 * fresh dialog from the new context, and decrements the counter.
 */
package app.tracking;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

public class LoadingDialog {

  /**
   * Counts show calls not yet matched by release; it never goes below 0.
   */
  public int mReferenceCounter = 0;
  public static LoadingDialog instance = null;
  public DialogView dialog;

  synchronized static public LoadingDialog getInstance() {
    if (instance == null) {
      instance = new LoadingDialog();
    }
    return instance;
  }

  public synchronized void release() {
    if (mReferenceCounter >= 1 && dialog != null) {
      if (dialog.isShowing()) {
        dialog.dismiss();
        // Nulling the reference makes the next show create a new DialogView, so a dismissed dialog
        // is not reused.
        dialog = null;
        DebugLog.logMessage(" dismiss mReferenceCounter : " + mReferenceCounter);
      }
    }

    if (mReferenceCounter > 0) {
      mReferenceCounter--;
    }
  }

  public final void createDialog(Context context) {
    dialog = new DialogView(context);
  }

  public synchronized void show(Context context) {
    if (context == null) {
      DebugLog.logMessage("Loading dialog show > Context NULL");
      return;
    }
    // Only the first show of a run touches the dialog; later calls just raise the counter. A
    // dialog that exists but is hidden is reused with the context it was built with.
    if (mReferenceCounter == 0) {
      if (dialog == null) {
        createDialog(context);
      }

      if (dialog != null) {
        if (!dialog.isShowing()) {
          dialog.show();
          DebugLog.logMessage("Show mReferenceCounter : " + mReferenceCounter);
        }
      }
    }
    mReferenceCounter++;
  }

  /**
   * Spinner dialog that cannot be closed by back press, outside touch or cancel.
   */
  public static class DialogView extends Dialog {

    public DialogView(Context context) {
      super(context);
      initDialog(context);
    }

    @Override
    public void onBackPressed() {
    }

    public final GradientDrawable createBackground() {
      // Alpha 0x5F over black gives a translucent dark backing, and the radius of 12 is in pixels.
      final String BACKGROUND_COLOR = "#5F000000";
      int borderColor = Color.parseColor(BACKGROUND_COLOR);
      int radius = 12;

      GradientDrawable gradientDrawable = new GradientDrawable();
      gradientDrawable.setColor(borderColor);
      gradientDrawable.setCornerRadius(radius);


      ShapeDrawable shapeDrawable = new ShapeDrawable();
      shapeDrawable.setPadding(13, 13, 13, 13);

      return gradientDrawable;
    }

    public View createLayout(Context context) {
      LinearLayout linearLayout = new LinearLayout(context);
      linearLayout
          .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
      linearLayout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

      linearLayout.setGravity(Gravity.CENTER);
      linearLayout.setOrientation(LinearLayout.VERTICAL);

      //Thêm progressbar
      android.widget.ProgressBar progressBar = new android.widget.ProgressBar(context, null,
          android.R.attr.progressBarStyle);
      progressBar.setPadding(13, 13, 13, 13);
      progressBar
          .setLayoutParams(
              new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT));
      progressBar.setBackgroundDrawable(createBackground());
      linearLayout.addView(progressBar);
      return linearLayout;
    }

    public final void initDialog(Context context) {
      // requestWindowFeature must run before setContentView, which is why this order is kept.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      // The transparent window background leaves only the rounded backing behind the spinner
      // visible.
      getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      setContentView(createLayout(context));
      setCanceledOnTouchOutside(false);
      setCancelable(false);
    }
  }

}
