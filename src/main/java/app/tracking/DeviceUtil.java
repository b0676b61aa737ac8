/*
 * Reads the stored KEY_IMEI preference; the context argument is not used.
 */
package app.tracking;

import android.content.Context;

public class DeviceUtil {

  public static String getImei(Context context) {

    return PrefsHelper.getInstance().getString("KEY_IMEI", "");
  }
}
