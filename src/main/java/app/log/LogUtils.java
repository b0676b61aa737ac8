package app.log;

import android.util.Log;

public final class LogUtils {
    // Only queries the log level; the result is not used.
    public static void checkVerbose(String tag, String message) {
        Log.isLoggable(tag, Log.VERBOSE);
    }

    /**
     * Same as checkVerbose but at WARN; message is never read.
     */
    public static void checkWarn(String tag, String message) {
        Log.isLoggable(tag, Log.WARN);
    }
}
