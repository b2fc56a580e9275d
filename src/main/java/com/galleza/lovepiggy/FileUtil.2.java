package com.galleza.lovepiggy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {

    private FileUtil() {
    }

    @Deprecated
    public static boolean writeFile(String path, Object object) {
        synchronized (FileUtil.class) {
            String text = ObjectSerializer.serialize(object);

            if (TextChecks.isEmpty(text)) {
                return false;
            }

            FileWriter writer = null;
            boolean writeSucceed = false;

            try {
                // The result is ignored; if the parent cannot be created, FileWriter throws below.
                mkdirsForPath(path);

                writer = new FileWriter(path, false);
                writer.write(text);

                writeSucceed = true;
            } catch (IOException e) {
                // IO failures surface as an unchecked exception, so false only ever means the text
                // was empty.
                throw new RuntimeException("IOException occurred.", e);
            } finally {
                IoHelper.closeQuietly(writer);
            }

            return writeSucceed;
        }

    }

    @Deprecated
    public static File renameFile(String dir, String oldName, String newName, boolean overwrite) {
        if (!oldName.equals(newName)) {
            File oldF = new File(dir + "/" + oldName);
            File newF = new File(dir + "/" + newName);

            if (!oldF.exists()) {
                return null;
            }

            // With overwrite, oldName is deleted and the existing newName is kept.
            if (newF.exists()) {//已经有重复文件了
                if (overwrite) {
                    oldF.delete();
                }

                return null;
            }

            if (oldF.renameTo(newF)) {
                return newF;
            }
        }

        return null;
    }

    /**
     * A missing or empty directory gives "", but no match gives null, so callers must handle both.
     */
    public static String findSvgaFile(String dirPath) {
        File f = new File(dirPath);

        File[] fs = f.listFiles();
        if (null == fs || fs.length <= 0) {
            return "";
        }

        for (File file : fs) {
            // Matches on the name suffix only, with no dot required.
            if (file.getName().endsWith("svga")) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    @Deprecated
    public static boolean isDirectory(String path) {
        if (StringChecks.isEmpty(path)) {
            return false;
        }

        File f = new File(path);
        return f.exists() && f.isDirectory();
    }

    public static boolean hasFiles(String dirPath) {
        if (StringChecks.isEmpty(dirPath)) {
            return false;
        }

        File dir = new File(dirPath);
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }

        File[] files = dir.listFiles();
        if (null == files || files.length == 0) {
            return false;
        }

        return true;
    }

    @Deprecated
    public static String readFile(String path) {

        try {
            return FileTextReader.read(new File(path));
        } catch (Throwable e) {
        }
        return "";
    }

    @Deprecated
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }

        if (!file.exists()) {
            return false;
        }

        if (file.isFile()) {
            return file.delete();
        }

        if (!file.isDirectory()) {
            return false;
        }

        for (File child : file.listFiles()) {
            if (child.isFile()) {
                child.delete();
                continue;
            }

            if (child.isDirectory()) {
                delete(child.getAbsolutePath());
            }
        }

        return file.delete();
    }

    @Deprecated
    public static boolean delete(String path) {
        if (StringChecks.isEmpty(path)) {
            return false;
        }

        try {
            return delete(new File(path));
        } catch (Exception e) {
            //Do nothing
        }

        return false;
    }

    @Deprecated
    public static boolean mkdirsForPath(String path) {
        String parentPath = getParentPath(path);

        if (isEmptyString(parentPath)) {
            return false;
        }

        File file = new File(parentPath);
        return (file.exists() && file.isDirectory()) || file.mkdirs();
    }

    /**
     * A path with no separator gives "", which makes mkdirsForPath return false.
     */
    private static String getParentPath(String path) {
        if (isEmptyString(path)) {
            return path;
        }

        String filenameParent;
        int lastSeparatorPos = path.lastIndexOf(File.separator);
        if (lastSeparatorPos == -1) {
            filenameParent = "";
        }else{
            filenameParent = path.substring(0, lastSeparatorPos);
        }
        return filenameParent;
    }

    private static boolean isEmptyString(String str) {
        // Whitespace-only text and the literal "null" in any case count as empty.
        return str == null || str.length() == 0 || "".equals(str.trim()) || "null".equalsIgnoreCase(str);
    }

}
