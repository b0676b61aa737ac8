/*
 * Static Android helpers for connectivity checks, showing and hiding the keyboard, null-aware text
 * checks and null-aware click listener setup.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

public class CommonUtil {

  /**
   * Check network available
   */
  public static int getNetworkStatus(Context context) {
    // Returns 1 when wifi is up, 0 when only mobile is up, and -1 with a long toast when neither
    // is. A null context gives 0, and a missing ConnectivityManager or mobile NetworkInfo gives 1
    // without looking at wifi.
    if (context == null) {
      return 0;
    }
    final ConnectivityManager cm = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm == null) {
      return 1;
    }

    boolean mobileNet = false;
    boolean wifiNet = false;
    NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    if (info == null) {
      return 1;
    }

    mobileNet = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
    NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    wifiNet = wifiInfo != null && wifiInfo.isConnectedOrConnecting();

    // Wifi is checked before mobile, so a device with both connected reports 1.
    if (wifiNet) {
      return 1;
    }
    if (mobileNet) {
      return 0;
    }
    if (!mobileNet && !wifiNet) {
      Toast.makeText(context, "Không có internet", Toast.LENGTH_LONG).show();
    }
    return -1;
  }

  public static boolean isEqual(String a, String b) {
    // A null first argument gives false even when the second is also null; otherwise String.equals
    // decides.
    if (a != null) {
      return a.equals(b);
    } else {
      return false;
    }
  }

  public static void hideKeyboard(Activity activity) {
    if (activity == null) {
      return;
    }

    InputMethodManager inputMethodManager =
        (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    View currentFocusedView = activity.getCurrentFocus();
    // A missing service or no focused view skips hiding without any error.
    if (inputMethodManager != null && currentFocusedView != null) {
      inputMethodManager
          .hideSoftInputFromWindow(currentFocusedView.getWindowToken(),
              InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }
  }

  public static boolean isEmptyText(CharSequence text) {
    return (text == null || text.length() == 0);
  }

  public static boolean isNotEmptyText(CharSequence text) {
    return text != null && text.length() > 0;
  }

  public static void setClickListener(View view, View.OnClickListener listener) {
    if (view != null) {
      view.setOnClickListener(listener);
    }
  }

  public static void showKeyboard(Activity activity, EditText editText) {
    // Requires a non-null activity; SHOW_IMPLICIT marks this as an implicit request for the
    // keyboard.
    InputMethodManager imm =
        (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
  }

}
