/*
 * Static file-system helpers: recursive move, delete and listing of directories, file creation,
 * size formatting for storage stats, bitmap saving and zip extraction. Moves are copy-then-delete:
 * moveFile streams bytes through CacheUtil.writeStream, and moveDirectory recurses over children
 * and stops at the first failed child. Path-based variants turn blank paths into null through
 * toFile, so they answer with false or null rather than throwing.
 */
package app.tracking;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * Encapsulate methods that work with file
 */
public final class FileUtil {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Move a directory included files and sub-directories This method use recursive algorithm
     *
     * @param deleteIfSuccess set value is "true" if need to delete original directory after moving
     */

    public static boolean moveDirectory(final File srcDirectory, final File destDirectory,
        boolean deleteIfSuccess) {
        if (srcDirectory == null || destDirectory == null) {
            return false;
        }

        // A separator is added to both paths so the containment test matches whole path segments.
        // "/a/bc/" does not contain "/a/b/", but moving "/a/b" into "/a/b/c" is rejected because
        // "/a/b/c/" does.
        String srcPath = srcDirectory.getPath() + File.separator;
        String destPath = destDirectory.getPath() + File.separator;
        if (destPath.contains(srcPath)) {
            return false;
        }
        if (!srcDirectory.exists() || !srcDirectory.isDirectory()) {
            return false;
        }
        // The destination is created when missing, but it must not be an existing plain file.
        if (!ensureDirectory(destDirectory)) {
            return false;
        }
        // List all the files in the folder
        for (File file : srcDirectory.listFiles()) {
            // Children are handled one at a time, and the first failure returns false at once,
            // leaving earlier children already at the destination.
            File dest = new File(destPath + file.getName());
            if (file.isFile()) {
                // Move file
                if (!moveFile(file, dest, deleteIfSuccess)) {
                    return false;
                }
            } else if (file.isDirectory()) {
                // Move "itself" if "file" is a directory
                if (!moveDirectory(file, dest, deleteIfSuccess)) {
                    return false;
                }
            }
        }
        // The source directory is removed only after every child has moved. With deleteIfSuccess
        // false, the tree is copied and the source is kept.
        if (deleteIfSuccess) {
            // Delete this directory
            return deleteDirectory(srcDirectory);
        }
        return true;
    }

