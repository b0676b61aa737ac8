/*
 * Thin wrappers over android.util.Log at the debug, error, info, verbose and warning levels, each
 * returning what the matching Log call returns. getStackTraceString delegates to Log's formatter.
 */
package app.tracking;

public class LogUtil {

  public static int debug(String tag, String msg) {
    return android.util.Log.d(tag, msg);
  }

  public static int error(String tag, String msg) {
    return android.util.Log.e(tag, msg);
  }

  public static String getStackTraceString(Throwable tr) {
    return android.util.Log.getStackTraceString(tr);
  }

  public static int info(String tag, String msg) {
    return android.util.Log.i(tag, msg);
  }

  public static int verbose(String tag, String msg) {
    return android.util.Log.v(tag, msg);
  }

  public static int warning(String tag, String msg, Throwable tr) {
    return android.util.Log.w(tag, msg, tr);
  }
}
