/*
 * True only for a non-null list with at least one element.
 */
package app.tracking;

import java.util.List;

public class ListUtil {

  public static boolean isNotEmpty(List<?> list) {
    if (list == null) {
      return false;
    } else if (list != null && list.size() > 0) {
      return true;
    } else {
      return false;
    }
  }
}
