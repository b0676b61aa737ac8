/*
 * Closes any number of streams in the given order, skipping nulls and swallowing close errors, so
 * one failing close never leaves the later ones open.
 */
package app.tracking;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtil {
    /**
     * Closes each non-null stream, ignoring the IOException a close may throw.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) continue;
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
