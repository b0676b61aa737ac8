/*
 * Screen measurement helpers built on a context's Resources: dp-to-pixel conversion, display size
 * and orientation.
 */
package app.tracking;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.book.truyen.tangthuvien.ApplicationTVV;

public class DisplayUtil {

  public static int dpToPx(float dp, Context context) {
    // A null context falls back to the application context, so callers without an Activity can
    // still convert.
    if (context == null) {
      context = ApplicationTVV.getInstance().getApplicationContext();
    }
    Resources r = context.getResources();
    // The cast truncates the float result: at density 1.5, 3dp gives 4.5 and returns 4.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
  }

  public static int getScreenWidth(Context context) {
    DisplayMetrics dm = getDisplayMetrics(context);

    if (isLandscape(context)) {
      return dm.widthPixels;
    } else {
      return dm.widthPixels;
    }
  }

  public static int getScreenHeight(Context context) {
    DisplayMetrics dm = getDisplayMetrics(context);

    if (isLandscape(context)) {
      return dm.heightPixels;
    } else {
      return dm.heightPixels;
    }
  }

  /**
   * Requires a non-null context, unlike dpToPx.
   */
  public static DisplayMetrics getDisplayMetrics(Context context) {
    Resources res = context.getResources();
    return res.getDisplayMetrics();
  }

  /**
   * True only for ORIENTATION_LANDSCAPE; portrait and undefined both give false.
   */
  public static boolean isLandscape(Context context) {
    Configuration config;
    config = context.getResources().getConfiguration();
    int orientation = config.orientation;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      return true;
    } else {
      return false;
    }
  }
}
