/*
 * Empty means null or zero-length; whitespace-only strings do not count as empty here.
 */
package app.tracking;

public class StringUtil {

  public static boolean isEmpty(String string) {
    boolean ret = false;

    if (string == null || string.equals("")) {
      ret = true;
    }

    return ret;
  }
}
