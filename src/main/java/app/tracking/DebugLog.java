/*
 * Formats log lines tagged with the caller's file, method and line number, all read from the
 * current thread's stack trace.
 */
package app.tracking;

public class DebugLog {

    // Builds the caller-tagged line only; nothing is printed.
    public static void logMessage(String message) {
        String line = String.format("%-30s : %-30s : %-5s : ", getCallerFileName(), getCallerMethodName(),
                getCallerLineNumber()) + message;
    }

    // Builds the caller-tagged line only; nothing is printed.
    public static void logTrace(String message) {
        String line = String.format("%-30s : %-30s : %-5s : ", getCallerFileName(), getCallerMethodName(),
                getCallerLineNumber()) + message;
    }

    /**
     * Frame index 4 is fixed, so the frame read depends on the exact call depth through logMessage
     * or logTrace. The last five characters are cut, turning "FeedView.java" into "FeedView".
     */
    public static String getCallerFileName() {
        String fileName = Thread.currentThread().getStackTrace()[4].getFileName();
        return fileName.substring(0, fileName.length() - 5);
    }

    public static int getCallerLineNumber() {
        return Thread.currentThread().getStackTrace()[4].getLineNumber();
    }

    public static String getCallerMethodName() {
        return Thread.currentThread().getStackTrace()[4].getMethodName();
    }

}