    /**
     * Move a file into a new region
     *
     * @param srcFile to be moved
     * @param destFile dest file
     * @param deleteSrcIfSuccess set value is "true" if need to delete original directory after
     * moving
     */
    public static boolean moveFile(final File srcFile, final File destFile,
        boolean deleteSrcIfSuccess) {
        if (srcFile == null || destFile == null || !srcFile.exists() || !srcFile.isFile()) {
            return false;
        }

        // An existing destination file is never overwritten; the move fails instead.
        if (destFile.exists() && destFile.isFile()) {
            return false;
        }

        if (!ensureDirectory(destFile.getParentFile())) {
            return false;
        }

        try {
            // writeStream truncates the destination (append false) and passes the new input stream
            // to CloseUtil.closeQuietly in its finally block. The source is deleted only after a
            // full copy.
            if (CacheUtil.writeStream(destFile, new FileInputStream(srcFile), false)) {
                if (deleteSrcIfSuccess) {
                    if (!deleteFile(srcFile)) {
                        return false;
                    }
                }
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Make sure the dir was create and ensure dir is not File type
     */
    public static boolean ensureDirectory(File dir) {
        // An existing plain file at the path counts as failure; a missing path is created along
        // with all its parents.
        if (dir != null) {
            if (dir.exists()) {
                return dir.isDirectory();
            }
            return dir.mkdirs();
        }
        return false;
    }

    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }
        // An existing directory at the path returns false; an existing file returns true and is
        // left untouched.
        if (file.exists()) {
            // not allow file type
            return file.isFile();
        }
        // Create folder first
        if (!ensureDirectory(file.getParentFile())) {
            // This is also reached for a bare relative name, whose getParentFile is null.
            return false;
        }

        // Create new file
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean deleteDirectory(File dir) {
        if (dir == null) {
            return false;
        }
        // A missing directory counts as already deleted, while a plain file at the path is
        // refused.
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        File[] listFiles = dir.listFiles();
        // Delete all the files in the folder
        if (listFiles != null && listFiles.length != 0) {
            // Works depth-first: files are deleted and subdirectories are recursed into. The first
            // failure stops the walk and leaves the rest in place.
            for (File file : listFiles) {
                if (file.isFile()) {
                    if (!deleteFile(file)) {
                        return false;
                    }
                } else if (file.isDirectory()) {
                    if (!deleteDirectory(file)) {
                        return false;
                    }
                }
            }
        }
        // The directory itself goes last, once it is empty.
        return dir.delete();
    }

    public static boolean deleteDirectoryByPath(String path) {
        return deleteDirectory(toFile(path));
    }

    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        // A missing file counts as deleted; a directory at the path gives false.
        if (!file.exists()) {
            return true;
        }
        return file.isFile() && file.delete();
    }

    public static String formatSize(long size) {
        String suffix = null;
        // Divides by 1024 at most twice with integer truncation, so MB is the largest unit. For
        // example, 5,000,000 bytes becomes 4882 KB, then 4 MB, giving "4MB".
        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }
        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
        // Commas go in every three digits from the right: 1,048,575 bytes becomes 1023 and prints
        // as "1,023KB". Values under 1024 get no suffix.
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }
        if (suffix != null) {
            resultBuffer.append(suffix);
        }
        return resultBuffer.toString();
    }

    /**
     * Get the available space
     */
    public static String getAvailableSpace() {
        android.os.StatFs stat = new android.os.StatFs(Environment.getDataDirectory().getPath());
        // blockSize is held as a long, so the product below uses long arithmetic and does not
        // overflow int on large volumes.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        return formatSize(availableBlocks * blockSize);
    }

    /**
     * Get the total space
     */
    public static String getTotalSpace() {
        android.os.StatFs stat = new android.os.StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return formatSize(totalBlocks * blockSize);
    }

    /**
     * Retrieve File from this path
     */
    public static File toFile(String path) {
        // Null, empty and whitespace-only paths map to null, which the File helpers here answer
        // with false or null rather than throwing.
        if (FileUtil.isBlank(path)) {
            return null;
        }
        return new File(path);
    }

    public static boolean isExistingDirectory(File dir) {
        return exists(dir) && dir.isDirectory();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    /**
     * Determine whether the file exists or not
     */
    public static boolean pathExists(String path) {
        return exists(toFile(path));
    }

    /**
     * Checks if string is null, empty or made only of whitespace.
     *
     * @param str the string to be checked
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int len = str.length();

        for (int i = 0; i < len; i++) {
            // Character.isWhitespace decides, so tabs and newlines count as blank; any other
            // character ends the scan early.
            if ((!Character.isWhitespace(str.charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a list of files in a repository and all its subdirectories
     */
    public static List<File> listFilesRecursive(File srcDirectory) {
        if (!isExistingDirectory(srcDirectory)) {
            return null;
        }
        // Builds the list in pre-order: each entry is added before a subdirectory's contents, so a
        // directory always comes before its descendants. A non-directory or missing path gives
        // null, while an empty directory gives an empty list.
        List<File> result = new ArrayList<File>();
        File[] listFiles = srcDirectory.listFiles();
        if (listFiles != null && listFiles.length != 0) {
            for (File file : listFiles) {
                result.add(file);
                if (file.isDirectory()) {
                    List<File> list = listFilesRecursive(file);
                    if (list != null) {
                        result.addAll(list);
                    }
                }
            }
        }
        return result;
    }

    /**
     * A list of files in a path and all its subfolders
     */
    public static List<File> listFilesRecursiveByPath(String srcPath) {
        return listFilesRecursive(toFile(srcPath));
    }

    /**
     * Move a directory included files and sub-directories
     */
    public static boolean moveDirectory(final File srcDirectory, final File destDirectory) {
        // This overload always deletes the source after a successful move.
        return moveDirectory(srcDirectory, destDirectory, true);
    }

    public static boolean moveDirectoryByPath(String srcPath, String destPath) {
        return moveDirectory(toFile(srcPath), toFile(destPath));
    }

    public static File saveBitmap(Bitmap bitmap, String imageName) {
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality 30 is applied in memory before any file is touched.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        File path = new File(Environment.getExternalStorageDirectory() + File.separator + "/Download/TTV");

        try {
            // mkdir creates only the last path segment and also returns false when the folder
            // already exists, so the message alone does not mean failure.
            if (path.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A repeated imageName overwrites the earlier image, because FileOutputStream truncates an
        // existing file.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "/Download/TTV/" + imageName + ".jpg");

        FileOutputStream ostream = null;
        try {
            file.createNewFile();
            ostream = new FileOutputStream(file);
            ostream.write(baos.toByteArray());
            ostream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtil.closeQuietly(ostream);
        }
        // The File is returned even when writing failed, so callers must check it themselves.
        return file;
    }

    public static boolean unzip(String srcZip, String destPath) {
        try {
            // Only ZipException is caught; extractAll writes every entry under destPath.
            ZipFile zipFile = new ZipFile(srcZip);
            zipFile.extractAll(destPath);
            return true;
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return false;
    }

}
