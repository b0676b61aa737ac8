package app.tracking;

import android.os.Environment;

import com.book.truyen.tangthuvien.ApplicationTVV;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CacheUtil {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static void clearCache() {
        // Returns quietly when the app instance, the external cache dir or the TTV files dir is
        // unavailable, for example when storage is unmounted.
        if (ApplicationTVV.getInstance() == null) {
            return;
        }
        if (ApplicationTVV.getInstance().getExternalCacheDir() == null) {
            return;
        }
        if (ApplicationTVV.getInstance().getExternalFilesDir("TTV") == null) {
            return;
        }
        File dirRoot = new File(ApplicationTVV.getInstance().getExternalCacheDir().getPath());
        File[] files = dirRoot.listFiles();
        // listFiles gives null when the path cannot be read as a directory.
        if (files == null) {
            return;
        }

        // Contents are moved, not deleted. They go into the TTV files dir, and the cache dir
        // itself is removed only if every entry moved.
        if (files.length > 0) {
            FileUtil.moveDirectoryByPath(ApplicationTVV.getInstance().getExternalCacheDir().getPath(),
                ApplicationTVV.getInstance().getExternalFilesDir("TTV").getPath());
        }
    }

    public static void clearVideoCache() {
        // A missing video-cache folder counts as deleted.
        FileUtil.deleteDirectoryByPath(getAppDirectory() + "/video-cache");
    }

    /**
     * Retrieve App data path
     */
    public static String getAppDirectory() {
        // Prefers the external TTV files dir; the data-directory fallback is used only when that
        // dir is null.
        if (ApplicationTVV.getInstance().getExternalFilesDir("TTV") != null) {
            return ApplicationTVV.getInstance().getExternalFilesDir("TTV").getPath();
        }
        // Fallback is TTV_APP under the data directory. mkdir creates one level only.
        String appFileRoot = Environment.getDataDirectory() + "/TTV_APP";
        File dirRoot = new File(appFileRoot);
        if (!dirRoot.exists()) {
            dirRoot.mkdir();
        }
        return appFileRoot;
    }

    /**
     * Write data into dest file
     *
     * @param append      if true then write into end of file and if false then overwrite all file
     */
    public static boolean writeStream(final File dest, final InputStream inputStream,
        boolean append) {
        // An existing regular file is accepted, so with append false its contents are replaced.
        if (!FileUtil.createFile(dest) || inputStream == null) {
            return false;
        }

        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(dest, append));
            // Copies in 1024-byte chunks and writes only count bytes, since a read may return
            // fewer.
            byte data[] = new byte[1024];
            int count;
            while ((count = inputStream.read(data, 0, 1024)) != -1) {
                os.write(data, 0, count);
            }
            return true;
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed on every path, including the caller's input stream.
            CloseUtil.closeQuietly(inputStream, os);
        }
        return false;
    }
}
